/*
 * Glide listener that carries one load's URL, view and caller listeners, and turns Glide's outcome
 * into ImageLoadingListener calls. A failure is reported with a null reason. On success, progress
 * is reported as complete and completion follows: at once with no bitmap, or, when skipDecode is
 * false, after an ImageDecodeTask decodes the image on a background executor. Both methods return
 * false, so Glide still sets its own result or error on the target.
 */
package app.debug.tools;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.callalin.android.core.config.CallalinConfig;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ImageRequestListener implements RequestListener {
    final ImageLoadingListener listener;
    final String url;
    final ImageView view;
    final ImageProgressListener progressListener;
    final boolean skipDecode;

    ImageRequestListener(ImageLoadingListener listener, String url, ImageView view, ImageProgressListener progressListener, boolean skipDecode) {
        this.listener = listener;
        this.url = url;
        this.view = view;
        this.progressListener = progressListener;
        this.skipDecode = skipDecode;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        if (listener != null) {
            listener.onLoadingFailed(url, view, null);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (progressListener != null) {
            progressListener.onProgress(url, view, 100, 100);
        }
        if (skipDecode) {
            if (listener != null) {
                listener.onLoadingComplete(url, view, null);
            }
        } else {
            CallalinConfig.execute(new ImageDecodeTask(this));
        }
        return false;
    }
}
