/*
 * Shows a mixed list of role rows and member entries by giving each item a view type and building
 * the view and presenter that match it. ItemRoleModel items supply their own viewType, 2 for
 * description rows and 1 for normal rows. AllMemberModel maps to 3 and any other model to 4.
 * createView and createPresenter branch on the same numbers, and bindPresenter passes the item to
 * whichever presenter was built.
 */
package app.saturn.role.factory;

import android.view.ViewGroup;

import app.fetcher.presenter.RecyclerPresenterAdapter;

import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import owners.role.adapter.MemberItemHolder;
import owners.role.adapter.RoleDescViewHolder;
import owners.role.adapter.RoleNormalViewHolder;

import cn.callalin.android.saturn.owners.role.model.AllMemberModel;
import cn.callalin.android.saturn.owners.role.model.ItemRoleModel;
import cn.callalin.android.saturn.owners.role.views.AllMemberView;
import cn.callalin.android.saturn.owners.role.views.ItemMemberView;
import cn.callalin.android.saturn.owners.role.views.RoleDescItemView;
import cn.callalin.android.saturn.owners.role.views.RoleNormalItemView;
import cn.callalin.android.ui.framework.mvp.BaseModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RoleListAdapter extends RecyclerPresenterAdapter<BaseModel> {
    public final int allMemberViewType = 3;
    public final int itemMemberViewType = 4;

    @Override
    @Nullable
    public BasePresenter2<?, ?> createPresenter(@NotNull ItemView baseView, int viewType) {
        // Type 3 gets a view but no presenter, as does any unknown type, so its items are never
        // bound.
        BasePresenter2<?, ?> presenter;
        if (viewType == 2) {
            presenter = (BasePresenter2<?, ?>)((new RoleDescViewHolder((RoleDescItemView)baseView)));
        } else if (viewType == 1) {
            presenter = (BasePresenter2<?, ?>)((new RoleNormalViewHolder((RoleNormalItemView)baseView)));
        } else if (viewType == this.itemMemberViewType) {
            presenter = (BasePresenter2<?, ?>)((new MemberItemHolder((ItemMemberView)baseView)));
        } else {
            presenter = null;
        }

        return presenter;
    }

    @Override
    public void bindPresenter(@Nullable BasePresenter2 presenter, @Nullable BaseModel model) {
        // This check lets presenterless types such as 3 pass without binding.
        if (presenter != null) {
            presenter.bind(model);
        }
    }

    @Override
    @Nullable
    public ItemView createView(@NotNull ViewGroup viewGroup, int viewType) {
        // Any type outside 1 to 4 yields a null view.
        return viewType == 2 ? new RoleDescItemView(viewGroup.getContext()) : (viewType == 1 ? new RoleNormalItemView(viewGroup.getContext()) : (viewType == this.allMemberViewType ? new AllMemberView(viewGroup.getContext()) : (viewType == this.itemMemberViewType ? new ItemMemberView(viewGroup.getContext()) : null)));
    }

    @Override
    public int getItemViewType(int position) {
        if (this.items.get(position) instanceof ItemRoleModel) {
            return ((ItemRoleModel)this.items.get(position)).viewType;
        } else {
            // Any item that is not an ItemRoleModel or an AllMemberModel is treated as a member
            // row.
            return this.items.get(position) instanceof AllMemberModel ? this.allMemberViewType : this.itemMemberViewType;
        }
    }
}
