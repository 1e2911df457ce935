// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): RequestBuilder, handing on to the served one. Every call yields the shortened form h_2.
package c.c.a;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import c.c.a.r.RequestListener;
import c.c.a.r.g_2;
import c.c.a.r.k.ViewTarget;

public class RequestBuilder<T> {
    public final com.bumptech.glide.RequestBuilder<T> real;

    public RequestBuilder(com.bumptech.glide.RequestBuilder<T> real) {
        this.real = real;
    }

    /** apply(options) */
    public h_2<T> a(c.c.a.r.h_2 options) {
        return new h_2<>(real.apply(options.real));
    }

    /** load(model) */
    public h_2<T> a(Object model) {
        return new h_2<>(real.load(model));
    }

    /** load(resourceId) */
    public h_2<T> a(int resourceId) {
        return new h_2<>(real.load(resourceId));
    }

    /** override(width, height) */
    public h_2<T> a(int width, int height) {
        return new h_2<>(real.override(width, height));
    }

    /** dontAnimate */
    public h_2<T> c() {
        return new h_2<>(real.dontAnimate());
    }

    /** addListener */
    public h_2<T> b(final g_2<T> listener) {
        return new h_2<>(real.addListener(new com.bumptech.glide.request.RequestListener<T>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
                return listener.a(e, model, wrap(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
                return listener.a(resource, model, wrap(target), dataSource, isFirstResource);
            }
        }));
    }

    /** addListener */
    public h_2<T> b(final RequestListener<T> listener) {
        return new h_2<>(real.addListener(new com.bumptech.glide.request.RequestListener<T>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
                return listener.a(e, model, wrap(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
                return listener.a(resource, model, wrap(target), dataSource, isFirstResource);
            }
        }));
    }

    /** into(imageView) */
    public com.bumptech.glide.request.target.ViewTarget<ImageView, T> a(ImageView view) {
        return real.into(view);
    }

    /** into(target) */
    public Target<T> a(Target<T> target) {
        return real.into(target);
    }

    /** submit(width, height) */
    public FutureTarget<T> c(int width, int height) {
        return real.submit(width, height);
    }

    /** submit() */
    public FutureTarget<T> N() {
        return real.submit();
    }

    static <T> c.c.a.r.k.Target<T> wrap(Target<T> target) {
        if (target instanceof com.bumptech.glide.request.target.ViewTarget) {
            return new ViewTarget<>(((com.bumptech.glide.request.target.ViewTarget<?, T>) target).getView());
        }
        return new c.c.a.r.k.Target<T>() {
        };
    }
}
