/*
 * Entry points for showing network images, most of which lead to two paths. CallalinImageView
 * calls go through displayImageRes, which checks that the hosting activity is alive before the
 * view loads the URL itself. Plain ImageView calls go through the eight-argument loadImage, which
 * builds Glide options and hands the request to app.image.ImageLoader with an ImageRequestListener
 * that reports to the optional listeners. The remaining methods pass straight to
 * app.image.ImageLoader for cropped loads, resources, cached files and bitmaps.
 */
package app.debug.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import app.core.util.StringUtils;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 描述：图片加载封装
 *
 */
public class ImageLoader {

    public static void displayImage(CallalinImageView imageView, String url) {
        displayImageRes(imageView, url, R.color.saturn__focused_bg);
    }

    /** The same as displayImageRes. */
    public static void displayImage(CallalinImageView imageView, String url, @DrawableRes int defaultRes) {
        displayImageRes(imageView, url, defaultRes);
    }

    /** The same as displayImageRes. */
    public static void load(CallalinImageView imageView, String url, @DrawableRes int defaultRes) {
        displayImageRes(imageView, url, defaultRes);
    }

    /**
     * Takes the cropped path with the round tag background as the resource, and has no listener.
     */
    public static void displayTagImage(ImageView imageView, String url) {
        displayImageWithSize(imageView, url, R.drawable.saturn__tag_detail_round_bg);
    }

    /**
     * The resource becomes both the placeholder and the error image in loadImage.
     */
    public static void displayImageWithPlaceholder(ImageView imageView, String url, int placeholderRes) {
        loadImage(imageView, url, 0, null, null, null, placeholderRes, true);
    }

    public static void displayImageNoPlaceholder(ImageView imageView, String url) {
        loadImage(imageView, url, 0, null, null, null, 0, true);
    }

    /**
     * Drops the request without a word when the view or its context is null, or when the activity
     * is finishing or destroyed. The activity is the view's context when that is an Activity, and
     * the app's current activity otherwise. isDestroyed exists only from API 17, which is why the
     * version is checked.
     */
    public static void displayImageRes(CallalinImageView imageView, String url, @DrawableRes int defaultRes) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context == null) {
            return;
        }
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = CallalinConfig.getCurrentActivity();
        }
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return;
        }

        try {
            // Any exception from the view's own load is swallowed and never reaches the caller.
            imageView.loadUrl(url, defaultRes);
        } catch (Exception ignored){}
    }

    public static File getCachedFile(Context context, String url) {
        return app.image.ImageLoader.downloadFile(context, url);
    }

    /**
     * Same path as displayImageSimple, with the URL given first.
     */
    public static void displayImageSwapped(String url, ImageView imageView) {
        loadImage(imageView, url, 0, null, null, null, 0, true);
    }

    public static void displayImageSimple(ImageView imageView, String url) {
        loadImage(imageView, url, 0, null, null, null, 0, true);
    }

    /**
     * The listener hears start, failure and completion. Completion arrives with a null bitmap,
     * because skipLoad is true.
     */
    public static void displayImageWithListener(ImageView imageView, String url, ImageLoadingListener listener) {
        loadImage(imageView, url, 0, null, listener, null, 0, true);
    }

    /** displayImageSimple, with the arguments in the order the good-at page passes them. */
    public static void displayImage(String url, ImageView imageView) {
        displayImageSimple(imageView, url);
    }

    /** An item's small icon, shown like any image. */
    public static void displayIcon(ImageView imageView, String url) {
        displayImageSimple(imageView, url);
    }

    /** displayImageSimple, under the name the reply image list calls it by. */
    public static void displayImage(ImageView imageView, String url) {
        displayImageSimple(imageView, url);
    }

    /** displayImageWithPlaceholder, under the name the question detail calls it by. */
    public static void loadImage(ImageView imageView, String url, int placeholderRes) {
        displayImageWithPlaceholder(imageView, url, placeholderRes);
    }

    /** displayImageNoPlaceholder, under the name the question detail calls it by. */
    public static void loadImageNoPlaceholder(ImageView imageView, String url) {
        displayImageNoPlaceholder(imageView, url);
    }

    /** displayImageWithListener, under the name the reply image list calls it by. */
    public static void loadImage(ImageView imageView, String url, ImageLoadingListener listener) {
        displayImageWithListener(imageView, url, listener);
    }

    /**
     * Like displayImageWithListener, with the URL given first.
     */
    public static void displayImageSwappedListener(String url, ImageView imageView, ImageLoadingListener listener) {
        loadImage(imageView, url, 0, null, listener, null, 0, true);
    }

    /**
     * defaultResId is used as both placeholder and error image, and completion reaches the
     * listener without a bitmap.
     */
    public static void displayImageSized(ImageView imageView, String url, int defaultResId, ImageLoadingListener listener) {
        loadImage(imageView, url, 0, null, listener, null, defaultResId, true);
    }

    /**
     * The progress listener is called once, with 100 of 100, when the image is ready.
     */
    public static void displayImageWithCallbacks(ImageView imageView, String url, ImageOptions options, ImageLoadingListener listener, ImageProgressListener progressListener) {
        loadImage(imageView, url, 0, options, listener, progressListener, 0, true);
    }

    /**
     * Returns at once on an empty URL, so the listener hears nothing at all. Otherwise it reports
     * the start, then builds options that cache on disk with DiskCacheStrategy.ALL, prefer
     * ARGB_8888 and use defaultResId as placeholder and error image. skipLoad becomes the
     * listener's skipDecode flag. Every caller here passes true, so completion carries a null
     * bitmap. With false, the image would be decoded once more off the UI thread before completion
     * is reported.
     */
    public static void loadImage(ImageView imageView, String url, int unused, ImageOptions options,
                                  ImageLoadingListener listener, ImageProgressListener progressListener,
                                  int defaultResId, boolean skipLoad) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        // Called on the caller's thread before the request is handed on.
        if (listener != null) {
            listener.onLoadingStarted(url, imageView);
        }

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        requestOptions.error(defaultResId).placeholder(defaultResId);

        app.image.ImageLoader.loadUrl(imageView, url, requestOptions,
                new ImageRequestListener(listener, url, imageView, progressListener, skipLoad));
    }

    public static ImageOptions newOptions(ImageView imageView) {
        return new ImageOptions();
    }

    /**
     * Skips the listener path, so there are no start, failure or completion calls.
     */
    public static void displayImageWithSize(ImageView imageView, String url, int resId) {
        app.image.ImageLoader.loadUrlCropped(imageView, url, resId, -1, null);
    }

    public static void setImageResource(ImageView imageView, @DrawableRes int resId) {
        app.image.ImageLoader.loadResourceCropped(imageView, resId, null);
    }

    /**
     * The context argument is ignored in favor of CallalinConfig's context.
     */
    public static Bitmap loadBitmap(Context context, String url) {
        return app.image.ImageLoader.loadBitmap(CallalinConfig.getContext(), url);
    }
}
