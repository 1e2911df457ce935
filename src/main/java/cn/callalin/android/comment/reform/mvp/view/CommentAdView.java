/*
 * Vertical list item that inflates the comment ad layout into itself and exposes its ad view and
 * divider as public fields for a presenter to fill. getView hands back this same view.
 */
package cn.callalin.android.comment.reform.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.sdk.advert.ad.AdView;

import comment.android.mucang.cn.comment_core.R;

public class CommentAdView extends LinearLayout implements ItemView {

    public CommentAdView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs from the only constructor, so adView and divider are assigned before the object is
     * returned.
     */
    public final void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.comment__item_ad, this);
        adView = (AdView) findViewById(R.id.adView);
        divider = findViewById(R.id.divider);
    }

    public AdView adView;
    public View divider;

    @Override
    public View getView() {
        return this;
    }
}
