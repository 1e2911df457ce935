package lib.common.app.moon.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.common.callback.Callback;
import app.core.ActivityUtils;
import app.core.utils.Logger;
import app.debug.tools.DisplayUtils;
import app.moon.MoonManager;

import cn.callalin.android.moon.entity.App;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.util.List;

/**
 * Helpers of the moon module for the promoted apps: their install and download state, their apk
 * files, and opening them.
 */
public class AppListUtils {

    /** Whether the app's package is installed on the device. */
    public static boolean isAppInstalled(Context context, App app) {
        return app != null && isPackageInstalled(context, app.getPackageName());
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return ActivityUtils.isAppInstalled(packageName);
    }

    /** Whether the package is installed in the given version or a newer one. */
    public static boolean isVersionInstalled(Context context, String packageName, String version) {
        PackageInfo info = getInstalledPackage(context, packageName);
        return info != null && compareVersion(info.versionName, version) >= 0;
    }

    private static PackageInfo getInstalledPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Compares two version names segment by segment, numbers as numbers: below 0 when v1 is older,
     * 0 when equal. Missing segments count as 0 ("2.4" equals "2.4.0"); an empty version is the
     * oldest.
     */
    public static int compareVersion(String v1, String v2) {
        if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
            return (TextUtils.isEmpty(v1) ? 0 : 1) - (TextUtils.isEmpty(v2) ? 0 : 1);
        }
        String[] a = v1.split("[^a-zA-Z0-9]+");
        String[] b = v2.split("[^a-zA-Z0-9]+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int cmp = x.matches("\\d+") && y.matches("\\d+")
                    ? new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y)) : x.compareTo(y);
            if (cmp != 0) {
                return cmp;
            }
        }
        return 0;
    }

    /** Opens the installed package's launcher screen; false when it is not installed. */
    public static boolean openApp(Context context, String packageName) {
        return ActivityUtils.tryOpenApp(packageName);
    }

    /** Where the apk of the app is downloaded to. */
    public static String getAppFilePath(long appId) {
        return new File(DisplayUtils.createDir("moon" + File.separator + "apk"), "app_" + appId + ".apk").getAbsolutePath();
    }

    /** Whether the file exists and holds something. */
    public static boolean isFileValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** Whether the app's apk lies downloaded, at its recorded path or else at its default path. */
    public static boolean isAppDownloaded(App app) {
        if (app == null) {
            return false;
        }
        String path = TextUtils.isEmpty(app.getAppPath()) ? getAppFilePath(app.getAppId()) : app.getAppPath();
        return isFileValid(path) && getPackageInfo(MoonManager.ensureContext(), path) != null;
    }

    /** The package info read from an apk file; null when the file is no readable apk. */
    public static PackageInfo getPackageInfo(Context context, String apkPath) {
        if (context == null || !isFileValid(apkPath)) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    public static String getApkPackageName(Context context, String apkPath) {
        PackageInfo info = getPackageInfo(context, apkPath);
        return info == null ? null : info.packageName;
    }

    /** Whether apks can be stored: the download folder exists or can be made, and takes files. */
    public static boolean canDownload(Context context) {
        File dir = new File(getAppFilePath(0)).getParentFile();
        return dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    /**
     * Whether the app may be promoted: it is there and active, and it is installed or downloaded
     * only where allowInstalled or allowDownloaded allows it.
     */
    public static boolean checkAppAvailable(App app, boolean allowInstalled, boolean allowDownloaded) {
        if (app == null || !app.isActive()) {
            return false;
        }
        if (!allowInstalled && isAppInstalled(MoonManager.ensureContext(), app)) {
            return false;
        }
        return allowDownloaded || !isAppDownloaded(app);
    }

    public static boolean isAvailable(App app, boolean allowInstalled, boolean allowDownloaded) {
        return checkAppAvailable(app, allowInstalled, allowDownloaded);
    }

    public static boolean isAppUsable(App app, boolean allowInstalled, boolean allowDownloaded) {
        return checkAppAvailable(app, allowInstalled, allowDownloaded);
    }

    /** Whether the list holds an app of the same id. */
    public static boolean contains(List<App> apps, App app) {
        if (apps == null || app == null) {
            return false;
        }
        for (App item : apps) {
            if (item != null && item.getAppId() == app.getAppId()) {
                return true;
            }
        }
        return false;
    }

    /** Hands the result to the callback, if there is one. */
    public static void notifyCallback(Callback<Boolean> callback, boolean result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /** The event key of a guide page for the app: its name, which its install event carries. */
    public static String findEventKey(Activity activity, App app) {
        return app == null ? null : app.getAppName();
    }

    /** This application's launcher icon as a bitmap; null when it has none. */
    public static Bitmap getIconBitmap(Context context) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
            if (icon instanceof BitmapDrawable) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            if (icon == null || icon.getIntrinsicWidth() <= 0 || icon.getIntrinsicHeight() <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            Logger.log("Moon", e);
            return null;
        }
    }

    /** Whether the moon module can work on this device: it has a context and can store apks. */
    public static boolean checkSdkReady(Context context) {
        return context != null && canDownload(context);
    }

    /** The object read from JSON text; null for text that isn't such JSON. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Logger.log("Moon", e);
            return null;
        }
    }

    public static String toJson(Object object, SerializerFeature... features) {
        return JSON.toJSONString(object, features);
    }
}
