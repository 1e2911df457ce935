// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): MultiTransformation, the served one.
package c.c.a.n;

import com.bumptech.glide.load.Transformation;

public class d_2<T> extends com.bumptech.glide.load.MultiTransformation<T> {
    @SafeVarargs
    public d_2(Transformation<T>... transformations) {
        super(transformations);
    }
}
