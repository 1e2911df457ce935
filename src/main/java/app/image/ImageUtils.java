package app.image;

import android.widget.ImageView;

import app.debug.tools.ImageLoader;

import com.bumptech.glide.request.RequestListener;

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

    /**
     * Loads the url cropped to the view's scale type, with the given placeholder and error images
     * (-1 for none) and an optional listener.
     */
    public static void loadUrlCropped(ImageView view, String url, int placeHolder, int errorHolder, RequestListener listener) {
        app.image.ImageLoader.loadUrlCropped(view, url, placeHolder, errorHolder, listener);
    }
}
