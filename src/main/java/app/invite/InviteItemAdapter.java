/*
 * Connects the generic presenter adapter to this screen: every row gets an InviteItemHolder view
 * and an InviteItemPresenter that also receives the owning fragment and the topic id.
 */
package app.invite;

import android.view.ViewGroup;

import cn.callalin.android.saturn.owners.model.viewmodel.InviteItemViewModel;

import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;
import app.fetcher.presenter.RecyclerPresenterAdapter;

public class InviteItemAdapter extends RecyclerPresenterAdapter<InviteItemViewModel> {

    public InviteAnswerFragment fragment;
    public long topicId;

    public InviteItemAdapter(InviteAnswerFragment fragment, long topicId) {
        this.fragment = fragment;
        this.topicId = topicId;
    }

    @Override
    public ItemView createView(ViewGroup viewGroup, int viewType) {
        return new InviteItemHolder(viewGroup);
    }

    @Override
    public BasePresenter2 createPresenter(ItemView view, int viewType) {
        // The cast holds because createView only ever returns InviteItemHolder.
        return new InviteItemPresenter((InviteItemHolder)view, this.fragment, this.topicId);
    }

}
