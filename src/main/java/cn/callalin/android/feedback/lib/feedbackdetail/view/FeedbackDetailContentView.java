/*
 * Item view for the feedback body, inflated from the content layout; after inflation it caches the
 * date, state and content TextViews, exposed as public fields and through getters.
 */
package cn.callalin.android.feedback.lib.feedbackdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.feedback.lib.R;

public class FeedbackDetailContentView extends LinearLayout implements ItemView {
    public FeedbackDetailContentView(Context context) {
        super(context);
    }

    public FeedbackDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static FeedbackDetailContentView inflate(ViewGroup parent) {
        // The layout's root must be this class, or the cast throws ClassCastException.
        return (FeedbackDetailContentView) ViewUtils.inflate(parent, R.layout.feedback_detail_content);
    }

    public TextView dateView;
    public TextView stateView;
    public TextView contentView;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Lookups wait until inflation has added the children; a view built only with a code
        // constructor keeps all three fields null.
        initViews();
    }

    /**
     * Each field is null if the layout lacks the matching id.
     */
    public final void initViews() {
        dateView = (TextView) findViewById(R.id.feedback_detail_date);
        stateView = (TextView) findViewById(R.id.feedback_detail_state);
        contentView = (TextView) findViewById(R.id.feedback_detail_content);
    }

    @Override
    public View getView() {
        return this;
    }

    public TextView getFeedbackDetailContent() {
        return contentView;
    }

    public TextView getFeedbackDetailDate() {
        return dateView;
    }

    public TextView getFeedbackDetailState() {
        return stateView;
    }
}
