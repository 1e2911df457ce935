/*
 * Wraps the no-reply layout as an ItemView. It gives callers the tip text view to change, and its
 * width comes from DimenUtils rather than from the parent.
 */
package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.debug.tools.DimenUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;

/**
 * Placeholder shown when a topic has no replies. It is inflated with the global context from
 * CallalinConfig, not an activity context.
 */
public class TopicDetailNoCommentView extends FrameLayout implements ItemView {

    public static TopicDetailNoCommentView inflate() {
        // The cast assumes the root of this layout is this class. Callers pass no context and
        // cannot choose one.
        return (TopicDetailNoCommentView) ViewUtils.inflate(CallalinConfig.getContext(), R.layout.saturn__topic_detail_no_reply);
    }

    public TextView noCommentTipView;

    public TopicDetailNoCommentView(Context context) {
        super(context);
    }

    public TopicDetailNoCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicDetailNoCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // noCommentTipView is null until inflation finishes.
        this.noCommentTipView = (TextView) findViewById(R.id.no_comment_tip_tv);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec from DimenUtils replaces the one the parent offers, while the height spec
        // is kept. The width is therefore the same whatever container holds this view.
        super.onMeasure(DimenUtils.getWidthSpec(), heightMeasureSpec);
    }
}
