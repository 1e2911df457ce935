/*
 * Loads images through Glide in three ways: into an ImageView, as a downloaded File, or as a
 * Bitmap with no view. Each entry point builds a RequestOptions from the caller's flags. It then
 * attaches a listener that forwards Glide's failure, success and progress to
 * ImageLoader.LoadingListener and ProgressListener, and starts the request. display uses
 * into(view) and returns without doing anything when the view's context unwraps to a destroyed
 * Activity. downloadFile and loadBitmap use CallalinConfig's context and start a request only when
 * at least one listener is given; on the main thread they submit from a background task, and
 * elsewhere they block on the future. onLoadingStarted is posted to the main thread when the
 * caller runs elsewhere.
 */
package app.common.image.glide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.common.image.ImageLoader;
import app.core.listener.ImageLoadListener;
import app.core.util.ToastUtils;
import app.video.detail2.NewsUtils;

import cn.callalin.android.core.config.CallalinConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Has no instance fields, so separate instances share no state and each call sets up its own
 * request.
 */
public class GlideImageLoader {

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    /**
     * Draws the drawable at its intrinsic size. Any non-opaque drawable gets ARGB_8888 to keep
     * alpha, and opaque ones use the smaller RGB_565. Bitmap.createBitmap rejects a width or
     * height of zero or less, so the drawable must report positive intrinsic sizes.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        // A drawable paints only inside its bounds, so without this call it would draw nothing
        // onto the canvas.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Must run where Glide's into() is allowed, which is the main thread. The options object
     * passed in may be changed here: asBitmap is set to true when a corner radius or a listener is
     * given.
     */
    public void display(final ImageView view, Object model, ImageLoader.DisplayOptions options,
                        final ImageLoader.LoadingListener<Bitmap> listener, final ImageLoader.ProgressListener progressListener) {
        // getActivity returns null for a context with no Activity behind it, such as an
        // application context. isDestroyed is then false and the load goes ahead.
        if (isDestroyed(getActivity(view.getContext()))) {
            return;
        }
        if (options == null) {
            options = new ImageLoader.DisplayOptions();
        }
        // When animate is false, the request also skips Glide's memory cache. The disk cache uses
        // AUTOMATIC in either case.
        RequestOptions glideRequestOptions = new RequestOptions()
                .placeholder(options.placeholderResId)
                .error(options.errorResId)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(!options.animate);
        // A non-positive side keeps the source size on that axis. For example, width 300 and
        // height -1 give override(300, SIZE_ORIGINAL), and 300 by 200 gives override(300, 200).
        if (options.width > 0 || options.height > 0) {
            if (options.width > 0 && options.height <= 0) {
                glideRequestOptions.override(options.width, Target.SIZE_ORIGINAL);
            } else if (options.width <= 0 && options.height > 0) {
                glideRequestOptions.override(Target.SIZE_ORIGINAL, options.height);
            } else {
                glideRequestOptions.override(options.width, options.height);
            }
        }
        // The crop step for rounded corners follows the view's scale type, because the transform
        // replaces the scaling that into(view) would otherwise pick from the ImageView.
        if (options.cornerRadius > 0) {
            options.setAsBitmap(true);
            glideRequestOptions.transform(createScaleTransform(view, options.cornerRadius));
        }
        // A listener forces the Bitmap path, so its callbacks receive the decoded Bitmap directly.
        if (listener != null) {
            options.setAsBitmap(true);
        }
        // The unlimited source pool is used unless NewsUtils.isLocalPageEnabled() returns true.
        glideRequestOptions.useUnlimitedSourceGeneratorsPool(!NewsUtils.isLocalPageEnabled());
        final RequestManager requestManager = Glide.with(view.getContext());
        if (options.asBitmap) {
            RequestBuilder<Bitmap> dr = requestManager.asBitmap().load(model)
                    .apply(glideRequestOptions);
            if (listener != null || progressListener != null) {
                dr.addListener(new ImageLoadListener<Bitmap>(model) {
                    @Override
                    public void onProgress(String url, long loaded, long total) {
                        // Multiplying before dividing, in long arithmetic, keeps small fractions
                        // from truncating to zero. For example, 512 of 2048 bytes gives 51200 /
                        // 2048 = 25.
                        if (total > 0 && progressListener != null) {
                            progressListener.onProgress(view, url, (int) (loaded * 100 / total));
                        }
                    }
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            // Reports the view that Glide is drawing into when the target is a
                            // ViewTarget, and otherwise the view that was passed in.
                            View targetView = target instanceof ViewTarget ? ((ViewTarget) target).getView() : view;
                            return listener.onLoadingFailed(model.toString(), targetView, e);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadComplete(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            View targetView = target instanceof ViewTarget ? ((ViewTarget) target).getView() : view;
                            return listener.onLoadingComplete(model.toString(), targetView, resource);
                        }
                        return false;
                    }
                });
            }
            dr.into(view);
        } else {
            // Reached only when there is no corner radius, no listener and asBitmap is false. Any
            // non-null listener set asBitmap at the earlier step, so here listener is always null.
            RequestBuilder<Drawable> dr = Glide.with(view.getContext())
                    .load(model)
                    .apply(glideRequestOptions);
            if (listener != null || progressListener != null) {
                dr.addListener(new ImageLoadListener<Drawable>(model) {
                    @Override
                    public void onProgress(String url, long loaded, long total) {
                        // Here progressListener is non-null: the enclosing check passed while
                        // listener is null. The complete and failure callbacks below therefore
                        // always return false.
                        if (total > 0) {
                            progressListener.onProgress(view, url, (int) (loaded * 100 / total));
                        }
                    }

                    @Override
                    public boolean onLoadComplete(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            View targetView = target instanceof ViewTarget ? ((ViewTarget) target).getView() : view;
                            return listener.onLoadingComplete(model.toString(), targetView, toBitmap(resource));
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            View targetView = target instanceof ViewTarget ? ((ViewTarget) target).getView() : view;
                            return listener.onLoadingFailed(model.toString(), targetView, e);
                        }
                        return false;
                    }
                });
            }
            dr.into(view);
        }
        // Called only after the request has been handed to Glide.
        if (listener != null) {
            if (ToastUtils.isMainThread()) {
                listener.onLoadingStarted(model.toString(), view);
            } else {
                ToastUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadingStarted(model.toString(), view);
                    }
                });
            }
        }
    }

    /**
     * Does nothing unless listener or progressListener is non-null. The view argument of every
     * callback is null.
     */
    public void downloadFile(final Object model, boolean forceRefresh, final ImageLoader.LoadingListener<File> listener, final ImageLoader.ProgressListener progressListener) {
        // DATA stores the original fetched bytes on disk, which matches a request for the
        // downloaded File. The memory cache is bypassed.
        RequestOptions glideRequestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // A forced refresh, like the local-page flag, turns off the unlimited source pool.
        glideRequestOptions.useUnlimitedSourceGeneratorsPool(!forceRefresh && !NewsUtils.isLocalPageEnabled());
        final RequestBuilder<File> downloadFileRequestBuilder = Glide.with(CallalinConfig.getContext()).downloadOnly().apply(glideRequestOptions).load(model);
        if (listener != null || progressListener != null) {
            // With a progress listener, ImageLoadListener is attached so progress can be reported.
            // Otherwise a plain Glide RequestListener is enough.
            if (progressListener != null) {
                downloadFileRequestBuilder.addListener(new ImageLoadListener<File>(model) {
                    @Override
                    public void onProgress(String url, long loaded, long total) {
                        if (total > 0) {
                            // No view exists for a file download, so null is passed as the view.
                            progressListener.onProgress(null, url, (int) (loaded * 100 / total));
                        }
                    }

                    @Override
                    public boolean onLoadComplete(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            return listener.onLoadingComplete(model.toString(), null, resource);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        if (listener != null) {
                            return listener.onLoadingFailed(model.toString(), null, e);
                        }
                        return false;
                    }
                });
            } else {
                // listener is non-null here, because progressListener is null and the enclosing
                // check passed. Its return value goes straight to Glide as the flag for an
                // already-handled event.
                downloadFileRequestBuilder.addListener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        return listener.onLoadingFailed(model.toString(), null, e);
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        return listener.onLoadingComplete(model.toString(), null, resource);
                    }
                });
            }
            if (listener != null) {
                if (ToastUtils.isMainThread()) {
                    listener.onLoadingStarted(model.toString(), null);
                } else {
                    ToastUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadingStarted(model.toString(), null);
                        }
                    });
                }
            }
            // 主线程中不阻塞等待，交给后台执行
            if (ToastUtils.isMainThread()) {
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The returned future is not awaited. The result and Glide load
                            // failures arrive through the listener, and the catch only covers
                            // exceptions thrown while submitting.
                            downloadFileRequestBuilder.submit();
                        } catch (Throwable cause) {
                            if (listener != null) {
                                listener.onLoadingFailed(model.toString(), null, cause);
                            }
                        }
                    }
                });
            } else {
                try {
                    // Off the main thread the caller waits in get() until the request ends. A failed
                    // load is already reported by the request listener; other exceptions, including
                    // interruption, are passed to onLoadingFailed.
                    downloadFileRequestBuilder.submit().get();
                } catch (Throwable cause) {
                    // ExecutionException is skipped because it wraps a load failure that the
                    // request listener has already reported, so reporting it here would call
                    // onLoadingFailed twice.
                    if (listener != null && !(cause instanceof ExecutionException)) {
                        listener.onLoadingFailed(model.toString(), null, cause);
                    }
                }
            }
        }
    }

    /**
     * Follows ContextWrapper.getBaseContext() until an Activity is found. A wrapper around a
     * wrapper around an Activity takes two recursive steps, and a chain ending in a non-wrapper,
     * non-Activity context yields null.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isDestroyed(Activity activity) {
        // The SDK check comes first because Activity.isDestroyed() exists only from
        // JELLY_BEAN_MR1. Older devices and a null activity both give false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity != null && activity.isDestroyed();
    }

    /**
     * CENTER_INSIDE keeps the whole image inside the view, and the FIT_* types fit to the centre.
     * CENTER, CENTER_CROP, MATRIX and any other type fall to the default center-crop.
     * RoundedCorners is applied after the crop, so the corners land on the visible edges.
     */
    public static MultiTransformation<Bitmap> createScaleTransform(ImageView view, int radius) {
        switch (view.getScaleType()) {
            case CENTER_INSIDE:
                return new MultiTransformation<>(new CenterInside(), new RoundedCorners(radius));
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                return new MultiTransformation<>(new FitCenter(), new RoundedCorners(radius));
            default:
                return new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius));
        }
    }

    /**
     * Follows the same flow as downloadFile, but decodes to a Bitmap and caches the decoded
     * resource on disk (RESOURCE) rather than the source bytes. It does nothing when both
     * listeners are null.
     */
    public void loadBitmap(final Object model, boolean forceRefresh, final ImageLoader.LoadingListener<Bitmap> listener, final ImageLoader.ProgressListener progressListener) {
        RequestOptions glideRequestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        glideRequestOptions.useUnlimitedSourceGeneratorsPool(!forceRefresh && !NewsUtils.isLocalPageEnabled());
        final RequestBuilder<Bitmap> downloadFileRequestBuilder = Glide.with(CallalinConfig.getContext()).asBitmap().apply(glideRequestOptions).load(model);
        if (listener != null || progressListener != null) {
            if (progressListener != null) {
                downloadFileRequestBuilder.addListener(new ImageLoadListener<Bitmap>(model) {
                    @Override
                    public void onProgress(String url, long loaded, long total) {
                        if (total > 0) {
                            progressListener.onProgress(null, url, (int) (loaded * 100 / total));
                        }
                    }

                    @Override
                    public boolean onLoadComplete(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            return listener.onLoadingComplete(model.toString(), null, resource);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            return listener.onLoadingFailed(model.toString(), null, e);
                        }
                        return false;
                    }
                });
            } else {
                downloadFileRequestBuilder.addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return listener.onLoadingFailed(model.toString(), null, e);
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap resource, final Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Delivers the Bitmap on the main thread. When called elsewhere, it posts
                        // the listener call and returns false, so the listener's own result is not
                        // seen by Glide.
                        if (ToastUtils.isMainThread()) {
                            return listener.onLoadingComplete(model.toString(), null, resource);
                        } else {
                            ToastUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onLoadingComplete(model.toString(), null, resource);
                                }
                            });
                        }
                        // Returning false lets Glide also deliver the Bitmap to the request's
                        // target, the future from submit().
                        return false;
                    }
                });
            }
            if (listener != null) {
                if (ToastUtils.isMainThread()) {
                    listener.onLoadingStarted(model.toString(), null);
                } else {
                    ToastUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadingStarted(model.toString(), null);
                        }
                    });
                }
            }
            // 主线程中不阻塞等待，交给后台执行
            if (ToastUtils.isMainThread()) {
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            downloadFileRequestBuilder.submit();
                        } catch (Throwable cause) {
                            if (listener != null) {
                                listener.onLoadingFailed(model.toString(), null, cause);
                            }
                        }
                    }
                });
            } else {
                try {
                    // Blocks this thread until the Bitmap is ready or the load fails. Exceptions
                    // are handled as in downloadFile.
                    downloadFileRequestBuilder.submit().get();
                } catch (Throwable cause) {
                    if (listener != null && !(cause instanceof ExecutionException)) {
                        listener.onLoadingFailed(model.toString(), null, cause);
                    }
                }
            }
        }
    }
}
