package cn.callalin.android.wallet.model;

import java.io.Serializable;

/**
 * One entry of the wallet's transaction list, with the texts the server prepares for it.
 */
public class TransactionItem implements Serializable {
    private String desc;
    private String moneyDesc;
    private String statusDesc;
    private long createTime;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMoneyDesc() {
        return moneyDesc;
    }

    public void setMoneyDesc(String moneyDesc) {
        this.moneyDesc = moneyDesc;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
