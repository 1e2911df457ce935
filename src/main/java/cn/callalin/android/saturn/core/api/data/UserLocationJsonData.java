package cn.callalin.android.saturn.core.api.data;

import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

/**
 * A user together with the city they are in, as talent pages list them.
 */
public class UserLocationJsonData extends UserSimpleJsonData {
    public String cityCode;
    public String cityName;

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
}
