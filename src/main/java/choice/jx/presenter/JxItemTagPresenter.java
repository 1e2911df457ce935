/*
 * Binds a row of icon links with an optional title above it. The whole item is hidden when there
 * is no tag data or no icons. Otherwise the title shows only if the message is non-empty, and the
 * row gets a fresh adapter and click listener, then at most five links via limitLinks. Clicking a
 * link that has a non-empty URL records a stats event with its label and opens the URL through the
 * router.
 */
package choice.jx.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.debug.tools.ImageLoader;
import app.core.util.CollectionUtils;
import app.saturn.stats.SaturnStats;
import webview.router.UrlRouterHolder;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTagViewModel;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemTagView;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.saturn.owners.model.JXTagData;
import cn.callalin.android.optimus.lib.views.HorizontalElementView;

import java.util.List;

public class JxItemTagPresenter extends BasePresenter2<JXItemTagView, JXItemTagViewModel> {

    public JxItemTagPresenter(JXItemTagView view) {
        super(view);
    }

    @Override
    public void bind(JXItemTagViewModel model) {
        JXTagData tagData = model.tagData;
        // Hiding the root view and returning early means none of the child views are touched for
        // empty data.
        if (tagData == null || CollectionUtils.isEmpty(tagData.getIcons())) {
            view.getView().setVisibility(View.GONE);
            return;
        }
        view.getView().setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(model.tagData.getMessage())) {
            view.getTagTitle().setVisibility(View.GONE);
        } else {
            view.getTagTitle().setVisibility(View.VISIBLE);
            view.getTagTitle().setText(model.tagData.getMessage());
        }
        HorizontalElementView tagContent = view.getTagContent();
        tagContent.setOnItemClickListener(new HorizontalElementView.OnItemClickListener<ActionLink>() {
            @Override
            public void onItemClick(View parent, List<ActionLink> datas, ActionLink data, int position) {
                // Entries with a null or empty action URL ignore clicks and record nothing.
                if (data != null && !TextUtils.isEmpty(data.getActionUrl())) {
                    SaturnStats.recordEvent("精选Tab页-功能入口点击", new String[]{data.getLabel()});
                    UrlRouterHolder.open(data.getActionUrl());
                }
            }
        });
        tagContent.setAdapter(new TagAdapter());
        tagContent.setData(limitLinks(model.tagData.getIcons()));
    }

    /**
     * Returns the list unchanged when it is null or has five or fewer entries. Example: eight
     * links give subList(0, 5), a view of the first five backed by the original list; five links
     * return the same list.
     */
    public final List<ActionLink> limitLinks(List<ActionLink> links) {
        final int maxCount = 5;// 最多只显示5个
        return links != null && links.size() > maxCount
                ? links.subList(0, maxCount)
                : links;
    }

    /**
     * Inner, non-static adapter. Each item view must contain the tag_img and tag_name views; a
     * null entry leaves that item view as it was.
     */
    public class TagAdapter implements HorizontalElementView.Adapter<ActionLink> {

        @Override
        public void bindItem(View itemView, ActionLink data, int position) {
            if (data != null) {
                CallalinImageView iv = (CallalinImageView) itemView.findViewById(R.id.tag_img);
                TextView tv = (TextView) itemView.findViewById(R.id.tag_name);

                tv.setText(data.getLabel());

                // Loads the link's image with 0 as the placeholder resource.
                ImageLoader.displayImageRes(iv, data.getImage(), 0);
            }
        }
    }
}
