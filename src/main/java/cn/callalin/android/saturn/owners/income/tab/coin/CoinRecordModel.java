package cn.callalin.android.saturn.owners.income.tab.coin;

import java.io.Serializable;

/**
 * One change of the user's coins: what it was for, when (epoch milliseconds) and how many coins,
 * positive for coins gained.
 */
public class CoinRecordModel implements Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String note;
    public long createTime;
    public int score;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
