/*
 * Sends taps on brand, series and PK-car tags to in-app car pages by building URLs for
 * UrlRouterHolder, and records tracking events for those taps. It also decides whether the brand,
 * series and buying-guide entries are shown. An entry is visible only when its remote-config
 * switch is on and either its plugin trigger passes or one external package at version 2.4.0 or
 * newer is installed. Installed versions are checked with compareVersion, which compares version
 * names segment by segment.
 */
package app.saturn.follow;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.debug.tools.DimenUtils;
import app.debug.tools.SaturnLog;

import app.moon.MoonManager;
import app.moon.trigger.EventTrigger;
import app.saturn.stats.SaturnStats;
import app.saturn.support.TagEventTracker;
import webview.router.UrlRouterHolder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.api.data.form.CarForm;
import cn.callalin.android.saturn.core.data.SaturnRemoteConfig;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;

public final class CarTagRouter {

    public static void onBrandTagClick(String brandId, String brandName) {
        openSerialList("moon600", brandId, brandName);
        TagEventTracker.onEvent("品牌标签页-点击捆绑引流");
    }

    /**
     * On the topic detail page only the topic id is recorded. Elsewhere the car id is also
     * recorded, in the fourth slot. Exceptions from stats recording are printed and swallowed, so
     * the series page still opens.
     */
    public static void onPkCarClick(CarForm carForm, PageLocation pageLocation, long topicId) {
        if (pageLocation == PageLocation.topicDetail) {
            TagEventTracker.onEvent("话题详情页－点击PK车辆");
            try {
                SaturnStats.recordEvent("话题详情页-点击PK车辆", new String[]{String.valueOf(topicId)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            TagEventTracker.onEvent("话题列表－点击PK车辆");
            try {
                SaturnStats.recordEvent("话题列表-点击PK车辆", new String[]{String.valueOf(topicId), null, null, String.valueOf(carForm.getCarId())});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        openSerialView(new String[]{String.valueOf(carForm.getCarId())});
    }

    public static void onSerialTagClick(String serialName, String... serialIds) {
        openCarSerialView("moon601", serialName, serialIds);
        TagEventTracker.onEvent("车系标签页-点击捆绑引流");
    }

    /**
     * Nothing opens when there is no current activity or it is finishing, and router failures are
     * only logged. brandName is URI-encoded, while brandId is appended as given.
     */
    public static void openSerialList(String eventId, String brandId, String brandName) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            try {
                UrlRouterHolder.open(
                        new StringBuilder()
                                .append("http://car.nav.app.example/serial-list?")
                                .append("brandId=").append(brandId)
                                .append("&")
                                .append("from=shequbiaoqian")
                                .append("&")
                                .append("brandName=").append(Uri.encode(brandName))
                                .toString());
            } catch (Exception e) {
                SaturnLog.logException(e);
            }
        }
    }

    /**
     * All series ids are joined by DimenUtils.join into a single serialId parameter, and
     * serialName is URI-encoded. The activity check and error handling are the same as in
     * openSerialList.
     */
    public static void openCarSerialView(String eventId, String serialName, String... serialIds) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            try {
                UrlRouterHolder.open(
                        new StringBuilder()
                                .append("http://car.nav.app.example/car-serial/view?")
                                .append("serialId=").append(DimenUtils.join(serialIds))
                                .append("&")
                                .append("serialName=").append(Uri.encode(serialName))
                                .append("&")
                                .append("from=shequbiaoqian")
                                .toString()
                );
            } catch (Exception e) {
                SaturnLog.logException(e);
            }
        }
    }

    /**
     * This method has no current-activity check and catches nothing, so router exceptions reach
     * the caller. The same joined ids fill both serialId and csid.
     */
    public static void openSerialView(String... serialId) {
        UrlRouterHolder.open("http://virtual.nav.app.example/car-series/view"
                + "?serialId=" + DimenUtils.join(serialId)
                + "&csid=" + DimenUtils.join(serialId)
                + "&fromid=shequbiaoqian"
                + "&from=shequbiaoqian"
                + "&isMcId=true");
    }

    /**
     * The remote switch gates both branches, so this equals show && (plugin available || package
     * installed); the two entry checks below follow the same pattern.
     */
    public static boolean isBrandEntryVisible() {
        boolean show = SaturnRemoteConfig.shouldShowTagDetailBrandEntry();
        return (show && isPluginAvailable(CallalinConfig.getContext(), "moon600"))
                || (show && isQicheBaojiaInstalled());
    }

    public static boolean isSerialEntryVisible() {
        boolean show = SaturnRemoteConfig.shouldShowTagDetailSerialEntry();
        return (show && isPluginAvailable(CallalinConfig.getContext(), "moon601"))
                || (show && isQicheBaojiaInstalled());
    }

    public static boolean isMaicheBaodianEntryVisible() {
        boolean show = SaturnRemoteConfig.shouldShowMaicheBaodianEntry();
        return (show && isPluginAvailable(CallalinConfig.getContext(), "moon602"))
                || (show && isQicheBaojiaInstalled());
    }

    /**
     * A null context gives false without consulting MoonManager.
     */
    public static boolean isPluginAvailable(Context context, String pluginName) {
        if (context == null)
            return false;

        return MoonManager.getInstance().checkTrigger(context, new EventTrigger(pluginName, 1, 2));
    }

    public static boolean isQicheBaojiaInstalled() {
        return isPackageVersionAtLeast(CallalinConfig.getContext(), "com.baojiazhijia.qichebaojia", "2.4.0");
    }

    /**
     * An empty or null package name, or a package that is not installed, gives false. An installed
     * package passes when its versionName compares equal to or above the target.
     */
    public static boolean isPackageVersionAtLeast(Context context, String packageName, String targetVersionName) {
        if (TextUtils.isEmpty(packageName))
            return false;

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            SaturnLog.logVerbose(packageName + " not installed");
            return false;
        }

        if (packageInfo == null)
            return false;

        return compareVersion(packageInfo.versionName, targetVersionName) >= 0;
    }

