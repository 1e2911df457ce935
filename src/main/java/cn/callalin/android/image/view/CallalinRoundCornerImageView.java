/*
 * Draws images with rounded corners by overriding the Glide option hook of its parent view. The
 * radius comes from the mCornerRadius layout attribute. At load time the view's scale type selects
 * a Glide scaling step that runs before the rounding, and the parent then applies the options.
 */
package cn.callalin.android.image.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import cn.callalin.android.framework.core.R;

public class CallalinRoundCornerImageView extends CallalinImageView {
    /**
     * Corner radius in pixels. It stays 0 when the view is built with the context-only constructor
     * or when the attribute is absent.
     */
    public int cornerRadius;

    public CallalinRoundCornerImageView(Context context) {
        super(context);
    }

    public CallalinRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CallalinRoundCornerImageView);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.CallalinRoundCornerImageView_mCornerRadius, 0);
        // recycle hands the TypedArray back to the system, so it must come after the radius has
        // been read.
        ta.recycle();
    }

    @Override
    public RequestBuilder applyOptions(RequestBuilder builder, RequestOptions options) {
        // Scaling runs before RoundedCorners so the corners are rounded on the already scaled
        // bitmap. Every FIT_ type is mapped to FitCenter.
        switch (getScaleType()) {
            case CENTER_INSIDE:
                options.transform(new MultiTransformation(new CenterInside(), new RoundedCorners(cornerRadius)));
                break;
            case CENTER_CROP:
                options.transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(cornerRadius)));
                break;
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                options.transform(new MultiTransformation(new FitCenter(), new RoundedCorners(cornerRadius)));
                break;
            default:
                // Other scale types get only the rounding, using the same cornerRadius.
                options.transform(new RoundedCorners(cornerRadius));
                break;
        }

        return super.applyOptions(builder, options);
    }
}
