package lib.base.app.moon.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import cn.callalin.android.moon.entity.AppInfo;

/**
 * Reads what an apk file says of itself (package, version, label) through the package manager.
 */
public class ApkParser {

    private final Context context;

    public ApkParser(Context context) {
        this.context = context;
    }

    /** The apk's info; null when the path is empty or the file is no readable apk. */
    public AppInfo parse(String apkPath) {
        if (context == null || apkPath == null || apkPath.isEmpty()) {
            return null;
        }
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (packageInfo == null) {
            return null;
        }
        AppInfo info = new AppInfo();
        info.packageName = packageInfo.packageName;
        info.versionName = packageInfo.versionName;
        info.versionCode = packageInfo.versionCode;
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        if (applicationInfo != null) {
            applicationInfo.sourceDir = apkPath;
            applicationInfo.publicSourceDir = apkPath;
            CharSequence label = context.getPackageManager().getApplicationLabel(applicationInfo);
            info.label = label == null ? null : label.toString();
        }
        return info;
    }
}
