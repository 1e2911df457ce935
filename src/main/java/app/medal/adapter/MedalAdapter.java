package app.medal.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.medal.presenter.MedalItemPresenter;
import app.ui.framework.mvp.ItemView;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.user.medal.mvp.model.MedalItemModel;
import cn.callalin.android.saturn.core.user.medal.mvp.view.MedalItemView;

/**
 * The medal grid: one medal cell per item. It keeps the holder last bound at each position, so that
 * a cell can start dragging its own holder.
 */
public class MedalAdapter extends RecyclerPresenterAdapter<MedalItemModel> {

    public final SparseArray<PresenterViewHolder> holders = new SparseArray<>();

    @Override
    public void onBindViewHolder(PresenterViewHolder holder, int position) {
        holders.put(position, holder);
        super.onBindViewHolder(holder, position);
    }

    public PresenterViewHolder getViewHolder(int position) {
        return holders.get(position);
    }

    @Override
    public BasePresenter2 createPresenter(ItemView itemView, int type) {
        return new MedalItemPresenter((MedalItemView) itemView);
    }

    @Override
    public ItemView createView(ViewGroup parent, int type) {
        return new MedalItemView(parent.getContext());
    }
}
