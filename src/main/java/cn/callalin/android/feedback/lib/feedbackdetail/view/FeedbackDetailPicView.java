/*
 * Picture item for the feedback detail list, inflated from the pic layout; it is an image view
 * itself and, after inflation, keeps a reference looked up by the image id, returned by
 * getFeedbackDetailIv.
 */
package cn.callalin.android.feedback.lib.feedbackdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.feedback.lib.R;
import cn.callalin.android.image.view.CallalinImageView;

public class FeedbackDetailPicView extends CallalinImageView implements ItemView {
    public FeedbackDetailPicView(Context context) {
        super(context);
    }

    public FeedbackDetailPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static FeedbackDetailPicView inflate(ViewGroup parent) {
        // The layout's root must be this class, or the cast throws ClassCastException.
        return (FeedbackDetailPicView) ViewUtils.inflate(parent, R.layout.feedback_detail_pic);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public final void initViews() {
        // View.findViewById also matches the view itself, so if this root carries that id,
        // imageView refers to this same object; with no match it stays null.
        imageView = (CallalinImageView) findViewById(R.id.feedback_detail_iv);
    }

    @Override
    public View getView() {
        return this;
    }

    public CallalinImageView getFeedbackDetailIv() {
        return imageView;
    }

    public CallalinImageView imageView;

}
