package app.core.listener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide request listener for one model (an image address): the loaded resource goes to
 * onLoadComplete, after the download's progress, which is reported whole once the resource is
 * ready (the loader gives no partial progress).
 */
public abstract class ImageLoadListener<T> implements RequestListener<T> {

    public final Object model;

    public ImageLoadListener(Object model) {
        this.model = model;
    }

    /** Progress of the model's download, loaded out of total. */
    public void onProgress(String url, long loaded, long total) {
    }

    public abstract boolean onLoadComplete(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource);

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        onProgress(String.valueOf(this.model), 1, 1);
        return onLoadComplete(resource, model, target, dataSource, isFirstResource);
    }
}
