package app.debug.tools;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's cache for files it makes itself.
 */
public final class CacheDirUtils {

    private CacheDirUtils() {
    }

    /** The folder for pictures taken or cut by the app; the caller makes it when needed. */
    public static File getImageDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, "images");
    }
}
