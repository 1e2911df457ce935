/*
 * Adapts a list of JXItemViewModel entries to recycler rows by giving each row a view and a
 * presenter chosen by the item's type. getItemViewType turns the model's JXItemType into its
 * ordinal. createView and then createPresenter receive that ordinal and compare it against the
 * ANSWER and ANSWER_EMPTY ordinals, so the view and presenter for a row always come from the same
 * branch.
 */
package app.answer.adapter;

import android.view.ViewGroup;

import b.b.a.s.c.a.answer.AnswerEmptyViewHolder;
import b.b.a.s.c.a.answer.AnswerListViewHolder;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.owners.answer.views.AnswerEmptyView;
import cn.callalin.android.saturn.owners.answer.views.AnswerView;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;

import java.util.List;

public class JXItemAdapter extends RecyclerPresenterAdapter<JXItemViewModel> {

    /**
     * The caller's list is stored as-is, so later changes to it are seen by the adapter.
     */
    public JXItemAdapter(List<JXItemViewModel> list) {
        this.items = list;
    }


    @Override
    public ItemView createView(ViewGroup parent, int viewType) {
        // Any view type other than the two handled here leaves this null.
        ItemView view = null;
        if (viewType == JXItemViewModel.JXItemType.ANSWER.ordinal()) {
            view = new AnswerView(parent.getContext());
        } else if (viewType == JXItemViewModel.JXItemType.ANSWER_EMPTY.ordinal()) {
            view = AnswerEmptyView.newInstance(parent);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
    }

    @Override
    public BasePresenter2 createPresenter(ItemView view, int itemType) {
        BasePresenter2 holder = null;
        if (itemType == JXItemViewModel.JXItemType.ANSWER.ordinal()) {
            // The cast holds because createView built an AnswerView for the same type ordinal.
            holder = new AnswerListViewHolder((AnswerView) view);
        } else if (itemType == JXItemViewModel.JXItemType.ANSWER_EMPTY.ordinal()) {
            holder = new AnswerEmptyViewHolder((AnswerEmptyView) view);
        }
        return holder;
    }
}
