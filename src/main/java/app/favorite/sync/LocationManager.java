/*
 * Thin front over CityManager2 for reading and saving the current city, plus a background refresh.
 * The refresh asks LocationUtils for a position and stores its city only when both code and name
 * are present.
 */
package app.favorite.sync;

import android.content.Context;
import android.text.TextUtils;

import app.city.CityManager2;
import app.core.location.LocationInfo;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationUtils;

import java.lang.ref.WeakReference;

public class LocationManager {

    /**
     * volatile lets the double-checked lock in getInstance hand a fully built instance to other
     * threads.
     */
    public static volatile LocationManager instance;

    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 当前城市的code
     */
    public String getCity() {
        return CityManager2.getInstance().getCityCode(false);
    }

    public String getDistrict() {
        // Returns the city name held by CityManager2.
        return CityManager2.getInstance().getCityName(false);
    }

    public void saveLocation(String cityCode, String cityName) {
        CityManager2.getInstance().saveCity(cityCode, cityName);
    }

    /**
     * 定位城市
     *
     * @param context 上下文，可为null
     */
    public void refreshLocation(Context context) {
        // Returns at once; the lookup runs through CallalinConfig.execute, so the saved city
        // changes later, if at all.
        CallalinConfig.execute(new LocationRefreshTask(context));
    }

    public static class LocationRefreshTask implements Runnable {

        public LocationRefreshTask(Context context) {
            new WeakReference<>(context != null ? context.getApplicationContext() : null);
        }

        @Override
        public void run() {
            LocationInfo locationInfo = LocationUtils.getLocation(10000L);
            // A null result, or a missing code or name, leaves the saved city unchanged.
            if (locationInfo != null) {
                if (!TextUtils.isEmpty(locationInfo.getCityCode()) &&
                        !TextUtils.isEmpty(locationInfo.getCityName())) {
                    CityManager2.getInstance().saveCity(locationInfo.getCityCode(), locationInfo.getCityName());
                }
            }
        }
    }

}
