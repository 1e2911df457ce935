package cn.callalin.android.wallet.model;

import java.io.Serializable;

/**
 * A recharge order the wallet service opened: its number and the content handed to the payment.
 */
public class RechargeInfo implements Serializable {
    public String orderNumber;
    public String content;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getContent() {
        return content;
    }
}
