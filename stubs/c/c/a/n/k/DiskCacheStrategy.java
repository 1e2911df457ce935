// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): DiskCacheStrategy under its plain
// name in the shortened package.
package c.c.a.n.k;

public class DiskCacheStrategy extends h_2 {
    DiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy real) {
        super(real);
    }
}
