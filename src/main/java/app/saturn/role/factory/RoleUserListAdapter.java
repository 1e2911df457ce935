/*
 * Shows users in a single row layout: every position gets a RoleUserItemView and a
 * RoleUserViewHolder, whatever its view type.
 */
package app.saturn.role.factory;

import android.view.ViewGroup;

import app.fetcher.presenter.RecyclerPresenterAdapter;

import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import owners.role.adapter.RoleUserViewHolder;

import cn.callalin.android.saturn.owners.role.model.SimpleUserDataWrap;
import cn.callalin.android.saturn.owners.role.views.RoleUserItemView;

import java.util.List;

public class RoleUserListAdapter extends RecyclerPresenterAdapter<SimpleUserDataWrap> {

    public RoleUserListAdapter(List<SimpleUserDataWrap> items) {
        // The list is stored as given, not copied, so the caller and the adapter share it.
        this.items = items;
    }

    @Override
    public ItemView createView(ViewGroup parent, int viewType) {
        return new RoleUserItemView(parent.getContext());
    }

    @Override
    public BasePresenter2<?, ?> createPresenter(ItemView baseView, int viewType) {
        return new RoleUserViewHolder((RoleUserItemView) baseView);
    }

}
