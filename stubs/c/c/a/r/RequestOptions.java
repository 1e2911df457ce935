// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): RequestOptions under its plain name in the shortened package.
package c.c.a.r;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class RequestOptions extends h_2 {
    @Override
    public RequestOptions d(int resourceId) {
        super.d(resourceId);
        return this;
    }

    @Override
    public RequestOptions a(int resourceId) {
        super.a(resourceId);
        return this;
    }

    @Override
    public RequestOptions b(boolean skip) {
        super.b(skip);
        return this;
    }

    public RequestOptions diskCacheStrategy(c.c.a.n.k.h_2 strategy) {
        a(strategy);
        return this;
    }

    public RequestOptions override(int width, int height) {
        real = real.override(width, height);
        return this;
    }

    public RequestOptions transform(Transformation<Bitmap> transformation) {
        a(transformation);
        return this;
    }
}
