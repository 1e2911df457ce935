// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): the Glide entry point under its plain name in the shortened package.
package c.c.a;

public class Glide extends e_2 {
    protected Glide(com.bumptech.glide.Glide glide) {
        super(glide);
    }
}
