// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): the Target a request listener is told of.
package c.c.a.r.k;

public interface i_2<R> {
}
