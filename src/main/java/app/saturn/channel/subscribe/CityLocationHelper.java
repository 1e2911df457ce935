/*
 * Keeps two cached city records in SaturnPrefs, one provided by the app and one last chosen, and
 * pushes city changes into the subscribe channel whose localId is -10002L. syncCityFromConfig
 * pulls a city from the configured cityProvider and, when its code differs, writes both records
 * and renames the channel. switchCity does the same for a user choice while a loading dialog is
 * shown. Every read goes through loadLocation, which falls back to the device location when a key
 * holds nothing usable, so a missing record can still yield a city.
 */
package app.saturn.channel.subscribe;

import app.core.location.LocationInfo;
import app.core.util.StringUtils;
import app.debug.tools.SaturnLog;
import app.saturn.support.SaturnPrefs;
import app.manager.SaturnManager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.saturn.core.ui.LoadingDialog;
import cn.callalin.android.saturn.sdk.model.CityInfo;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class CityLocationHelper {

    public static void saveLocation(long tagId, String cityCode, String cityName, boolean force) {
        // Because getLastLocation falls back to the device location, an unforced save is skipped
        // whenever either a cached city or a usable device city exists.
        if (force || getLastLocation() == null) {
            CityInfo info = new CityInfo();
            info.setCityName(cityName);
            info.setCityCode(cityCode);
            info.setTagId(tagId);
            saveLastLocation(info);
        }
    }

    public static void saveLastLocation(CityInfo info) {
        // Incomplete info clears the key, so a stored record always has both a name and a code.
        if (info == null || StringUtils.isEmpty(info.getCityName()) || StringUtils.isEmpty(info.getCityCode())) {
            SaturnPrefs.putString("__last_location__", null);
        } else {
            // 最后定位信息
            SaturnPrefs.putString("__last_location__", JSON.toJSONString(info));
        }
    }

    public static void syncCityFromConfig() {
        if (SaturnManager.getInstance().getConfig().cityProvider != null) {
            CityInfo fetched = SaturnManager.getInstance().getConfig().cityProvider.fetchCityInfo();
            CityInfo last = getLastAppLocation();
            // With no stored app city, any non-null fetched city counts as a change.
            boolean changed = true;
            if (last != null) {
                // The fetched code, or "-1" when it is missing or empty, is compared with the
                // stored one. An equal code means no change. A null fetch gives "-1" and
                // changed=true, but the guard below still writes nothing.
                String r = fetched == null ? null : fetched.getCityCode();
                if (StringUtils.isEmpty(r)) {
                    r = "-1";
                }
                changed = !r.equals(last.getCityCode());
            }
            // Order is app record, then last record, then the channel rename. updateCityChannel
            // needs non-null info, which this guard ensures.
            if (fetched != null && changed) {
                saveAppLocation(fetched);
                saveLastLocation(fetched);
                updateCityChannel(fetched);
            }
        }
    }

    public static CityInfo getLastLocation() {
        return loadLocation("__last_location__");
    }

    public static void switchCity(final String cityCode, final String cityName) {
        CityInfo lastCity = CityLocationHelper.getLastLocation();

        // A switch needs a non-empty code and an existing last location, cached or from the
        // device. That location's tagId is carried over to the new city.
        if (StringUtils.isNotEmpty(cityCode) && lastCity != null) {
            // 更新缓存

            // 最后定位信息
            long tagId = lastCity.getTagId();
            CityLocationHelper.saveLocation(tagId, cityCode, cityName, true);

            // The cache is already written at this point, so with no current activity the channel
            // stays unchanged and no dialog appears.
            if (CallalinConfig.getCurrentActivity() == null) {
                return;
            }

            // The dialog cannot be cancelled, so its state changes only through the outcomes
            // below.
            final LoadingDialog dialog = new LoadingDialog(CallalinConfig.getCurrentActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.showLoading("切换中...");

            // 更新频道数据
            SubscribeModel model = SubscribeManager.getInstance().findModel(-10002L);
            // If the city channel is missing, failure is reported without touching any
            // subscription.
            if (model != null) {
                model.name = cityName;
                model.value = cityCode;
                SubscribeManager.getInstance().replaceModel(model, new SubscribeCallback() {
                    @Override
                    public void onException(Exception ex) {
                        dialog.showFailure("切换失败");
                    }

                    @Override
                    public void onSuccess(List<SubscribeModel> models) {
                        dialog.showSuccess("切换成功！");
                    }
                });
            } else {
                dialog.showFailure("切换失败");
            }
        }
    }

    /**
     * Expects non-null info. The replace is skipped when the channel already shows the same name.
     * Unlike the school version, the model id is never changed. The replace runs with no callback.
     */
    public static void updateCityChannel(CityInfo info) {
        SubscribeModel model = SubscribeManager.getInstance().findModel(-10002L);
        if (model != null) {
            if (model.name != null && model.name.equals(info.getCityName())) {
                return;
            }

            model.name = info.getCityName();
            model.value = info.getCityCode();
            SubscribeManager.getInstance().replaceModel(model, null);
        }
    }

    public static void saveAppLocation(CityInfo info) {
        if (info == null || StringUtils.isEmpty(info.getCityName()) || StringUtils.isEmpty(info.getCityCode())) {
            SaturnPrefs.putString("__last_app_location__", null);
        } else {
            SaturnPrefs.putString("__last_app_location__", JSON.toJSONString(info));
        }
    }

    /**
     * The app-provided city takes precedence over the last chosen one.
     */
    public static CityInfo getCityInfo() {
        // getLastAppLocation itself falls back to the device location. So the last chosen city is
        // reached only when the app key is empty and no usable device city exists.
        CityInfo appLocation = getLastAppLocation();
        return appLocation != null ? appLocation : getLastLocation();
    }

    public static CityInfo getLastAppLocation() {
        return loadLocation("__last_app_location__");
    }

    /**
     * Shared by both location keys.
     */
    public static CityInfo loadLocation(String cacheKey) {
        String jsonString = SaturnPrefs.getString(cacheKey);
        CityInfo cityInfo = null;
        try {
            if (StringUtils.isNotEmpty(jsonString)) {
                cityInfo = JSON.parseObject(jsonString, CityInfo.class);
            }
        } catch (Exception e) {
            SaturnLog.logException(e);
        }
        // A cache hit is marked fromCache=true. A parse error is logged and treated as a miss.
        if (cityInfo != null) {
            cityInfo.setFromCache(true);
            return cityInfo;
        }

        // 缓存中没有时使用当前定位
        LocationInfo info = LocationUtils.getLocation();
        // The device fallback needs both a code and a name, is marked fromCache=false and carries
        // no tagId. CitySubscribeChannelProvider uses that flag to decide when to save a resolved
        // tagId.
        if (info != null && !StringUtils.isEmpty(info.getCityCode()) && !StringUtils.isEmpty(info.getCityName())) {
            cityInfo = new CityInfo();
            cityInfo.setCityCode(info.getCityCode());
            cityInfo.setCityName(info.getCityName());
            cityInfo.setFromCache(false);
            return cityInfo;
        }
        return null;
    }
}
