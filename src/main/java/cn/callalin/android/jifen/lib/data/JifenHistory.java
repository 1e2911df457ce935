package cn.callalin.android.jifen.lib.data;

import java.io.Serializable;

/**
 * One entry of the user's points history: what it was for, when (epoch milliseconds) and the
 * points gained (positive) or spent (negative).
 */
public class JifenHistory implements Serializable {
    public String note;
    public long createTime;
    public int score;

    public String getNote() {
        return note;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getScore() {
        return score;
    }
}
