package video.engine.core;

import android.content.Context;

import java.io.File;

/**
 * Where the players keep cached video: a folder in the app's external cache, or its internal cache
 * when there is no external storage.
 */
public class VideoCacheUtils {
    public static String getCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, "video-cache").getAbsolutePath();
    }
}
