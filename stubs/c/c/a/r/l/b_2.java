// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): Transition.
package c.c.a.r.l;

import com.bumptech.glide.request.transition.Transition;

public interface b_2<R> extends Transition<R> {
}
