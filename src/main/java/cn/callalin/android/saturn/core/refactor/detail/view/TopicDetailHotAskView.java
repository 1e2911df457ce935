/*
 * Wraps a hot-asks section whose rows are added by callers into the container bound in
 * onFinishInflate. create inflates it from a context alone, so the caller attaches it to a parent.
 */
package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class TopicDetailHotAskView extends LinearLayout implements ItemView {

    public LinearLayout layoutContainer;

    public TopicDetailHotAskView(Context context) {
        super(context);
    }

    public TopicDetailHotAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TopicDetailHotAskView create(Context context) {
        // The inflate call gets no parent; the cast requires this class to be the layout's root.
        return (TopicDetailHotAskView) ViewUtils.inflate(context, R.layout.saturn__topic_hot_asks);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Until inflation finishes, and in any instance built with new, getLayoutContainer returns
        // null.
        layoutContainer = findViewById(R.id.layout_container);
    }

    public LinearLayout getLayoutContainer() {
        return layoutContainer;
    }

    @Override
    public View getView() {
        return this;
    }
}
