// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): the Glide entry point, handing on to the served glide 4.12.0.
package c.c.a;

import android.content.Context;

public class e_2 {
    public final com.bumptech.glide.Glide glide;

    protected e_2(com.bumptech.glide.Glide glide) {
        this.glide = glide;
    }

    /** with(context) */
    public static RequestManager e(Context context) {
        return new RequestManager(com.bumptech.glide.Glide.with(context));
    }

    /** get(context) */
    public static e_2 b(Context context) {
        return new e_2(com.bumptech.glide.Glide.get(context));
    }

    /** clearMemory */
    public void a() {
        glide.clearMemory();
    }
}
