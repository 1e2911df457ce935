package app.base.framework.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Finds a finished download's APK file and hands it to the system installer.
 */
public final class ApkInstaller {

    private ApkInstaller() {
    }

    /**
     * The APK under a download's store path: the path itself when it is a file, else the first
     * .apk file in that folder; null when there is none.
     */
    public static String findApkPath(Context context, String storePath) {
        if (storePath == null) {
            return null;
        }
        File file = new File(storePath);
        if (file.isFile()) {
            return file.getAbsolutePath();
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isFile() && child.getName().toLowerCase().endsWith(".apk")) {
                    return child.getAbsolutePath();
                }
            }
        }
        return null;
    }

    public static void install(Context context, String apkPath, String storePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(apkPath);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".moon.FILE_PROVIDER", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
