// Stand-in for Glide under its shortened name (c.c.a = com.bumptech.glide): MultiTransformation under its plain name in the shortened package.
package c.c.a.n;

import com.bumptech.glide.load.Transformation;

public class MultiTransformation<T> extends d_2<T> {
    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        super(transformations);
    }
}
