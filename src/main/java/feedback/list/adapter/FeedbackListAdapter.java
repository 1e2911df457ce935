/*
 * Turns FeedbackBean items into list cards by pairing each new FeedbackListItemLayoutView with a
 * FeedbackListItemPresenter; viewType is ignored, so every row gets the same layout and presenter.
 */
package feedback.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import feedback.list.item.FeedbackListItemPresenter;
import app.ui.card.adapter.CardPresenterAdapter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.feedback.lib.apis.beans.FeedbackBean;
import cn.callalin.android.feedback.lib.feedbacklist.view.FeedbackListItemLayoutView;

public class FeedbackListAdapter extends CardPresenterAdapter<FeedbackBean> {
    @Override
    public ItemView createView(ViewGroup parent, int viewType) {
        return FeedbackListItemLayoutView.newInstance(parent);
    }

    @Override
    public BasePresenter2 createPresenter(View view, int viewType) {
        // The cast relies on createView having built a FeedbackListItemLayoutView for this view.
        return new FeedbackListItemPresenter((FeedbackListItemLayoutView) view);
    }
}
