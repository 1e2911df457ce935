package app.common.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.common.image.glide.GlideImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;

import java.io.File;

/**
 * Static entry point. Every call builds a new GlideImageLoader, so no loader state is kept between
 * calls.
 */
public class ImageLoader {

    /**
     * 加载图片到ImageView上
     *
     * @param model     图片路径
     * @param view      将图片Display到的ImageView
     */
    public static void display(Object model, final ImageView view) {
        display(model, view, defaultOptions());
    }

    /**
     * 加载图片到ImageView上
     *
     * @param model     图片路径
     * @param view      将图片Display到的ImageView
     * @param options   加载和显示图片的选项
     */
    public static void display(Object model, final ImageView view, DisplayOptions options) {
        display(model, view, options, null, null);
    }

    /**
     * 加载图片到ImageView上
     *
     * @param model     图片路径
     * @param view      将图片Display到的ImageView
     * @param listener  显示图片回调
     */
    public static void display(Object model, final ImageView view, LoadingListener<Bitmap> listener) {
        display(model, view, defaultOptions(), listener, null);
    }

    /**
     * 加载图片到ImageView上
     *
     * @param model     图片路径
     * @param view      将图片Display到的ImageView
     * @param options   加载和显示图片的选项
     * @param listener  显示图片回调
     */
    public static void display(Object model, final ImageView view, DisplayOptions options, LoadingListener<Bitmap> listener) {
        display(model, view, options, listener, null);
    }

    /**
     * 加载图片到ImageView上
     *
     * @param model     图片路径
     * @param view      将图片Display到的ImageView
     * @param options   加载和显示图片的选项
     * @param listener  显示图片回调
     * @param progressListener 下载的进度
     */
    public static void display(Object model, final ImageView view, DisplayOptions options, LoadingListener<Bitmap> listener, ProgressListener progressListener) {
        // A null options falls back to defaults. The object is passed on as is. The loader may
        // switch its asBitmap on (when cornerRadius > 0 or a listener is given), so an instance
        // shared between calls keeps that change.
        new GlideImageLoader().display(view, model, options == null ? defaultOptions() : options, listener, progressListener);
    }

    /**
     * 加载model对应的图片文件到本地缓存
     *
     * @param model     图片路径
     * @param listener  加载图片回调
     */
    public static void downloadFile(Object model, final LoadingListener<File> listener) {
        // No forced refresh and no progress callback. With a null listener nothing is requested at
        // all, because the loader starts the request only when a listener exists.
        downloadFile(model, false, listener, null);
    }

    /**
     * 加载model对应的图片文件到本地缓存
     *
     * @param model     图片路径
     * @param forceRefresh 是否强制刷新
     * @param listener  加载图片回调
     * @param progressListener  下载进度
     */
    public static void downloadFile(Object model, boolean forceRefresh, final LoadingListener<File> listener, final ProgressListener progressListener) {
        new GlideImageLoader().downloadFile(model, forceRefresh, listener, progressListener);
    }

    /**
     * 加载model对应的Bitmap
     *
     * @param model     图片路径
     * @param listener  加载图片回调
     * @param progressListener  下载进度
     */
    public static void loadBitmap(Object model, final LoadingListener<Bitmap> listener, final ProgressListener progressListener) {
        // This always requests with forceRefresh set to true.
        new GlideImageLoader().loadBitmap(model, true, listener, progressListener);
    }

    /**
     * 获取默认的显示图片选项
     */
    public static DisplayOptions defaultOptions() {
        // width and height of -1 mean no resize, and cornerRadius 0 means no rounding.
        return new DisplayOptions();
    }

    public static DisplayOptions optionsWithoutError(int errorResId) {
        DisplayOptions options = new DisplayOptions();
        options.setWidth(-1);
        return options;
    }

    /**
     * 获取按照指定大小裁剪的显示图片选项
     */
    public static DisplayOptions optionsWithSize(int width, int height) {
        DisplayOptions options = new DisplayOptions();
        options.setWidth(width);
        options.setHeight(height);
        return options;
    }

    /**
     * 获取按照位图显示的图片选项
     */
    public static DisplayOptions optionsAsBitmap(boolean asBitmap) {
        DisplayOptions options = new DisplayOptions();
        options.setAsBitmap(asBitmap);
        return options;
    }


