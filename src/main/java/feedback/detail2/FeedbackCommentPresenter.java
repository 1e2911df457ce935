/*
 * Fills one reply row of a feedback detail screen from the reply held by a
 * FeedbackDetailContentModel, writing its time, author and text into the view's three text fields.
 * When the model or its reply is null nothing is written, so the row keeps what it showed before.
 */
package feedback.detail2;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.feedback.lib.feedbackdetail.model.FeedbackDetailContentModel;
import cn.callalin.android.feedback.lib.feedbackdetail.model.ReplyBean;
import cn.callalin.android.feedback.lib.feedbackdetail.view.FeedbackDetailCommentView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeedbackCommentPresenter extends BasePresenter2<FeedbackDetailCommentView, FeedbackDetailContentModel> {
    public SimpleDateFormat dateFormat;

    public FeedbackCommentPresenter(FeedbackDetailCommentView view) {
        super(view);
        // Year-month-day hour:minute pattern in the China locale, reused by every bind call on
        // this presenter.
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    }

    @Override
    public void bind(FeedbackDetailContentModel feedbackDetailContentModel) {
        if (feedbackDetailContentModel != null && feedbackDetailContentModel.getReplyBean() != null) {
            ReplyBean replyBean = feedbackDetailContentModel.getReplyBean();
            Date date = new Date();
            date.setTime(replyBean.getCreateTime());
            view.getFeedbackDetailCommentDate().setText(dateFormat.format(date));
            // Only a null nickname falls back to the fixed self label; an empty string is shown as
            // it is.
            view.getFeedbackDetailCommentName().setText(replyBean.getNickname() == null ? "我" : replyBean.getNickname());
            view.getFeedbackDetailCommentContent().setText(replyBean.getContent());
        }
    }
}
