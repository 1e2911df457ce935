package cn.callalin.android.wallet.model;

import java.io.Serializable;

/**
 * The order the server opens for a recharge, handed on to the payment channel.
 */
public class RechargeInfo implements Serializable {
    private String orderNumber;
    private String content;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
