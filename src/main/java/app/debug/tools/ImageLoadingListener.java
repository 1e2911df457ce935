/*
 * Callbacks for one image load. Callers here may pass null for the failure reason and for the
 * bitmap.
 */
package app.debug.tools;

import android.graphics.Bitmap;
import android.view.View;

import cn.callalin.android.saturn.core.utils.FailReason;

/**
 * 描述：图片加载监听
 *
 */
public interface ImageLoadingListener {
    void onLoadingStarted(String uri, View view);

    void onLoadingFailed(String uri, View view, FailReason failReason);

    void onLoadingComplete(String uri, View view, Bitmap loadedImage);
}
