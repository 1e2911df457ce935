package cn.callalin.android.qichetoutiao.lib.news.localcity.weather;

/**
 * The weather of the reader's city: temperature, description and the kind of weather (its icon).
 */
public class WeatherEntity {

    private String cityCode;
    private String cityName;
    private String degree;
    private String detail;
    private int imageType;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }
}
