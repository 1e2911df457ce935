/*
 * Shows images in an ImageView through Glide, or fetches them synchronously as a File or Bitmap.
 * Most public entry points are thin overloads that fill in defaults, with -1 meaning "not set",
 * and hand off to loadInto. loadInto builds RequestOptions for the placeholder, the error image
 * and at most one transformation chosen from the view's ScaleType, then starts an asynchronous
 * load into the view. loadBlocking is the synchronous path behind downloadFile and loadBitmap: it
 * submits a request at original size, waits on the Future and returns null on any failure. Both
 * loadInto and loadBlocking return early when the Activity behind the context is found destroyed.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.MainThread;

import app.core.ActivityUtils;
import app.core.util.StringUtils;

import cn.callalin.android.core.config.CallalinConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 图像加载工具类
 */
public class ImageLoader {

    /**
     * 统一设定图片样式
     *
     * @param urlOrResId     图片地址或资源id
     * @param placeHolder    没有加载出来的条件下显示的占位图
     * @param errorHolder    出错误后显示的图片
     * @param isCrop         是否按ImageView的ScaleType做裁剪变换
     * @param cornerRadius   圆角半径,当半径<=0时,不显示圆角
     */
    public static void loadInto(final ImageView view, final Object urlOrResId, RequestOptions options, final int placeHolder, final int errorHolder, final RequestListener requestListner, final boolean isCrop, final int cornerRadius) {
        // A null view ends the call silently: no Glide request is made and the listener is never
        // notified.
        if (view == null) {
            return;
        }
        // 所属页面已销毁时不再加载
        if (ActivityUtils.isDestroyed(ActivityUtils.findActivity(view.getContext())))
            return;


        // Callers may pass null, so a fresh RequestOptions is created and the placeholder, error
        // and transform steps below always have an object to build on.
        if (options == null)
            options = new RequestOptions();

        // The overloads pass -1 for "no placeholder", and that fails this > 0 check, as does 0.
        if (placeHolder > 0)
            options = options.placeholder(placeHolder);

        // Same rule as the placeholder: only a positive resource id sets an error image.
        if (errorHolder > 0)
            options = options.error(errorHolder);

        // Crop and rounding exclude each other, so cornerRadius is ignored when isCrop is true.
        // For example, isCrop=false and cornerRadius=8 on a CENTER_CROP view gives CenterCrop then
        // RoundedCorners(8), while cornerRadius=-1 adds no transform here.
        if (isCrop)
            options = options.transform(buildScaleTransform(view));
        else if (cornerRadius > 0)
            options = options.transform(buildRoundedTransform(view, cornerRadius));

        // urlOrResId may be a URL String or an Integer resource id, and Glide picks how to load it
        // from its runtime type. Glide.with(context) ties the request to that context's lifecycle.
        RequestBuilder load = Glide.with(view.getContext())
                .load(urlOrResId)
                .apply(options);
        // The listener is attached only when given, and it then gets this request's success or
        // failure callbacks.
        if (requestListner != null)
            load.addListener(requestListner);

        // into(view) replaces any earlier request on the same view, so a reused view shows only
        // the latest image.
        load.into(view);
    }

    /**
     * 设定图片样式
     */
    @MainThread
    public static void loadUrl(final ImageView view, final String url, final int placeHolder, final int errorHolder, final RequestListener listner) {
        // Each loadUrl overload passes -1 for every argument it does not take, and loadInto reads
        // that as "not set"; isCrop=false keeps the result untransformed unless a radius is given.
        loadInto(view, url, null, placeHolder, errorHolder, listner, false, -1);
    }

    @MainThread
    public static void loadUrl(final ImageView view, final String url, final int placeHolder, final int errorHolder) {
        loadInto(view, url, null, placeHolder, errorHolder, null, false, -1);
    }

    @MainThread
    public static void loadUrl(final ImageView view, final String url, final int placeHolder) {
        loadInto(view, url, null, placeHolder, -1, null, false, -1);
    }

    @MainThread
    public static void loadUrl(ImageView view, String url, RequestOptions options) {
        // The caller's options are used as given; placeholder and error stay whatever those
        // options already hold, because -1 fails the > 0 checks.
        loadInto(view, url, options, -1, -1, null, false, -1);
    }

    @MainThread
    public static void loadUrl(ImageView view, String url, RequestOptions options, RequestListener listener) {
        loadInto(view, url, options, -1, -1, listener, false, -1);
    }

    /**
     * 加载drawable下的资源文件
     */
    @MainThread
    public static void loadResource(ImageView view, int id, int placeHolder) {
        // The int id is autoboxed to Integer, which Glide treats as a resource id rather than as a
        // URL.
        loadInto(view, id, null, placeHolder, -1, null, false, -1);
    }

