/*
 * Reads the package name declared inside an APK file on disk, using the PackageManager from the
 * SDK's shared context.
 */
package ad.download.impl;

import ad.download.ui.PackageNameResolver;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.advert.core.AdSdk;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApkPackageResolver implements PackageNameResolver {
    @Override
    @Nullable
    public String resolvePackageName(@NotNull String filePath) {
        // A missing file returns null before the PackageManager is touched.
        boolean fileExists = new File(filePath).exists();
        if (fileExists) {
            PackageManager packageManager = AdSdk.instance.getContext().getPackageManager();
            if (packageManager != null) {
                // The archive is parsed without being installed; a file that is not a readable
                // package yields null info, which becomes a null result.
                PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(filePath, 1);
                return packageArchiveInfo != null ? packageArchiveInfo.packageName : null;
            }
        }
        return null;
    }
}