    /**
     * Returns a negative, zero or positive value, as compareTo does. When one or both names are
     * empty, an empty name ranks lower, and two empty names are equal.
     */
    public static int compareVersion(String v1, String v2) {
        if (TextUtils.isEmpty(v1) && TextUtils.isEmpty(v2))
            return 0;

        if (TextUtils.isEmpty(v1))
            return -1;

        if (TextUtils.isEmpty(v2))
            return 1;

        try {
            // Splits on runs of characters that are not letters or digits, so "2.4.0" becomes [2,
            // 4, 0] and "2.4-beta" becomes [2, 4, beta].
            String[] v1Array = v1.split("[^a-zA-Z0-9]+");
            String[] v2Array = v2.split("[^a-zA-Z0-9]+");
            int minLen = Math.min(v1Array.length, v2Array.length);
            // The loop runs to minLen inclusive so the index can reach the end of the shorter
            // array, and when the prefixes are equal the shorter name is lower. For example, "2.4"
            // against "2.4.0" reaches i = 2, where only v1 has ended, so the result is -1.
            for (int i = 0; i <= minLen; i++) {
                if (i == v1Array.length) {
                    if (i == v2Array.length) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
                if (i == v2Array.length) {
                    return 1;
                }

                // A segment that is not a number keeps Integer.MAX_VALUE, so it ranks above any
                // numeric segment. For example, "beta" against "3" returns MAX_VALUE - 3, a
                // positive value. Two non-numeric segments tie here and are then ordered by
                // String.compareTo.
                int v1Value = Integer.MAX_VALUE;
                int v2Value = Integer.MAX_VALUE;
                try {
                    v1Value = Integer.parseInt(v1Array[i]);
                } catch (Exception e) {
                    // 忽略
                }
                try {
                    v2Value = Integer.parseInt(v2Array[i]);
                } catch (Exception e) {
                    // 忽略
                }

                if (v1Value != v2Value) {
                    // Minus signs are split away, so both parsed values are non-negative and this
                    // difference cannot overflow.
                    return v1Value - v2Value;
                }

                int ret = v1Array[i].compareTo(v2Array[i]);
                if (ret != 0) {
                    return ret;
                }
            }
        } catch (Exception e) {
            // Any unexpected exception is logged and treated as v1 being older.
            SaturnLog.logException(e);
            return -1;
        }

        return 0;
    }
}
