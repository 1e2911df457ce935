/*
 * Recycler adapter for the feedback detail screen that picks a row view and a presenter from the
 * type stored in each FeedbackDetailContentModel. getItemViewType returns that stored type.
 * createView inflates the matching row view, and createPresenter wraps it in the presenter for the
 * same type.
 */
package feedback.detail.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.ui.card.adapter.CardPresenterAdapter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.feedback.lib.feedbackdetail.model.FeedbackDetailContentModel;
import cn.callalin.android.feedback.lib.feedbackdetail.view.FeedbackDetailCommentView;
import cn.callalin.android.feedback.lib.feedbackdetail.view.FeedbackDetailContentView;
import cn.callalin.android.feedback.lib.feedbackdetail.view.FeedbackDetailDividerView;
import cn.callalin.android.feedback.lib.feedbackdetail.view.FeedbackDetailPicView;

import feedback.detail2.FeedbackCommentPresenter;
import feedback.detail2.FeedbackContentPresenter;
import feedback.detail2.FeedbackPicPresenter;

public class FeedbackDetailAdapter extends CardPresenterAdapter<FeedbackDetailContentModel> {

    // view types: 0 header, 1 photo, 2 comment, 3 divider
    @Override
    public ItemView createView(ViewGroup parent, int viewType) {
        // An unknown type falls through to null, so every type used by the list models needs a
        // case here.
        switch (viewType) {
            case 0:
                return FeedbackDetailContentView.inflate(parent);
            case 1:
                return FeedbackDetailPicView.inflate(parent);
            case 2:
                return FeedbackDetailCommentView.inflate(parent);
            case 3:
                return FeedbackDetailDividerView.inflate(parent);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A model built as new FeedbackDetailContentModel(2) is therefore shown as a comment row.
        return data.get(position).getType();
    }

    @Override
    public BasePresenter2 createPresenter(View view, int viewType) {
        // Each cast assumes that createView built exactly that view class for the same type, so
        // the two switches must stay in step. Divider rows get no presenter.
        switch (viewType) {
            case 0:
                return new FeedbackContentPresenter((FeedbackDetailContentView)view);
            case 1:
                return new FeedbackPicPresenter((FeedbackDetailPicView)view);
            case 2:
                return new FeedbackCommentPresenter((FeedbackDetailCommentView)view);
            case 3:
                return null;
        }
        return null;
    }
}
