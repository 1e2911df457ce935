// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): the RequestBuilder's shortened name.
package c.c.a;

public class h_2<T> extends RequestBuilder<T> {
    public h_2(com.bumptech.glide.RequestBuilder<T> real) {
        super(real);
    }
}
