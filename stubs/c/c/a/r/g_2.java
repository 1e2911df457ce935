// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): RequestListener; RequestBuilder hands the served listener's calls on to it.
package c.c.a.r;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import c.c.a.r.k.i_2;

public interface g_2<R> {
    /** onLoadFailed */
    boolean a(@Nullable GlideException e, Object model, i_2<R> target, boolean isFirstResource);

    /** onResourceReady */
    boolean a(R resource, Object model, i_2<R> target, DataSource dataSource, boolean isFirstResource);
}
