/*
 * A LinearLayout item for the hot-topics block of a topic detail page; it exposes its inner
 * container so callers can add rows to it.
 */
package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class TopicDetailNewHotTopicView extends LinearLayout implements ItemView {
    public TopicDetailNewHotTopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static TopicDetailNewHotTopicView inflate(Context context) {
        // The cast assumes the root of the inflated layout is this class; any other root throws
        // ClassCastException.
        return (TopicDetailNewHotTopicView) ViewUtils.inflate(context, R.layout.saturn__topic_detail_hot_topics_new);
    }

    public LinearLayout layoutContainer;

    public LinearLayout getLayoutContainer() {
        return layoutContainer;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // layoutContainer stays null until inflation finishes, so getLayoutContainer returns null
        // if called before then.
        this.layoutContainer = (LinearLayout) findViewById(R.id.layout_container);
    }
}
