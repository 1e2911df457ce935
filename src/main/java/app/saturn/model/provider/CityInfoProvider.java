/*
 * Supplies the current city information through one method.
 */
package app.saturn.model.provider;

import cn.callalin.android.saturn.sdk.model.CityInfo;

/**
 * 获取城市信息
 *
 */
public interface CityInfoProvider {
    CityInfo fetchCityInfo();
}
