package cn.callalin.android.saturn.core.activity;

import android.widget.ProgressBar;

import app.core.util.ToastUtils;
import app.debug.tools.ImageLoader;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * Looks up the small image's cached file through CallalinConfig.execute. It then hands the result to
 * a CacheCheckTask posted through ToastUtils.post, which touches the views.
 */
public class ImageLoadTask implements Runnable {

    final ShowPhotoActivity activity;
    final ShowPhotoActivity.PhotoData photoData;
    final PhotoView photoView;
    final ProgressBar progressBar;

    public ImageLoadTask(ShowPhotoActivity activity,
                         ShowPhotoActivity.PhotoData photoData,
                         PhotoView photoView,
                         ProgressBar progressBar) {
        this.activity = activity;
        this.photoData = photoData;
        this.photoView = photoView;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        final File file = ImageLoader.getCachedFile(activity, photoData.getSmallImage().getUrl());
        ToastUtils.post(new CacheCheckTask(this, file));
    }

}
