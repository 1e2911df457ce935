package cn.callalin.android.qichetoutiao.lib.news.localcity;

import java.io.Serializable;

/**
 * The city the user picked (or that was located): its code and name; success is false when no
 * city was found.
 */
public class SelectCityResult implements Serializable {

    public boolean success;
    public String cityCode;
    public String cityName;

    public SelectCityResult() {
    }

    public SelectCityResult(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.success = cityCode != null && !cityCode.isEmpty();
    }
}
