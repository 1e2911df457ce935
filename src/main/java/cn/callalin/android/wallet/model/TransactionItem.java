package cn.callalin.android.wallet.model;

import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.io.Serializable;

/**
 * One row of the wallet's transaction list: what it was, the amount and status as the service
 * words them, and when (epoch milliseconds).
 */
public class TransactionItem implements Serializable, BaseModel {
    public String desc;
    public String moneyDesc;
    public String statusDesc;
    public long createTime;

    public String getDesc() {
        return desc;
    }

    public String getMoneyDesc() {
        return moneyDesc;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public long getCreateTime() {
        return createTime;
    }
}
