package app.core.httpclient.cache;

import android.content.Context;

import java.io.File;

/**
 * The folder files are cached in: the app's external cache when asked for and available, else its
 * internal cache. The folder exists when it is returned.
 */
public final class FileCache {

    private FileCache() {
    }

    public static File getCacheDir(Context context, boolean external) {
        File dir = null;
        if (external) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }
}
