package cn.callalin.android.saturn.core.newly.topic.privilege;

public class PageLocationData implements java.io.Serializable {
    public cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation pageLocation;
    public cn.callalin.android.saturn.core.newly.topic.privilege.PageData data;
    public cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation location;

    public PageLocationData() {
    }

    public PageLocationData(cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation pageLocation) {
        this.pageLocation = pageLocation;
        this.location = pageLocation;
    }

    public app.http.NameValuePair toNameValuePare() {
        return cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationUtils.createNamValuePair(location, data);
    }

    public void setData(cn.callalin.android.saturn.core.newly.topic.privilege.PageData data) {
        this.data = data;
    }

    public void setLocation(cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation location) {
        this.location = location;
        this.pageLocation = location;
    }

    public cn.callalin.android.saturn.core.newly.topic.privilege.PageData getData() {
        return data;
    }

    public cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation getLocation() {
        return location;
    }
}
