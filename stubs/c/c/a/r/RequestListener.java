// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): RequestListener under its plain name in the shortened package.
package c.c.a.r;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import c.c.a.r.k.Target;

public interface RequestListener<R> {
    /** onLoadFailed */
    boolean a(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource);

    /** onResourceReady */
    boolean a(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