    /**
     * Fields are public and mutable. width and height take effect only when > 0. If only one is
     * set, the other side keeps the original size.
     */
    public static class DisplayOptions {

        public int width = -1;
        public int height = -1;
        public int cornerRadius = 0;
        public int placeholderResId = R.drawable.toutiao__default_image;
        /**
         * This is copied from placeholderResId once, at construction. A later setPlaceholderResId
         * does not change the error image, so set both if they should match.
         */
        public int errorResId = placeholderResId;
        public boolean animate = true;

        // 是否以bitmap形式显示（只有通过bitmap显示圆图或圆角图）
        public boolean asBitmap = false;


        /**
         * 设置加载失败时默认的图资源
         *
         * @param errorResId    加载失败时默认的图资源ID
         */
        public DisplayOptions setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        /**
         * 指定显示到ImageView中的图片的高度，单位：像素
         *
         * @param height    显示到ImageView中的图片的高度，单位：像素
         */
        public DisplayOptions setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 设置加载图片时默认的占位图资源
         *
         * @param placeholderResId    加载图片时默认显示的图片资源ID
         */
        public DisplayOptions setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        /** The picture shown while loading and when loading fails. */
        public DisplayOptions setDefaultImage(int resId) {
            this.placeholderResId = resId;
            this.errorResId = resId;
            return this;
        }

        /**
         * 设置图片4个角的圆角弧度
         *
         * @param cornerRadius    图片4个角的圆角弧度
         */
        public DisplayOptions setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * 指定显示到ImageView中的图片的宽度，单位：像素
         *
         * @param width    显示到ImageView中的图片的宽度，单位：像素
         */
        public DisplayOptions setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * 设置图片以什么形式进行显示，true则为以Bitmap形式显示，false则为以Drawable形式显示
         * 默认以Drawable形式显示
         *
         * @param asBitmap    true则为以Bitmap形式显示，false则为以Drawable形式显示
         */
        public DisplayOptions setAsBitmap(boolean asBitmap) {
            // The loader forces this to true when cornerRadius > 0 or a LoadingListener is given,
            // whatever was set here.
            this.asBitmap = asBitmap;
            return this;
        }

        /**
         * 设置图片加载动画是否打开，默认为true
         *
         * @param animate    是否打开图片加载动画
         */
        public DisplayOptions setAnimate(boolean animate) {
            this.animate = animate;
            return this;
        }
    }

    /**
     * downloadFile and loadBitmap always pass a null view to these callbacks. onLoadingStarted is
     * always delivered on the main thread. model must be non-null whenever a listener is given,
     * since its toString() is what gets reported.
     */
    public interface LoadingListener<T> {

        /**
         * 加载开始时的回调
         *
         * @param imageUrl   加载的图片的Url
         * @param view    待显示图片的View，可能为空
         */
        void onLoadingStarted(String imageUrl, View view);

        /**
         * 加载失败时的回调
         *
         * @param imageUrl   加载的图片的Url
         * @param view   待显示图片的View，可能为空
         * @param failCause   加载失败的异常
         * @return true: 已处理  false：没处理
         */
        boolean onLoadingFailed(String imageUrl, View view, Throwable failCause);

        /**
         * 加载成功时的回调
         *
         * @param imageUrl   加载的图片的Url
         * @param view   待显示图片的View，可能为空
         * @param resource   每次回调的图片加载资源，设置为bitmap格式时resource为Bitmap，url格式为File
         * @return true: 已处理  false：没处理
         */
        boolean onLoadingComplete(String imageUrl, View view, T resource);

    }

    /**
     * percent is loaded * 100 / total, computed in long and truncated. For example, 512 of 2048
     * bytes gives 25. It is not called when the total size is 0 or less, which also avoids
     * dividing by zero.
     */
    public interface ProgressListener {

        /**
         * 加载时更新加载进度的回调
         *
         * @param view   待显示图片的View，可能为空
         * @param url   加载的图片的Url
         * @param percent   加载百分比，50表示加载50%
         */
        void onProgress(View view, String url, int percent);

    }

}