    /**
     * 加载drawable下的资源文件，使用指定的磁盘缓存策略
     */
    @MainThread
    public static void loadResourceFromDisk(ImageView view, int resId, int placeHolder, int errorHolder) {
        // Unlike loadInto, this path does not check whether the owning Activity has been
        // destroyed.
        if (view == null) return;

        // DiskCacheStrategy.RESOURCE stores the decoded result on disk rather than the source
        // data.
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        if (errorHolder > 0)
            options.error(errorHolder);

        // asDrawable() asks for a Drawable result, which the ImageView can show directly.
        Glide.with(view.getContext())
                .asDrawable()
                .load(resId)
                .apply(options)
                .into(view);
    }

    /**
     * 同步下载文件至磁盘
     * 注意！：要在非主线程中调用
     *
     * @return a File object or null if the file could not be downloaded
     */
    public static File downloadFile(Context context, String url) {
        // A timeout of -1 and a null strategy make loadBlocking wait without limit and cache with
        // DiskCacheStrategy.RESOURCE. The result is null when the URL is empty, the Activity is
        // gone or the load fails.
        return downloadFileWithTimeout(context, url, -1, null, null);
    }

    /**
     * 同步下载文件至磁盘，带超时时间
     * 注意！：要在非主线程中调用
     */
    public static File downloadFileWithTimeout(Context context, String url, long timeout, TimeUnit unit, DiskCacheStrategy strategy) {
        // The cast holds because loadBlocking builds the request with as(File.class), so its
        // Future resolves to a File or to null.
        return (File) loadBlocking(context, url, timeout, unit, strategy, File.class);
    }

    @MainThread
    public static void loadUrlWithListener(ImageView view, String url, int placeHolder, RequestListener listener) {
        loadInto(view, url, null, placeHolder, -1, listener, false, -1);
    }

    /**
     * Loads the image at the address into the view, sized to the view, showing placeHolder until it is there.
     */
    @MainThread
    public static void loadUrlSized(ImageView view, String url, int placeHolder) {
        // No explicit size is set, so Glide sizes the request from the view's measured dimensions.
        loadUrl(view, url, placeHolder);
    }

    @MainThread
    public static void loadResourceAtSize(ImageView view, int id, int placeHolder) {
        // The -1 passed as errorHolder means no error image is set.
        loadResourceFromDisk(view, id, placeHolder, -1);
    }

    /**
     * 加载图片，并按ImageView的ScaleType做裁剪变换
     */
    @MainThread
    public static void loadUrlCropped(ImageView view, String url, int placeHolder, int errorHolder, RequestListener listner) {
        // isCrop=true selects buildScaleTransform, and the -1 corner radius is unused on that
        // branch.
        loadInto(view, url, null, placeHolder, errorHolder, listner, true, -1);
    }

    /**
     * 加载drawable下的资源文件，并按ImageView的ScaleType做裁剪变换
     */
    @MainThread
    public static void loadResourceCropped(ImageView view, int resId, int placeHolder, int errorHolder) {
        loadInto(view, resId, null, placeHolder, errorHolder, null, true, -1);
    }


    /**
     * 创建图片剪切样式
     */
    public static MultiTransformation buildScaleTransform(ImageView view) {
        // The FIT_* scale types are scaled with FitCenter, and every other type, including
        // CENTER_INSIDE and MATRIX, is center-cropped. CircleCrop follows in both cases, so the
        // result is always a circle.
        switch (view.getScaleType()) {
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                return new MultiTransformation<>(new FitCenter(), new CircleCrop());
            default:
                return new MultiTransformation<>(new CenterCrop(), new CircleCrop());
        }
    }

    /**
     * 加载圆角图片,使用指定圆角半径,当半径<=0时,不显示圆角
     */
    @MainThread
    public static void loadUrlRounded(ImageView view, String url, int placeHolder, int errorHolder, RequestListener listener, int cornerRadius) {
        // A cornerRadius of 0 or less adds no transform, because loadInto applies rounding only
        // when cornerRadius > 0.
        loadInto(view, url, null, placeHolder, errorHolder, listener, false, cornerRadius);
    }

    @MainThread
    public static void loadResourceRounded(ImageView view, int resId, int placeHolder, int errorHolder, int cornerRadius) {
        loadInto(view, resId, null, placeHolder, errorHolder, null, false, cornerRadius);
    }

