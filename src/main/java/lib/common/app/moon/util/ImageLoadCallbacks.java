package lib.common.app.moon.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.image.ImageLoader;

/**
 * Shows the pictures of the app recommendations, from the network or from their cached copies
 * (file URLs), and the callback that tells whether a picture was cached.
 */
public final class ImageLoadCallbacks {

    /** Told whether a picture was downloaded and cached. */
    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    private ImageLoadCallbacks() {
    }

    public static void displayImage(String url, ImageView view) {
        ImageLoader.displayImage(view, url);
    }

    public static void display(String url, ImageView view) {
        displayImage(url, view);
    }
}
