/*
 * A list item holding one banner image, created by inflating a layout whose root must be this
 * class. The image view is looked up once inflation finishes and is exposed through a getter to
 * the code that binds it.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

public class BannerItemView extends LinearLayout implements ItemView {

    public CallalinImageView bannerView;

    public BannerItemView(Context context) {
        super(context);
    }

    public BannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The cast succeeds only when the inflated layout's root element is BannerItemView.
     */
    public static BannerItemView inflate(ViewGroup parent) {
        return (BannerItemView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_banner);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Lookups wait until here because the children are not yet attached while the constructors
        // run, so the field stays null until inflation finishes.
        bannerView = findViewById(R.id.banner);
    }

    public CallalinImageView getBannerView() {
        return bannerView;
    }

    @Override
    public View getView() {
        return this;
    }
}
