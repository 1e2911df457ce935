// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): the CenterCrop transformation under its plain name in the shortened package.
package c.c.a.n.m.c;

public class CenterCrop extends g_2 {
}
