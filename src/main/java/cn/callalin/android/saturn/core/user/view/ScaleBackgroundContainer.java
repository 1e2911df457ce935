package cn.callalin.android.saturn.core.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.callalin.android.image.view.CallalinImageView;

/**
 * A container drawing a picture, from a URL or a resource, behind its children; the blur mode says
 * how the picture fills the container.
 */
public class ScaleBackgroundContainer extends FrameLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public enum BlurMode {
        /** Fills the container, keeping the picture's proportions and cutting what overflows. */
        CENTER_CROP,
        /** Stretches the picture to the container. */
        FIT_XY
    }

    public BlurMode blurMode = BlurMode.CENTER_CROP;
    public String backgroundByUrl;
    public int backgroundByResId;
    private final CallalinImageView backgroundView;

    public ScaleBackgroundContainer(Context context) {
        this(context, null);
    }

    public ScaleBackgroundContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundView = new CallalinImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBlurMode(BlurMode blurMode) {
        this.blurMode = blurMode;
        backgroundView.setScaleType(blurMode == BlurMode.FIT_XY ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
    }

    public void setBackgroundByUrl(String backgroundByUrl) {
        this.backgroundByUrl = backgroundByUrl;
        backgroundView.loadUrl(backgroundByUrl, 0);
    }

    public void setBackgroundByResId(int backgroundByResId) {
        this.backgroundByResId = backgroundByResId;
        backgroundView.setImageResource(backgroundByResId);
    }

    @Override
    public View getView() {
        return this;
    }
}
