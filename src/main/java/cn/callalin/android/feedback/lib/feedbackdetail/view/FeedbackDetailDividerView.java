/*
 * Divider item view inflated from its own layout; it holds no child references and only returns
 * itself from getView for the ItemView contract.
 */
package cn.callalin.android.feedback.lib.feedbackdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.feedback.lib.R;

public class FeedbackDetailDividerView extends FrameLayout implements ItemView {
    public FeedbackDetailDividerView(Context context) {
        // Built from code it gets no layout content; inflate is the path that applies the divider
        // layout.
        super(context);
    }

    public FeedbackDetailDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static FeedbackDetailDividerView inflate(ViewGroup parent) {
        // The layout's root must be this class, or the cast throws ClassCastException.
        return (FeedbackDetailDividerView) ViewUtils.inflate(parent, R.layout.feedback_detail_divider);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public final void initViews() {
    }

    @Override
    public View getView() {
        return this;
    }
}
