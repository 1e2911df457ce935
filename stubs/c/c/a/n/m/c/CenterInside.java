// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): the CenterInside transformation under its plain name in the shortened package.
package c.c.a.n.m.c;

public class CenterInside extends h_2 {
}
