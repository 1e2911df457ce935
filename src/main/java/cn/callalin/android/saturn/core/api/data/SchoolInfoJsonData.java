package cn.callalin.android.saturn.core.api.data;

public class SchoolInfoJsonData implements java.io.Serializable {
    public String cityName;
    public String name;
    public String code;

    public String getCityName() {
        return cityName;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
