/*
 * Keeps the user's city as a code and name pair in the "core_city" SharedPreferences and returns
 * it, optionally falling back to a default or a province capital. Both getters first call
 * refreshLocation, which fills the pair from the last known location only while either key is
 * missing. saveCity writes only when the pair differs from what is stored, then notifies
 * listeners. Adding, removing and notifying listeners all happen inside runnables passed to
 * ToastUtils.runOnUiThread, so the shared list is touched only there.
 */
package app.city;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.core.location.LocationInfo;
import app.core.util.SharedPrefs;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.selectcity.CityNameCodeMapping;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CityManager2 {
    /**
     * Volatile is needed for the double-checked locking below, so a thread that sees a non-null
     * instance also sees its listener list. The second null check stops two threads that both
     * passed the first check from creating separate instances.
     */
    public volatile static CityManager2 instance;

    public static CityManager2 getInstance() {
        if (instance == null) {
            synchronized (CityManager2.class) {
                if (instance == null) {
                    instance = new CityManager2();
                }
            }
        }
        return instance;
    }

    // Province code -> capital city code
    public static final Map<String, String> provinceCapitals;

    static {
        // Holds 27 entries, each mapping a code ending in 0000 to the same prefix ending in 0100.
        // A code not in this map, such as "110000", is not treated as a province.
        provinceCapitals = new HashMap<>(30);
        provinceCapitals.put("130000", "130100");
        provinceCapitals.put("140000", "140100");
        provinceCapitals.put("150000", "150100");
        provinceCapitals.put("210000", "210100");
        provinceCapitals.put("220000", "220100");
        provinceCapitals.put("230000", "230100");
        provinceCapitals.put("320000", "320100");
        provinceCapitals.put("330000", "330100");
        provinceCapitals.put("340000", "340100");
        provinceCapitals.put("350000", "350100");
        provinceCapitals.put("360000", "360100");
        provinceCapitals.put("370000", "370100");
        provinceCapitals.put("410000", "410100");
        provinceCapitals.put("420000", "420100");
        provinceCapitals.put("430000", "430100");
        provinceCapitals.put("440000", "440100");
        provinceCapitals.put("450000", "450100");
        provinceCapitals.put("460000", "460100");
        provinceCapitals.put("510000", "510100");
        provinceCapitals.put("520000", "520100");
        provinceCapitals.put("530000", "530100");
        provinceCapitals.put("540000", "540100");
        provinceCapitals.put("610000", "610100");
        provinceCapitals.put("620000", "620100");
        provinceCapitals.put("630000", "630100");
        provinceCapitals.put("640000", "640100");
        provinceCapitals.put("650000", "650100");
    }

    /**
     * Kept as given: adding the same listener twice makes it run twice per change.
     */
    public List<CityChangeListener> listeners;

    public CityManager2() {
        this.listeners = new LinkedList<>();
    }

    public final SharedPreferences getPreferences() {
        return SharedPrefs.getPreferences("core_city");
    }

    public boolean isProvinceCode(String code) {
        return provinceCapitals.containsKey(code);
    }

    public String getCodeByName(String name) {
        return CityNameCodeMapping.getCodeByName(name);
    }

    @NonNull
    public String getCityName(boolean provinceCapitalAsDefault) {
        refreshLocation();

        SharedPreferences preferences = getPreferences();
        // "北京" is returned when no name is stored, though the refresh above may have just stored
        // one from the location.
        String cityName = preferences.getString("city_name", "北京");

        // With the flag, "全国" becomes "北京". A province name becomes "北京" only when the map gives
        // an empty capital for its code; otherwise the stored name is returned as is.
        if (provinceCapitalAsDefault) {
            if ("全国".equals(cityName)) {
                cityName = "北京";
            } else {
                String code = getCodeByName(cityName);
                if (isProvinceCode(code) && StringUtils.isEmpty(provinceCapitals.get(code))) {
                    cityName = "北京";
                }
            }
        }

        return cityName;
    }

    @NonNull
    public String getCityCode(boolean provinceCapitalAsDefault) {
        refreshLocation();

        SharedPreferences preferences = getPreferences();
        String code = preferences.getString("city_code", "110000");

        // With the flag, a stored "320000" is a province key and comes back as "320100", and
        // "000000" becomes "110000". A code not in the map, such as "320100", is returned
        // unchanged.
        if (provinceCapitalAsDefault) {
            if ("000000".equals(code)) {
                code = "110000";
            } else {
                if (isProvinceCode(code)) {
                    String capital = provinceCapitals.get(code);
                    if (StringUtils.isEmpty(capital)) {
                        code = "110000";
                    } else {
                        code = capital;
                    }
                }
            }
        }

        return code;
    }

    public final void refreshLocation() {
        // A saved city is never overwritten here. A location with an empty code or name saves
        // nothing.
        if (!hasSavedCity()) {
            LocationInfo locationInfo = LocationUtils.getLastLocation();
            if (locationInfo != null) {
                String code = locationInfo.getCityCode();
                String name = locationInfo.getCityName();
                if (StringUtils.isNotEmpty(code) && StringUtils.isNotEmpty(name)) {
                    saveCity(code, name);
                }
            }
        }
    }

    public void saveCity(String code, String name) {
        if (StringUtils.isNotEmpty(code)
                && StringUtils.isNotEmpty(name)) {
            SharedPreferences preferences = getPreferences();
            // Both values are null when absent, so the first save always writes.
            String cityCode = preferences.getString("city_code", null);
            String cityName = preferences.getString("city_name", null);

            // Because the write and notify happen only on a change, saving the same pair twice
            // fires listeners once. apply updates the in-memory values at once.
            if (!code.equals(cityCode)
                    || !name.equals(cityName)) {
                preferences.edit().putString("city_code", code)
                        .putString("city_name", name).apply();
                notifyListeners();
            }
        }
    }

    public final void notifyListeners() {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CityChangeListener listener : listeners) {
                    listener.onCityChanged();
                }
            }
        });
    }

    public boolean hasSavedCity() {
        SharedPreferences preferences = getPreferences();
        return preferences.contains("city_code") && preferences.contains("city_name");
    }

    public void addListener(final CityChangeListener listener) {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listeners.add(listener);
            }
        });
    }

    public void removeListener(final CityChangeListener listener) {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listeners.remove(listener);
            }
        });
    }
}
