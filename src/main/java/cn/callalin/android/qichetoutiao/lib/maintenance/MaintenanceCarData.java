package cn.callalin.android.qichetoutiao.lib.maintenance;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.Serializable;

/**
 * The car whose maintenance the user follows. It is kept in shared preferences as JSON, so it holds
 * across starts.
 */
public class MaintenanceCarData implements Serializable {
    private static final String PREFS = "maintenance_car";
    private static final String KEY_CAR = "car";

    public int modelId;
    public String modelName;
    public String year;
    public String brandName;
    public int serialId;
    public String serialName;
    public String serialImageUrl;

    /**
     * The saved car, or null when none is saved or it can't be read.
     */
    public static MaintenanceCarData parseFromSPCache() {
        String json = prefs().getString(KEY_CAR, null);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, MaintenanceCarData.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void saveToSP() {
        prefs().edit().putString(KEY_CAR, JSON.toJSONString(this)).apply();
    }

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
