package vendor.sdk.app.news.lib.maintenance.accident;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.maintenance.accident.AccidentPhoneItem;
import cn.callalin.android.qichetoutiao.lib.maintenance.accident.AllPhoneListData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The accident phone numbers: all numbers the server lists, by kind, and the user's own choice
 * (the city and one number per kind), which is kept in shared preferences.
 */
public class PhoneDataManager {
    private static final String PREFS = "accident_phone";
    private static final String KEY_CACHE = "phone_cache";

    private static final PhoneDataManager INSTANCE = new PhoneDataManager();

    /**
     * The user's choice. The same object is reachable as setting.
     */
    public PhoneCache cache;
    public PhoneCache setting;

    private List<AllPhoneListData> allPhones = new ArrayList<>();

    public static PhoneDataManager getInstance() {
        return INSTANCE;
    }

    private PhoneDataManager() {
        load();
    }

    /**
     * Reads the user's choice back from shared preferences; an empty choice when none is kept.
     */
    public void load() {
        PhoneCache loaded = null;
        String json = prefs().getString(KEY_CACHE, null);
        if (!TextUtils.isEmpty(json)) {
            loaded = JSON.parseObject(json, PhoneCache.class);
        }
        cache = loaded != null ? loaded : new PhoneCache();
        setting = cache;
    }

    public void save() {
        prefs().edit().putString(KEY_CACHE, JSON.toJSONString(cache)).apply();
    }

    public void setAllPhones(List<AllPhoneListData> phones) {
        allPhones = phones != null ? phones : new ArrayList<AllPhoneListData>();
    }

    /**
     * The numbers of one kind, the user's chosen one marked as selected; empty when there are none.
     */
    public List<AccidentPhoneItem> getPhones(String name) {
        List<AccidentPhoneItem> result = new ArrayList<>();
        for (AllPhoneListData data : allPhones) {
            if (data != null && data.phoneList != null && TextUtils.equals(name, data.name)) {
                String chosen = cache.getPhone(name);
                for (AccidentPhoneItem item : data.phoneList) {
                    item.isSelected = chosen != null && chosen.equals(item.phone);
                    result.add(item);
                }
            }
        }
        return result;
    }

    public List<AccidentPhoneItem> findPhones(String name) {
        return getPhones(name);
    }

    /**
     * The number of the kind for the city, or null when the city has none.
     */
    public AccidentPhoneItem findPhone(String cityCode, String name) {
        if (TextUtils.isEmpty(cityCode)) {
            return null;
        }
        for (AccidentPhoneItem item : getPhones(name)) {
            if (cityCode.equals(item.cityCode)) {
                return item;
            }
        }
        return null;
    }

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The user's city and the number chosen for each kind.
     */
    public static class PhoneCache implements Serializable {
        public String selectCityCode;
        public String selectCityName;
        public String selectCityProvince;
        public String phoneAccident;
        public String phoneSpeed;
        public String phoneInsurance;
        public String phoneRescue;
        public String phoneBrand;

        public void setPhone(String name, String phone) {
            if ("事故报案".equals(name)) {
                phoneAccident = phone;
            } else if ("高速报案".equals(name)) {
                phoneSpeed = phone;
            } else if ("保险报案".equals(name)) {
                phoneInsurance = phone;
            } else if ("救援公司".equals(name)) {
                phoneRescue = phone;
            } else if ("品牌售后".equals(name)) {
                phoneBrand = phone;
            }
        }

        public String getPhone(String name) {
            if ("事故报案".equals(name)) {
                return phoneAccident;
            } else if ("高速报案".equals(name)) {
                return phoneSpeed;
            } else if ("保险报案".equals(name)) {
                return phoneInsurance;
            } else if ("救援公司".equals(name)) {
                return phoneRescue;
            } else if ("品牌售后".equals(name)) {
                return phoneBrand;
            }
            return null;
        }
    }
}
