package app.video.util;

import android.widget.ImageView;

import app.image.ImageLoader;
import cn.callalin.android.framework.video.lib.R;

/**
 * Loads the images of the video screens: covers, avatars, icons and ad pictures.
 */
public final class AvatarLoader {

    /** The placeholder shown while an image of the video screens loads. */
    public static final int defaultPlaceholder = R.drawable.video__image_placeholder;

    private AvatarLoader() {
    }

    public static void load(ImageView view, String url) {
        load(view, url, defaultPlaceholder);
    }

    public static void load(ImageView view, String url, int placeholder) {
        ImageLoader.loadUrl(view, url, placeholder);
    }

    public static void displayImage(ImageView view, String url) {
        load(view, url, defaultPlaceholder);
    }

    public static void displayResource(ImageView view, int resId) {
        ImageLoader.loadResource(view, resId, -1);
    }

    /**
     * Cropped to the view's scale type.
     */
    public static void displayCropped(ImageView view, String url, int placeholder) {
        ImageLoader.loadInto(view, url, null, placeholder, placeholder, null, true, -1);
    }

    /**
     * Scaled to fit the view, uncropped.
     */
    public static void displayFitted(ImageView view, String url, int placeholder) {
        ImageLoader.loadInto(view, url, null, placeholder, placeholder, null, false, -1);
    }

    /**
     * With rounded corners of the given radius in pixels.
     */
    public static void displayRounded(ImageView view, String url, int placeholder, int cornerRadius) {
        ImageLoader.loadInto(view, url, null, placeholder, placeholder, null, false, cornerRadius);
    }

    /**
     * An avatar; the placeholder stays when there is none.
     */
    public static void displayAvatar(ImageView view, String url, int placeholder) {
        ImageLoader.loadInto(view, url, null, placeholder, placeholder, null, true, -1);
    }
}
