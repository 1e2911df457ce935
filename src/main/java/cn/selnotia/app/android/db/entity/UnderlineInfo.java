package cn.selnotia.app.android.db.entity;

import java.io.Serializable;

/**
 * 一条划线：文字中从 fromIndex 到 toIndex（不含）的一段。
 */
public class UnderlineInfo implements Serializable {
    public int fromIndex;
    public int toIndex;

    public UnderlineInfo() {
    }

    public UnderlineInfo(int fromIndex, int toIndex) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public int getToIndex() {
        return toIndex;
    }

    public void setToIndex(int toIndex) {
        this.toIndex = toIndex;
    }
}
