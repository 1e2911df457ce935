package media.image.cache;

import android.content.Context;

import app.common.DimensionUtils;

/**
 * The news pages' image memory, held by the image loader (Glide) of the application: release gives
 * back the memory the decoded images hold, as when the news home page is closed.
 */
public class ImageCache {
    private static ImageCache instance;
    private final Context context;

    private ImageCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageCache get(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /** Clears the loader's memory cache (DimensionUtils.release); runs on the main thread, as Glide asks. */
    public void release() {
        DimensionUtils.release(context);
    }
}
