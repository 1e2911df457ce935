/*
 * Binds a description row of the role list by setting its text to the model's desc; the title,
 * divider and tap actions are not used.
 */
package owners.role.adapter;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.owners.role.model.ItemRoleModel;
import cn.callalin.android.saturn.owners.role.views.RoleDescItemView;

public class RoleDescViewHolder extends BasePresenter2<RoleDescItemView,ItemRoleModel> {

    public RoleDescViewHolder(RoleDescItemView roleDescItemView) {
        super(roleDescItemView);
    }

    @Override
    public void bind(final ItemRoleModel model) {
        itemView.descView.setText(model.desc);
    }


}
