// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): Target under its plain name in the shortened package.
package c.c.a.r.k;

public interface Target<R> extends i_2<R> {
    int SIZE_ORIGINAL = com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;
}
