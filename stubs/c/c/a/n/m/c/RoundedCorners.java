// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): the RoundedCorners transformation under its plain name in the shortened package.
package c.c.a.n.m.c;

public class RoundedCorners extends s {
    public RoundedCorners(int roundingRadius) {
        super(roundingRadius);
    }
}
