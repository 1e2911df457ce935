package app.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * What this build of the app is: its name, product key, version and distribution channel.
 */
public final class AppChannel {

    /** The manifest meta-data that names the distribution channel. */
    public static final String CHANNEL_META_DATA = "CHANNEL";

    private AppChannel() {
    }

    /** The app's name as the launcher shows it. */
    public static String getName() {
        Context context = CallalinConfig.getContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppName() {
        return getName();
    }

    /** The product key: the last part of the package name. */
    public static String getProduct() {
        String pkg = CallalinConfig.getContext().getPackageName();
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    /** The version name of the installed app; empty when it has none. */
    public static String getVersionName() {
        Context context = CallalinConfig.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The channel the manifest names; null when it names none. */
    public static String getChannel() {
        Context context = CallalinConfig.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(CHANNEL_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
