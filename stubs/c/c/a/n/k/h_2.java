// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): DiskCacheStrategy, holding the
// served one.
package c.c.a.n.k;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class h_2 {
    /** ALL */
    public static final h_2 a = new h_2(DiskCacheStrategy.ALL);
    /** NONE */
    public static final h_2 b = new h_2(DiskCacheStrategy.NONE);
    /** DATA */
    public static final h_2 c = new h_2(DiskCacheStrategy.DATA);
    /** RESOURCE */
    public static final h_2 d = new h_2(DiskCacheStrategy.RESOURCE);
    /** AUTOMATIC */
    public static final h_2 e = new h_2(DiskCacheStrategy.AUTOMATIC);

    public final DiskCacheStrategy real;

    h_2(DiskCacheStrategy real) {
        this.real = real;
    }
}
