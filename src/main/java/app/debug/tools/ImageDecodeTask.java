/*
 * Runs off the UI thread. It downloads the request's URL to a file through Glide, blocking on the
 * result, decodes that file into a bitmap and posts a BitmapDisplayTask to the UI thread. Any
 * failure is only printed, and the listener hears nothing.
 */
package app.debug.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.core.util.ToastUtils;
import cn.callalin.android.core.config.CallalinConfig;

import com.bumptech.glide.Glide;

class ImageDecodeTask implements Runnable {
    /**
     * Read by BitmapDisplayTask to find the view, URL and listener.
     */
    final ImageRequestListener requestListener;

    ImageDecodeTask(ImageRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(
                    Glide.with(CallalinConfig.getContext())
                            .download(requestListener.url)
                            .submit()
                            .get()
                            .getAbsolutePath()
            );
            ToastUtils.runOnUiThread(new BitmapDisplayTask(this, bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