    public static MultiTransformation buildRoundedTransform(ImageView view, int cornerRadius) {
        // Unlike buildScaleTransform, CENTER_INSIDE gets its own CenterInside step, so small
        // images are not upscaled before rounding. RoundedCorners takes the radius in pixels.
        switch (view.getScaleType()) {
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                return new MultiTransformation<>(new FitCenter(), new RoundedCorners(cornerRadius));
            case CENTER_INSIDE:
                return new MultiTransformation<>(new CenterInside(), new RoundedCorners(cornerRadius));
            default:
                return new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius));
        }
    }

    @MainThread
    public static void loadResourceCropped(ImageView view, int resId, RequestOptions options) {
        // Cropping ignores corner radius. options may be null, in which case loadInto creates a
        // new set.
        loadInto(view, resId, options, -1, -1, null, true, -1);
    }

    /**
     * 加载Bitmap
     */
    public static Bitmap loadBitmap(Context context, String url) {
        // Blocks like downloadFile, and returns null instead of throwing when the load fails or
        // times out.
        return loadBitmapWithTimeout(context, url, -1, null, null);
    }

    /**
     * 加载Bitmap
     */
    public static Bitmap loadBitmapWithTimeout(Context context, String url, long timeout, TimeUnit unit, DiskCacheStrategy strategy) {
        return (Bitmap) loadBlocking(context, url, timeout, unit, strategy, Bitmap.class);
    }

    /**
     * Checks the inputs, builds disk-cache options, submits the request and blocks the calling
     * thread on its Future until Glide finishes. clz sets the result type, so callers cast the
     * returned Object back to that class.
     */
    public static Object loadBlocking(Context context, String url, long timeout, TimeUnit unit, DiskCacheStrategy strategy, Class clz) {
        // A null context or an empty URL returns null before any request is made.
        if (context == null || StringUtils.isEmpty(url)) return null;

        if (ActivityUtils.isDestroyed(ActivityUtils.findActivity(context)))
            return null;

        // A null strategy falls back to DiskCacheStrategy.RESOURCE, the same strategy
        // loadResourceFromDisk uses.
        RequestOptions options = strategy == null ?
                new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE) :
                new RequestOptions().diskCacheStrategy(strategy);

        // Integer.MIN_VALUE for both width and height is Glide's Target.SIZE_ORIGINAL, so the
        // image is fetched at its source size with no downsampling.
        Future future
                = Glide.with(context)
                .as(clz)
                .load(url)
                .apply(options)
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);

        Object object = null;
        try {
            // A timeout applies only when both a positive duration and a unit are given. For
            // example, 5 with SECONDS waits up to five seconds, while -1 or a null unit waits
            // indefinitely.
            if (timeout > 0 && unit != null)
                object = future.get(timeout, unit);
            else
                object = future.get();
        } catch (InterruptedException e) {
            Log.d("Exception", e.toString());
            // Restores the interrupt flag cleared by throwing, so code higher up can still see
            // that the thread was interrupted.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // Load failures arrive wrapped in this exception, and the result stays null.
            Log.d("Exception", e.toString());
        } catch (TimeoutException e) {
            Log.d("Exception", e.toString());
            // Cancels the still-running request so it stops working for a caller that has given
            // up.
            future.cancel(true);
        }

        // Null on every failure path, so callers cannot tell a timeout from a failed load.
        return object;
    }

    @MainThread
    public static void load(ImageView view, String url, int placeHolder) {
        loadUrl(view, url, placeHolder);
    }

    @MainThread
    public static void load(ImageView view, String url) {
        // -1 means no placeholder, which matches the > 0 check in loadInto.
        loadUrl(view, url, -1);
    }

    @MainThread
    public static void display(ImageView view, String url) {
        loadUrl(view, url, -1);
    }

    @MainThread
    public static void display(ImageView view, String url, int placeHolder) {
        loadUrl(view, url, placeHolder);
    }

    /** Shows the image at the URL or file path, telling the Glide listener how the load went. */
    @MainThread
    @SuppressWarnings("rawtypes")
    public static void display(ImageView view, String url, RequestListener listener) {
        // No placeholder is set, but the listener still gets the outcome of this single load.
        loadUrlWithListener(view, url, -1, listener);
    }

    @MainThread
    public static void displayImage(ImageView view, String url) {
        loadUrl(view, url, -1);
    }

    /** Shows the image at the URL or file path, telling the Glide listener how the load went. */
    @MainThread
    @SuppressWarnings("rawtypes")
    public static void displayImage(ImageView view, String url, int placeHolder, RequestListener listener) {
        loadUrlWithListener(view, url, placeHolder, listener);
    }

    @MainThread
    public static void displayImageWithPlaceholder(ImageView view, String url, int placeHolder) {
        loadUrl(view, url, placeHolder);
    }

    @MainThread
    public static void loadImage(ImageView view, String url) {
        loadUrl(view, url, -1);
    }

    @MainThread
    public static void loadRounded(ImageView view, String url, int cornerRadius) {
        // -1 for both placeholder and error sets neither, and a cornerRadius of 0 or less makes
        // this a plain load.
        loadUrlRounded(view, url, -1, -1, null, cornerRadius);
    }

    /** Width of the screen in pixels. */
    public static float screenWidth() {
        // Reads from the globally held context rather than from a view, so it can run before any
        // view exists. The int pixel count is widened to float.
        return CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
