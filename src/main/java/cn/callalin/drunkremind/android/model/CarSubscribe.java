package cn.callalin.drunkremind.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A saved car list subscription: its filter as a query string, and the cars it found.
 */
public class CarSubscribe implements Serializable {
    public String id;
    public String query;
    public long createTime;
    /** The newest cars the subscription found; none when the server lists none. */
    public List<CarInfo> cars = new ArrayList<>();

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
