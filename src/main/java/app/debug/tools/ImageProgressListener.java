/*
 * Reports how far an image load has got, as current of total.
 */
package app.debug.tools;

import android.view.View;

/**
 * 描述：图片加载进度监听
 *
 */
public interface ImageProgressListener {

    void onProgress(String imageUri, View view, int current, int total);

}
