package cn.callalin.drunkremind.android.lib.model.entity;

import java.io.Serializable;

/**
 * How many cars a filter finds.
 */
public class FilterCount implements Serializable {
    public int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
