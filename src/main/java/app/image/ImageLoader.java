package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.MainThread;

import app.core.ActivityUtils;
import app.core.util.StringUtils;

import c.c.a.e_2;
import c.c.a.n.d_2;
import c.c.a.n.m.c.i_2;
import c.c.a.n.m.c.o;
import c.c.a.n.m.c.s;
import c.c.a.r.g_2;
import c.c.a.r.h_2;

import cn.callalin.android.core.config.CallalinConfig;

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
    public static void loadInto(final ImageView view, final Object urlOrResId, h_2 options, final int placeHolder, final int errorHolder, final g_2 requestListner, final boolean isCrop, final int cornerRadius) {
        if (view == null) {
            return;
        }
        // 所属页面已销毁时不再加载
        if (ActivityUtils.isDestroyed(ActivityUtils.findActivity(view.getContext())))
            return;


        if (options == null)
            options = new h_2();

        if (placeHolder > 0)
            options = options.d(placeHolder);

        if (errorHolder > 0)
            options = options.a(errorHolder);

        if (isCrop)
            options = options.a(buildScaleTransform(view));
        else if (cornerRadius > 0)
            options = options.a(buildRoundedTransform(view, cornerRadius));

        c.c.a.h_2 load = e_2.e(view.getContext())
                .b(urlOrResId)
                .a(options);
        if (requestListner != null)
            load.b(requestListner);

        load.a(view);
    }

    /**
     * 设定图片样式
     */
    @MainThread
    public static void loadUrl(final ImageView view, final String url, final int placeHolder, final int errorHolder, final g_2 listner) {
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
    public static void loadUrl(ImageView view, String url, h_2 options) {
        loadInto(view, url, options, -1, -1, null, false, -1);
    }

    @MainThread
    public static void loadUrl(ImageView view, String url, h_2 options, g_2 listener) {
        loadInto(view, url, options, -1, -1, listener, false, -1);
    }

    /**
     * 加载drawable下的资源文件
     */
    @MainThread
    public static void loadResource(ImageView view, int id, int placeHolder) {
        loadInto(view, id, null, placeHolder, -1, null, false, -1);
    }

    /**
     * 加载drawable下的资源文件，使用指定的磁盘缓存策略
     */
    @MainThread
    public static void loadResourceFromDisk(ImageView view, int resId, int placeHolder, int errorHolder) {
        if (view == null) return;

        h_2 options = new h_2()
                .d(placeHolder)
                .a(c.c.a.n.k.h_2.d);
        if (errorHolder > 0)
            options.a(errorHolder);

        e_2.e(view.getContext())
                .e()
                .a(resId)
                .a(options)
                .a(view);
    }

    /**
     * 同步下载文件至磁盘
     * 注意！：要在非主线程中调用
     *
     * @return a File object or null if the file could not be downloaded
     */
    public static File downloadFile(Context context, String url) {
        return downloadFileWithTimeout(context, url, -1, null, null);
    }

    /**
     * 同步下载文件至磁盘，带超时时间
     * 注意！：要在非主线程中调用
     */
    public static File downloadFileWithTimeout(Context context, String url, long timeout, TimeUnit unit, c.c.a.n.k.h_2 strategy) {
        return (File) loadBlocking(context, url, timeout, unit, strategy, File.class);
    }

    @MainThread
    public static void loadUrlWithListener(ImageView view, String url, int placeHolder, g_2 listener) {
        loadInto(view, url, null, placeHolder, -1, listener, false, -1);
    }

    /**
     * As above, for a listener of Glide's own type.
     */
    @MainThread
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadUrlWithListener(ImageView view, String url, int placeHolder, com.bumptech.glide.request.RequestListener listener) {
        if (view == null || ActivityUtils.isDestroyed(ActivityUtils.findActivity(view.getContext()))) {
            return;
        }
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        if (placeHolder > 0) {
            options = options.placeholder(placeHolder);
        }
        com.bumptech.glide.Glide.with(view.getContext()).load(url).apply(options).addListener(listener).into(view);
    }

    /**
     * Loads the image at the address into the view, sized to the view, showing placeHolder until it is there.
     */
    @MainThread
    public static void loadUrlSized(ImageView view, String url, int placeHolder) {
        loadUrl(view, url, placeHolder);
    }

    @MainThread
    public static void loadResourceAtSize(ImageView view, int id, int placeHolder) {
        loadResourceFromDisk(view, id, placeHolder, -1);
    }

    /**
     * 加载图片，并按ImageView的ScaleType做裁剪变换
     */
    @MainThread
    public static void loadUrlCropped(ImageView view, String url, int placeHolder, int errorHolder, g_2 listner) {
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
    public static d_2 buildScaleTransform(ImageView view) {
        switch (view.getScaleType()) {
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                return new d_2<>(new o(), new i_2());
            default:
                return new d_2<>(new c.c.a.n.m.c.g_2(), new i_2());
        }
    }

    /**
     * 加载圆角图片,使用指定圆角半径,当半径<=0时,不显示圆角
     */
    @MainThread
    public static void loadUrlRounded(ImageView view, String url, int placeHolder, int errorHolder, g_2 listener, int cornerRadius) {
        loadInto(view, url, null, placeHolder, errorHolder, listener, false, cornerRadius);
    }

    @MainThread
    public static void loadResourceRounded(ImageView view, int resId, int placeHolder, int errorHolder, int cornerRadius) {
        loadInto(view, resId, null, placeHolder, errorHolder, null, false, cornerRadius);
    }

    public static d_2 buildRoundedTransform(ImageView view, int cornerRadius) {
        switch (view.getScaleType()) {
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                return new d_2<>(new o(), new s(cornerRadius));
            case CENTER_INSIDE:
                return new d_2<>(new c.c.a.n.m.c.h_2(), new s(cornerRadius));
            default:
                return new d_2<>(new c.c.a.n.m.c.g_2(), new s(cornerRadius));
        }
    }

    @MainThread
    public static void loadResourceCropped(ImageView view, int resId, h_2 options) {
        loadInto(view, resId, options, -1, -1, null, true, -1);
    }

    /**
     * 加载Bitmap
     */
    public static Bitmap loadBitmap(Context context, String url) {
        return loadBitmapWithTimeout(context, url, -1, null, null);
    }

    /**
     * 加载Bitmap
     */
    public static Bitmap loadBitmapWithTimeout(Context context, String url, long timeout, TimeUnit unit, c.c.a.n.k.h_2 strategy) {
        return (Bitmap) loadBlocking(context, url, timeout, unit, strategy, Bitmap.class);
    }

    public static Object loadBlocking(Context context, String url, long timeout, TimeUnit unit, c.c.a.n.k.h_2 strategy, Class clz) {
        if (context == null || StringUtils.isEmpty(url)) return null;

        if (ActivityUtils.isDestroyed(ActivityUtils.findActivity(context)))
            return null;

        h_2 options = strategy == null ?
                new h_2().a(c.c.a.n.k.h_2.d) :
                new h_2().a(strategy);

        Future future
                = e_2.e(context)
                .a(clz)
                .a(url)
                .a(options)
                .c(Integer.MIN_VALUE, Integer.MIN_VALUE);

        Object object = null;
        try {
            if (timeout > 0 && unit != null)
                object = future.get(timeout, unit);
            else
                object = future.get();
        } catch (InterruptedException e) {
            Log.d("Exception", e.toString());
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Log.d("Exception", e.toString());
        } catch (TimeoutException e) {
            Log.d("Exception", e.toString());
            future.cancel(true);
        }

        return object;
    }

    @MainThread
    public static void load(ImageView view, String url, int placeHolder) {
        loadUrl(view, url, placeHolder);
    }

    @MainThread
    public static void load(ImageView view, String url) {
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
    public static void display(ImageView view, String url, com.bumptech.glide.request.RequestListener listener) {
        loadUrlWithListener(view, url, -1, listener);
    }

    @MainThread
    public static void displayImage(ImageView view, String url) {
        loadUrl(view, url, -1);
    }

    /** Shows the image at the URL or file path, telling the Glide listener how the load went. */
    @MainThread
    @SuppressWarnings("rawtypes")
    public static void displayImage(ImageView view, String url, int placeHolder, com.bumptech.glide.request.RequestListener listener) {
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
        loadUrlRounded(view, url, -1, -1, null, cornerRadius);
    }

    /** Width of the screen in pixels. */
    public static float screenWidth() {
        return CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Loads with the image library's own request listener, which sees the result before the view. Generic, so that
     * a bare null goes to the shortened-name listener's form above.
     */
    @MainThread
    public static <L extends com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>> void loadUrl(
            ImageView view, String url, int placeHolder, int errorHolder, L listener) {
        if (view == null || ActivityUtils.isDestroyed(ActivityUtils.findActivity(view.getContext()))) {
            return;
        }
        com.bumptech.glide.Glide.with(view).load(url).placeholder(placeHolder).error(errorHolder)
                .listener(listener).into(view);
    }
}
