// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): the CenterInside transformation, the served one.
package c.c.a.n.m.c;

public class h_2 extends com.bumptech.glide.load.resource.bitmap.CenterInside {
}
