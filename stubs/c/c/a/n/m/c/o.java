// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): the FitCenter transformation, the served one.
package c.c.a.n.m.c;

public class o extends com.bumptech.glide.load.resource.bitmap.FitCenter {
}
