/*
 * A horizontally scrolling row that holds round tags. It is inflated under a parent, and once
 * inflation ends it keeps a reference to the inner LinearLayout so callers can add tag views to
 * it.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

/**
 * 圆角标签容器
 */
public class RoundTagView extends HorizontalScrollView implements ItemView {

    /**
     * Null until onFinishInflate runs, and null afterwards too if the layout has no child with the
     * tag_container id.
     */
    public LinearLayout tagContainer;

    public RoundTagView(Context context) {
        super(context);
    }

    public RoundTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static RoundTagView inflate(ViewGroup parent) {
        // The layout root must be a RoundTagView, or the cast throws ClassCastException.
        return (RoundTagView) ViewUtils.inflate(parent, R.layout.saturn__refactor_round_tag_layout);
    }

    public LinearLayout getTagContainer() {
        return tagContainer;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public final void initViews() {
        tagContainer = (LinearLayout) findViewById(R.id.tag_container);
    }

    @Override
    public View getView() {
        return this;
    }
}
