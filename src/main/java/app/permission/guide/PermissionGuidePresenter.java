/*
 * Binds one permission guide item to its view. The title and description go into the view's two
 * text views, and the image is shown only when the model's resource id is positive.
 */
package app.permission.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.permission.mvp.PermissionGuideItemView;
import cn.callalin.android.core.permission.mvp.PermissionItemModel;

import org.jetbrains.annotations.NotNull;

public final class PermissionGuidePresenter extends BasePresenter2<PermissionGuideItemView, PermissionItemModel> {
    /**
     * Presenter的初始化必须同时关联一个View
     *
     * @param view 控件视图
     */
    public PermissionGuidePresenter(@NotNull PermissionGuideItemView view) {
        super(view);
    }

    @Override
    public void bind(@NotNull PermissionItemModel model) {
        TextView permissionItemDesc = ((PermissionGuideItemView) this.view).getPermissionItemDesc();
        permissionItemDesc.setText(model.getDesc());
        TextView permissionItemName = ((PermissionGuideItemView) this.view).getPermissionItemName();
        permissionItemName.setText(model.getTitle());
        // A resource id of zero or below hides the image with GONE, so an item with img 0 shows
        // text only. Both branches set visibility, so a view that is bound again keeps no
        // visibility from its previous model.
        if (model.getImg() > 0) {
            ImageView permissionItemImg = ((PermissionGuideItemView) this.view).getPermissionItemImg();
            permissionItemImg.setVisibility(View.VISIBLE);
            ((PermissionGuideItemView) this.view).getPermissionItemImg().setImageResource(model.getImg());
        } else {
            ImageView permissionItemImg2 = ((PermissionGuideItemView) this.view).getPermissionItemImg();
            permissionItemImg2.setVisibility(View.GONE);
        }
    }
}
