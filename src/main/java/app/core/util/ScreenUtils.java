package app.core.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * The screen, the status and navigation bars, and facts of the installed application: its name,
 * version, manifest meta-data and notification permission.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static Context context() {
        return CallalinConfig.getContext();
    }

    private static int dimen(String name) {
        Context context = context();
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    public static int statusBarHeight() {
        return getStatusBarHeight();
    }

    public static int getNavigationBarHeight() {
        return dimen("navigation_bar_height");
    }

    /** Distance from the top of the screen to the content below the status bar. */
    public static int getVerticalOffset() {
        return getStatusBarHeight();
    }

    private static DisplayMetrics metrics(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics;
        }
        return context().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(WindowManager windowManager) {
        return metrics(windowManager).widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return (context != null ? context : context()).getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(WindowManager windowManager) {
        return metrics(windowManager).heightPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    public static float getDensity(Context context) {
        return (context != null ? context : context()).getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * getDensity(context));
    }

    /** The color with its alpha scaled by the given fraction, 0 transparent, 1 unchanged. */
    public static int applyAlpha(float fraction, int color) {
        float clamped = Math.max(0f, Math.min(1f, fraction));
        int alpha = Math.round(Color.alpha(color) * clamped);
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /** Dark status bar icons on a light bar when light is true, light icons otherwise. */
    public static void setStatusBarLight(boolean light, Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightStatusBar(boolean light, Activity activity) {
        setStatusBarLight(light, activity);
    }

    public static void applyStatusBarMode(boolean light, Activity activity) {
        setStatusBarLight(light, activity);
    }

    /** Lays the content out under a transparent status bar when transparent is true. */
    public static void setStatusBarTransparent(boolean transparent, Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (transparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decor.setSystemUiVisibility(flags);
    }

    public static String getAppName() {
        Context context = context();
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    private static PackageInfo packageInfo() {
        Context context = context();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The meta-data of the application element of the manifest, or null. */
    public static Bundle getMetaData() {
        Context context = context();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The application's configuration: the manifest meta-data as a map. */
    public static Map<String, Object> getConfig() {
        Map<String, Object> config = new HashMap<String, Object>();
        Bundle metaData = getMetaData();
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                config.put(key, metaData.get(key));
            }
        }
        return config;
    }

    public static Map<String, Object> getConfigMap() {
        return getConfig();
    }

    public static boolean isAppInstalled(String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean areNotificationsEnabled(Context context) {
        Context ctx = context != null ? context : context();
        NotificationManager manager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager == null || manager.areNotificationsEnabled();
    }

    public static boolean isNotificationEnabled(Context context) {
        return areNotificationsEnabled(context);
    }

    /** Opens the system page of this application's notification settings. */
    public static void openNotificationSettings(Context context) {
        Context ctx = context != null ? context : context();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + ctx.getPackageName()));
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /** True on Xiaomi's MIUI, which names its version in a system property. */
    public static boolean isMiui() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return value != null && value.toString().length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
