package lib.base.android.saturn.core.utils;

import android.widget.ImageView;

import app.debug.tools.ImageLoader;
import app.debug.tools.ImageLoadingListener;

/**
 * Shows a picture by its address in an image view; hands on to the community's image loader.
 */
public class ImageDisplayHelper {

    public static void displayImageNoPlaceholder(ImageView imageView, String url) {
        ImageLoader.displayImageNoPlaceholder(imageView, url);
    }

    public static void displayImageWithListener(ImageView imageView, String url, ImageLoadingListener listener) {
        ImageLoader.displayImageWithListener(imageView, url, listener);
    }
}
