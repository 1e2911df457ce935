package app.image;

import android.widget.ImageView;

import app.debug.tools.ImageLoader;

/**
 * Image helpers of the owners' pages, handing on to the app's image loader.
 */
public class ImageUtils {
    /**
     * Shows the image at the url with nothing in its place while it loads.
     */
    public static void displayImageNoPlaceholder(ImageView imageView, String url) {
        ImageLoader.displayImageNoPlaceholder(imageView, url);
    }
}
