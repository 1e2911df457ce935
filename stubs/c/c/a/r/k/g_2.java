// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): a custom target of a given size (SimpleTarget), on the served CustomTarget.
package c.c.a.r.k;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import c.c.a.r.l.b_2;

public abstract class g_2<Z> extends CustomTarget<Z> {
    public g_2(int width, int height) {
        super(width, height);
    }

    /** onResourceReady */
    public abstract void a(@NonNull Z resource, @Nullable b_2<? super Z> transition);

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        a(resource, transition == null ? null : transition::transition);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
