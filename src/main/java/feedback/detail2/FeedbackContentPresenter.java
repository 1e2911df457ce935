/*
 * Fills the header of a feedback detail screen with the creation time, a handled or pending label
 * and the feedback text, all from one FeedbackDetailContentModel. A null model leaves the views
 * untouched.
 */
package feedback.detail2;

import android.widget.TextView;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.feedback.lib.R;
import cn.callalin.android.feedback.lib.feedbackdetail.model.FeedbackDetailContentModel;
import cn.callalin.android.feedback.lib.feedbackdetail.view.FeedbackDetailContentView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeedbackContentPresenter extends BasePresenter2<FeedbackDetailContentView, FeedbackDetailContentModel> {

    public SimpleDateFormat dateFormat;

    public FeedbackContentPresenter(FeedbackDetailContentView view) {
        super(view);
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    }

    @Override
    public void bind(FeedbackDetailContentModel feedbackDetailContentModel) {
        if (feedbackDetailContentModel != null) {
            Date date = new Date();
            // getCreateTime is taken as epoch milliseconds and shown with the same year-month-day
            // hour:minute pattern the other presenters use.
            date.setTime(feedbackDetailContentModel.getCreateTime());
            view.getFeedbackDetailDate().setText(dateFormat.format(date));
            TextView tvState = view.getFeedbackDetailState();
            // Only state 1 counts as handled; any other value, such as 0 or 2, shows the pending
            // label.
            tvState.setText(feedbackDetailContentModel.getState() == 1 ?
                    view.getContext().getResources().getString(R.string.feedback_list_item_handled) :
                    view.getContext().getResources().getString(R.string.feedback_list_item_to_handle));
            view.getFeedbackDetailContent().setText(feedbackDetailContentModel.getContent());
        }
    }
}
