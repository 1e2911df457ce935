package app.lib.android.advert.sdk.logic.image.bitmap;

import android.graphics.Bitmap;

import app.advert.core.AdSdk;

/**
 * Loads ad images as bitmaps through the SDK's image loader.
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    /** The image's bitmap, or the default when it can't be loaded. Waits for the load. */
    public static Bitmap loadBitmapOrDefault(String imageUrl, Bitmap defaultBitmap) {
        try {
            Bitmap bitmap = AdSdk.INSTANCE.getImageLoader().loadBitmap(imageUrl);
            return bitmap != null ? bitmap : defaultBitmap;
        } catch (Exception e) {
            return defaultBitmap;
        }
    }
}
