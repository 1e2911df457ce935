/*
 * Resolves the user's city code and name, preferring values saved in UserConfig and falling back
 * to the cached device location; it also loads weather icons from assets. Names are stored and
 * returned with every "市" character removed. locateCity goes further than the getters: when
 * nothing is known, it requests a fresh location and saves what it finds.
 */
package app.news.channel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.WorkerThread;

import app.news.db.UserConfig;

import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.location.LocationInfo;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.qichetoutiao.lib.news.localcity.SelectCityResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WeatherCityUtils {
    public static String getCityCode() {
        // A saved code wins. Otherwise the cached location's code is used, and with neither, the
        // result stays as UserConfig returned it.
        String cityCode = UserConfig.getUserGene("__city_code__");
        if (StringUtils.isEmpty(cityCode)) {
            LocationInfo info = LocationUtils.getCachedLocation();
            if (info != null) {
                cityCode = info.getCityCode();
            }
        }


        return cityCode;
    }

    public static String getCityName() {
        String cityName = UserConfig.getUserGene("__city_name__");
        if (StringUtils.isEmpty(cityName)) {
            LocationInfo info = LocationUtils.getCachedLocation();
            if (info != null) {
                cityName = info.getCityName();
            }
        }

        // Removes every "市" in the name, not just a trailing one; for example, "苏州市" becomes "苏州".
        if (StringUtils.isNotEmpty(cityName) && cityName.contains("市")) {
            cityName = cityName.replace("市", "");
        }

        return cityName;
    }

    public static void saveCityCode(String cityCode) {
        UserConfig.putUserGene("__city_code__", cityCode);
    }

    public static Bitmap loadWeatherIcon(int weatherCode) {
        // Codes above 20 return null at once. Otherwise, code 3 for example reads
        // "main_weather/3.png": the asset is copied into a byte array in 1 KB chunks and decoded,
        // and an IOException is logged and yields null.
        if (weatherCode > 20) {
            return null;
        }

        try {
            String fileName;
            fileName = String.valueOf(weatherCode);
            InputStream inputStream = CallalinConfig.getContext().getAssets().open("main_weather/" + fileName + ".png");
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int len;
            while((len = inputStream.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, len);
            }

            inputStream.close();
            byte[] bytes = arrayOutputStream.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            arrayOutputStream.close();
            return bitmap;
        } catch (IOException e) {
            Logger.error("默认替换", e);
            return null;
        }
    }

    public static void saveCityName(String cityName) {
        // Stripped before saving so that the stored name matches what getCityName returns.
        if (StringUtils.isNotEmpty(cityName) && cityName.contains("市")) {
            cityName = cityName.replace("市", "");
        }
        UserConfig.putUserGene("__city_name__", cityName);
    }

    /**
     * Marked for a worker thread because it may call LocationUtils.requestLocation with the given
     * timeout.
     */
    @WorkerThread
    public static SelectCityResult locateCity(int timeout) {
        String code = getCityCode();
        String cityName = getCityName();
        // A saved code is returned unchanged. Only when none exists is the cache checked; if that
        // is empty too, a location is requested and the cache read again. A found code is saved
        // along with its name. The returned result is never null, though its code may be empty.
        if (StringUtils.isEmpty(code)) {
            LocationInfo locationInfo = LocationUtils.getCachedLocation();
            if (locationInfo != null) {
                code = locationInfo.getCityCode();
                cityName = locationInfo.getCityName();
            } else {
                LocationUtils.requestLocation(timeout);
                LocationInfo locationInfo2 = LocationUtils.getCachedLocation();
                if (locationInfo2 != null) {
                    code = locationInfo2.getCityCode();
                    cityName = locationInfo2.getCityName();
                }
            }

            if (StringUtils.isNotEmpty(code)) {
                saveCityCode(code);
                saveCityName(cityName);
            }
        }

        return new SelectCityResult(code, cityName);
    }
}
