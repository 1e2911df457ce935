/*
 * Row view for one reply in the feedback detail, inflated from the comment layout; after inflation
 * it caches its name, content and date TextViews, which callers fill through the public fields or
 * the getters.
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

public class FeedbackDetailCommentView extends LinearLayout implements ItemView {

    public FeedbackDetailCommentView(Context context) {
        super(context);
    }

    public FeedbackDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout's root must be this class, or the cast throws ClassCastException.
     */
    public static FeedbackDetailCommentView inflate(ViewGroup parent) {
        return (FeedbackDetailCommentView) ViewUtils.inflate(parent, R.layout.feedback_detail_comment);
    }

    public TextView nameView;
    public TextView contentView;
    public TextView dateView;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation finishes, so the lookups happen here; a view built
        // with a code constructor never inflates and keeps all three fields null.
        initViews();
    }

    /**
     * Final so a subclass cannot replace the lookups onFinishInflate relies on.
     */
    public final void initViews() {
        dateView = (TextView) findViewById(R.id.feedback_detail_comment_date);
        nameView = (TextView) findViewById(R.id.feedback_detail_comment_name);
        contentView = (TextView) findViewById(R.id.feedback_detail_comment_content);
    }

    @Override
    public View getView() {
        return this;
    }

    public TextView getFeedbackDetailCommentContent() {
        return contentView;
    }

    public TextView getFeedbackDetailCommentDate() {
        return dateView;
    }

    public TextView getFeedbackDetailCommentName() {
        return nameView;
    }
}
