// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): RequestManager, handing on to the served one.
package c.c.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public class RequestManager {
    public final com.bumptech.glide.RequestManager real;

    public RequestManager(com.bumptech.glide.RequestManager real) {
        this.real = real;
    }

    /** asBitmap */
    public h_2<Bitmap> b() {
        return new h_2<>(real.asBitmap());
    }

    /** asDrawable */
    public h_2<Drawable> e() {
        return new h_2<>(real.asDrawable());
    }

    /** downloadOnly */
    public h_2<File> d() {
        return new h_2<>(real.downloadOnly());
    }

    /** asFile */
    public h_2<File> f() {
        return new h_2<>(real.asFile());
    }

    /** as(resourceClass) */
    public <R> h_2<R> a(Class<R> resourceClass) {
        return new h_2<>(real.as(resourceClass));
    }

    /** load(model) */
    public h_2<Drawable> b(Object model) {
        return new h_2<>(real.load(model));
    }

    /** download(model): the source goes into the disk cache and the request yields its file */
    public h_2<File> a(Object model) {
        return new h_2<>(real.download(model));
    }

    /** applyDefaultRequestOptions */
    public RequestManager a(c.c.a.r.h_2 options) {
        real.applyDefaultRequestOptions(options.real);
        return this;
    }
}
