/*
 * Downloads images into an app cache directory and answers whether a URL already has a cached file
 * there. A URL maps to a file name under cachePath through FileNameUtil, and download asks Glide
 * for a Bitmap and hands it to ImageTarget. For a non-null bitmap, ImageTarget runs a BitmapSaver
 * through CallalinConfig.execute. The saver writes the file with BitmapUtils, then posts a
 * ResultNotifier through ToastUtils.post, which calls the callback's onSuccess or onFailure. Load
 * failures and null bitmaps go straight to onFailure, and each callback call is skipped when the
 * callback is null.
 */
package imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.image.ImageLoader;

import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.core.httpclient.cache.FileCache;
import app.core.util.BitmapUtils;
import app.moon.util.FileNameUtil;
import lib.common.app.moon.util.ImageLoadCallbacks;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.File;

public class ImageCache {
    /**
     * Set once in the constructor from FileCache.getCacheDir; getCachePath and isCached build
     * every file path under it.
     */
    public String cachePath;

    public ImageCache() {
        cachePath = FileCache.getCacheDir(CallalinConfig.getContext(), false).getAbsolutePath();
    }

    /**
     * Returns the instance created when Holder is first loaded; the public constructor can still
     * create others.
     */
    public static ImageCache getInstance() {
        return Holder.instance;
    }

    public static void loadImage(String imageUrl, ImageView imageView) {
        ImageLoader.loadUrl(imageView, imageUrl, null);
    }

    /**
     * The save path and extension both come from the same imageUrl before loading starts, and the
     * callback is reached only through ImageTarget and its saver, never directly here.
     */
    public void download(final String imageUrl, final ImageLoadCallbacks.Callback callback) {
        String saveFilePath = getCachePath(imageUrl);
        String fileExtension = getFileExtension(imageUrl);
        Glide.with(CallalinConfig.getContext()).asBitmap()
                .load(imageUrl)
                .into(new ImageTarget(this, saveFilePath, fileExtension, callback));
    }

    /**
     * Takes the text after the last dot only when that dot comes after the last slash, so a dot in
     * a host or directory is ignored: "a.b/c" gives "png", "x/y.jpg" gives "jpg", and
     * "x/y.jpg?s=1" gives "jpg?s=1".
     */
    public String getFileExtension(String imageUrl) {
        int index = imageUrl.lastIndexOf(".");
        String imageExtension = "png";
        if (index != -1 && index > imageUrl.lastIndexOf("/")) {
            imageExtension = imageUrl.substring(index + 1);
        }
        return imageExtension;
    }

    /**
     * Only checks that a file exists at the mapped path, not that it is complete or decodable; an
     * exception while building the path is logged and reported as not cached.
     */
    public boolean isCached(String imgUrl) {
        try {
            String cachePath = getCachePath(imgUrl);
            File file = new File(cachePath);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            Logger.log("Moon", e);
        }
        return false;
    }

    public String getCachePath(String imgPath) {
        return cachePath + File.separator + FileNameUtil.getFileName(imgPath);
    }

    /**
     * 静态内部类实现单例
     */
    public static class Holder {
        public static ImageCache instance = new ImageCache();
    }

    private static class ImageTarget extends SimpleTarget<Bitmap> {
        private final String filePath;
        private final String extension;
        private final ImageLoadCallbacks.Callback callback;

        private ImageTarget(ImageCache imageCache, String saveFilePath, String fileExtension, ImageLoadCallbacks.Callback callback) {
            this.filePath = saveFilePath;
            this.extension = fileExtension;
            this.callback = callback;
        }

        @Override
        public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
            if (bitmap != null) {
                // Saving is passed to a Runnable run by CallalinConfig.execute instead of being
                // done inside this Glide callback.
                CallalinConfig.execute(new BitmapSaver(this, bitmap));
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (callback != null) {
                callback.onFailure();
            }
        }

        private static class BitmapSaver implements Runnable {
            private final ImageTarget target;
            private final Bitmap bitmap;

            BitmapSaver(ImageTarget target, Bitmap bitmap) {
                this.target = target;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                boolean isSaved = BitmapUtils.saveBitmap(target.filePath, target.extension, bitmap);
                // The save result travels in a ResultNotifier run by ToastUtils.post, so the
                // callback fires from that posted task rather than from the saving task.
                ToastUtils.post(new ResultNotifier(this, isSaved));
            }

            private static class ResultNotifier implements Runnable {
                private final BitmapSaver saver;
                private final boolean isSaved;

                ResultNotifier(BitmapSaver saver, boolean isSaved) {
                    this.saver = saver;
                    this.isSaved = isSaved;
                }

                @Override
                public void run() {
                    if (isSaved) {
                        if (saver.target.callback != null) {
                            saver.target.callback.onSuccess(saver.bitmap);
                        }
                    } else {
                        if (saver.target.callback != null) {
                            saver.target.callback.onFailure();
                        }
                    }
                }
            }
        }

    }
}
