// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): the CircleCrop transformation, the served one.
package c.c.a.n.m.c;

public class i_2 extends com.bumptech.glide.load.resource.bitmap.CircleCrop {
}
