package cn.callalin.android.saturn.sdk.model;

public class CityInfo implements java.io.Serializable {
    public String cityCode;
    public String cityName;
    public long tagId;
    public boolean fromCache;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getCityName() {
        return cityName;
    }

    public long getTagId() {
        return tagId;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
