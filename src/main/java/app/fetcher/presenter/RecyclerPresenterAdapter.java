/*
 * RecyclerView adapter in which each row has a presenter. onCreateViewHolder asks subclasses for
 * an ItemView and a presenter for the view type and keeps the presenter in the holder.
 * onBindViewHolder then binds the item at the position to that presenter, and rows whose presenter
 * is null are left unbound.
 */
package app.fetcher.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.ui.framework.mvp.BaseModel;

import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

public abstract class RecyclerPresenterAdapter<M extends BaseModel> extends RecyclerListAdapter<RecyclerPresenterAdapter.PresenterViewHolder, M> {

    @Override
    public void onBindViewHolder(PresenterViewHolder holder, int position) {
        BasePresenter2 presenter = holder.presenter;
        if (presenter == null) {
            return;
        }
        // getItem returns null past the end of the list, so bind may receive null.
        M m = getItem(position);
        bindPresenter(presenter, m);
    }

    @Override
    public PresenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemView itemView = createView(parent, viewType);
        BasePresenter2 presenter = createPresenter(itemView, viewType);
        return new PresenterViewHolder(itemView.getView(), presenter);
    }

    public abstract BasePresenter2 createPresenter(ItemView itemView, int type);

    public abstract ItemView createView(ViewGroup parent, int type);

    public void bindPresenter(BasePresenter2 presenter, M m) {
        // Binds without calling unbind first; subclasses override this to change how a reused row
        // is bound.
        presenter.bind(m);
    }

    public static final class PresenterViewHolder extends RecyclerView.ViewHolder {

        public final BasePresenter2 presenter;


        public PresenterViewHolder(View itemView, BasePresenter2 presenter) {
            super(itemView);
            this.presenter = presenter;
        }
    }
}
