/*
 * Binds a tappable role row: it sets the top divider's visibility and the title and desc texts,
 * and routes a tap either to a URL or to the model's Runnable.
 */
package owners.role.adapter;

import android.view.View;

import app.core.util.StringUtils;
import app.ui.mvp.BasePresenter2;

import webview.router.UrlRouterHolder;

import cn.callalin.android.saturn.owners.role.model.ItemRoleModel;
import cn.callalin.android.saturn.owners.role.views.RoleNormalItemView;

public class RoleNormalViewHolder extends BasePresenter2<RoleNormalItemView,ItemRoleModel> {

  public RoleNormalViewHolder(RoleNormalItemView roleNormalItemView) {
    super(roleNormalItemView);
  }

  @Override
  public void bind(final ItemRoleModel model) {
    if (model.showTopLine) {
      itemView.topLineView.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the divider's space in the layout.
      itemView.topLineView.setVisibility(View.INVISIBLE);
    }
    if (StringUtils.isEmpty(model.title)) {
      itemView.titleView.setText("");
    } else {
      itemView.titleView.setText(model.title);
    }
    if (StringUtils.isEmpty(model.desc)) {
      itemView.descView.setText("");
    } else {
      itemView.descView.setText(model.desc);

    }
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A non-empty protocol wins over task, so a row with both only opens the URL; with
        // neither, a tap does nothing.
        if (StringUtils.isNotEmpty(model.protocol)) {
          UrlRouterHolder.open(model.protocol);
        } else if (model.task != null) {
          model.task.run();
        }
      }
    });
  }

}
