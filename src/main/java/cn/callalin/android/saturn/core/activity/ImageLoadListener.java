/*
 * Reacts to the small-image display that CacheCheckTask starts. A failed load posts a LoadFailure
 * and a completed load posts a LoadSuccess through ToastUtils.post, and each is given this
 * listener, which carries the CacheCheckTask. The start hook does nothing.
 */
package cn.callalin.android.saturn.core.activity;

import android.graphics.Bitmap;
import android.view.View;

import app.core.util.ToastUtils;
import app.debug.tools.ImageLoadingListener;

import cn.callalin.android.saturn.core.utils.FailReason;

public class ImageLoadListener implements ImageLoadingListener {

    /**
     * Null when the listener is built with the no-argument constructor.
     */
    final CacheCheckTask cacheCheckTask;

    public ImageLoadListener(CacheCheckTask cacheCheckTask) {
        this.cacheCheckTask = cacheCheckTask;
    }

    /** A listener of no cache check, for callers that override all three hooks. */
    public ImageLoadListener() {
        this(null);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ToastUtils.post(new LoadFailure(this));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ToastUtils.post(new LoadSuccess(this));
    }

}
