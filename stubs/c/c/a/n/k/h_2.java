// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): DiskCacheStrategy's constants, the served ones.
package c.c.a.n.k;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class h_2 {
    /** ALL */
    public static final DiskCacheStrategy a = DiskCacheStrategy.ALL;
    /** NONE */
    public static final DiskCacheStrategy b = DiskCacheStrategy.NONE;
    /** DATA */
    public static final DiskCacheStrategy c = DiskCacheStrategy.DATA;
    /** RESOURCE */
    public static final DiskCacheStrategy d = DiskCacheStrategy.RESOURCE;
    /** AUTOMATIC */
    public static final DiskCacheStrategy e = DiskCacheStrategy.AUTOMATIC;
}
