/*
 * Decides which image a photo page shows after the cache lookup. If the small image's cached file
 * exists, that small image is displayed with an ImageLoadListener bound to this task; otherwise
 * the activity loads the big image directly.
 */
package cn.callalin.android.saturn.core.activity;

import app.debug.tools.ImageLoader;

import java.io.File;

public class CacheCheckTask implements Runnable {

    final ImageLoadTask imageLoadTask;
    private final File file;

    public CacheCheckTask(ImageLoadTask imageLoadTask, File file) {
        this.imageLoadTask = imageLoadTask;
        this.file = file;
    }

    @Override
    public void run() {
        if (file != null && file.exists()) {
            ImageLoader.displayImageWithListener(imageLoadTask.photoView,
                    imageLoadTask.photoData.getSmallImage().getUrl(),
                    new ImageLoadListener(this));
            return;
        }
        imageLoadTask.activity.loadBigImage(imageLoadTask.photoData, imageLoadTask.progressBar, imageLoadTask.photoView);
    }

}
