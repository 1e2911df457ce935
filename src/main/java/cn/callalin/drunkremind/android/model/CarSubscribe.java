package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * A saved car list subscription: its filter as a query string.
 */
public class CarSubscribe implements Serializable {
    public String id;
    public String query;
    public long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
