/*
 * Shows a row of feature entry icons with an optional title above it. The whole view is hidden
 * when there is no tag data or its icon list is empty. The row shows at most five icons, and a tap
 * on an icon that has a URL records an event and opens that URL. TagIconAdapter fills each icon
 * cell with its label and image.
 */
package app.owners.home.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import webview.router.UrlRouterHolder;
import app.core.util.CollectionUtils;
import app.debug.tools.ImageLoader;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemTagView;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTagViewModel;
import cn.callalin.android.optimus.lib.views.HorizontalElementView;

import java.util.List;

public class TagPresenter extends BasePresenter2<JXItemTagView, JXItemTagViewModel> {

    public TagPresenter(JXItemTagView view) {
        super(view);
    }

    @Override
    public void bind(JXItemTagViewModel model) {
        if (model.tagData != null && !CollectionUtils.isEmpty(model.tagData.getIcons())) {
            view.getView().setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(model.tagData.getMessage())) {
                view.getTagTitle().setVisibility(View.GONE);
            } else {
                view.getTagTitle().setVisibility(View.VISIBLE);
                view.getTagTitle().setText(model.tagData.getMessage());
            }
            final HorizontalElementView tagContent = view.getTagContent();
            tagContent.setOnItemClickListener(new HorizontalElementView.OnItemClickListener<ActionLink>() {
                @Override
                public void onItemClick(View itemView, List<ActionLink> items, ActionLink item, int position) {
                    // Icons without an action URL ignore taps and record no event.
                    if (item != null && !TextUtils.isEmpty(item.getActionUrl())) {
                        SaturnStats.recordEvent("精选Tab页-功能入口点击", new String[]{item.getLabel()});
                        UrlRouterHolder.open(item.getActionUrl());
                    }
                }
            });
            // A new adapter is attached on every bind.
            tagContent.setAdapter(new TagIconAdapter());

            //限制5个图标注册，多了不显示
            List<ActionLink> data = limitIcons(model.tagData.getIcons());
            tagContent.setData(data);
        } else {
            view.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the first five icons. Example: a list of 7 returns a subList view over items 0 to 4,
     * backed by the original list. A list of 5 or fewer, or null, is returned unchanged.
     */
    public final List<ActionLink> limitIcons(List<ActionLink> icons) {
        if (icons != null && icons.size() > 5) {
            return icons.subList(0, 5);
        }

        return icons;
    }


    /**
     * Inner adapter that binds the label and image of each ActionLink into its cell; null items
     * leave the cell as it is.
     */
    public class TagIconAdapter implements HorizontalElementView.ElementAdapter<ActionLink> {

        @Override
        public void bindItem(View itemView, ActionLink data, int position) {
            if (data != null) {
                CallalinImageView tagImg = itemView.findViewById(R.id.tag_img);
                TextView tagName = itemView.findViewById(R.id.tag_name);
                tagName.setText(data.getLabel());
                ImageLoader.displayImageRes(tagImg, data.getImage(), 0);
            }
        }
    }

}
