// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): RequestOptions, holding the served one.
package c.c.a.r;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;

public class h_2 {
    public com.bumptech.glide.request.RequestOptions real = new com.bumptech.glide.request.RequestOptions();

    /** placeholder */
    public h_2 d(int resourceId) {
        real = real.placeholder(resourceId);
        return this;
    }

    /** error */
    public h_2 a(int resourceId) {
        real = real.error(resourceId);
        return this;
    }

    /** override(size) */
    public h_2 c(int size) {
        real = real.override(size);
        return this;
    }

    /** diskCacheStrategy */
    public h_2 a(c.c.a.n.k.h_2 strategy) {
        real = real.diskCacheStrategy(strategy.real);
        return this;
    }

    /** transform */
    public h_2 a(Transformation<Bitmap> transformation) {
        real = real.transform(transformation);
        return this;
    }

    /** format */
    public h_2 a(DecodeFormat format) {
        real = real.format(format);
        return this;
    }

    /** skipMemoryCache */
    public h_2 b(boolean skip) {
        real = real.skipMemoryCache(skip);
        return this;
    }

    /** useUnlimitedSourceGeneratorsPool */
    public h_2 a(boolean flag) {
        real = real.useUnlimitedSourceGeneratorsPool(flag);
        return this;
    }
}
