package cn.callalin.android.saturn.owners.income.tab.money;

import java.io.Serializable;

/**
 * One change of the user's cash balance: what it was for, when (epoch milliseconds) and how much,
 * in yuan, positive for income. A list that has no records shows one model with isNoDataModel
 * set instead.
 */
public class MoneyRecordModel implements Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String description;
    public long createTime;
    public double money;
    public boolean isNoDataModel;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
