package cn.callalin.android.saturn.owners.carclub.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.core.view.SaturnView;

/**
 * The banner row of a car club's topic list: one full-width picture.
 */
public class BannerView extends FrameLayout implements SaturnView {
    public CallalinImageView bannerImage;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bannerImage = new CallalinImageView(context);
        // a banner's height is set, a third of its width on a phone: a picture loaded into a wrap_content
        // view before it is measured gets no size
        bannerImage.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        addView(bannerImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (120 * context.getResources().getDisplayMetrics().density)));
    }

    public static BannerView inflate(ViewGroup parent) {
        BannerView view = new BannerView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public CallalinImageView getBannerImage() {
        return bannerImage;
    }

    @Override
    public View getView() {
        return this;
    }
}
