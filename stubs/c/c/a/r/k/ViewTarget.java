// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): ViewTarget: the view a request loads into.
package c.c.a.r.k;

import android.view.View;

public class ViewTarget<R> implements Target<R> {
    private final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    /** getView */
    public View c() {
        return view;
    }
}
