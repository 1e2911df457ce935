/*
 * Loads images into a circular frame by overriding the Glide option hook of its parent view. The
 * view's scale type picks a matching Glide scaling step, which is chained before a circle crop,
 * and the parent then applies the options to the request.
 */
package cn.callalin.android.image.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;

public class CallalinCircleImageView extends CallalinImageView {
    public CallalinCircleImageView(Context context) {
        super(context);
    }

    public CallalinCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RequestBuilder applyOptions(RequestBuilder builder, RequestOptions options) {
        // The scaling transform comes first in the MultiTransformation, so the circle is cut from
        // the already scaled bitmap. FIT_START, FIT_END and FIT_XY are all mapped to FitCenter.
        switch (getScaleType()) {
            case CENTER_INSIDE:
                options.transform(new MultiTransformation(new CenterInside(), new CircleCrop()));
                break;
            case CENTER_CROP:
                options.transform(new MultiTransformation(new CenterCrop(), new CircleCrop()));
                break;
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                options.transform(new MultiTransformation(new FitCenter(), new CircleCrop()));
                break;
            default:
                // Other scale types, such as CENTER or MATRIX, get only the circle crop, with no
                // separate scaling step.
                options.transform(new CircleCrop());
                break;
        }

        return super.applyOptions(builder, options);
    }
}
