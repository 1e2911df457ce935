/*
 * Shows the search result's tags as a horizontal strip of text chips, each 50dp high. getItems
 * records the tag count, which bindTagView then uses to give the first and last chips wider outer
 * margins. A chip shows a red dot while its tag is highlighted and not yet clicked. A click marks
 * the tag entity as clicked, opens its protocol, logs an event and hides the dot on the visible
 * chip. initContent restyles the top and bottom spacer views as grey lines.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;


import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchTagEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelHorizontalBaseView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.util.List;

public class SearchModelTagView extends SearchModelHorizontalBaseView {
    /**
     * Size of the tag list from the last getItems call. bindTagView compares positions against it,
     * so getItems must run before chips are bound.
     */
    public int tagCount;

    public SearchModelTagView(Context context) {
        super(context);
    }

    @Override
    public View createItemView(Object item, int position, View itemView, ViewGroup parent) {
        // itemView is used as given and never inflated here, so it must already hold the tag
        // layout.
        bindTagView((SearchTagEntity) item, position, itemView, parent);
        return itemView;
    }

    @Override
    public List<SearchTagEntity> getItems(ArticleListEntity entity) {
        if (entity == null) {
            return null;
        } else {
            // The tag list is read without a null check, so a non-null result must carry one. The
            // count is cached for the edge margins.
            tagCount = entity.tagEntityList.size();
            return entity.tagEntityList;
        }
    }

    @Override
    public void initContent() {
        itemWidth = -1000;

        View[] spaceViews = new View[]{findViewById(getTopSpacingId()), findViewById(getBottomSpacingId())};
        for (int i = 0; i < spaceViews.length; i++) {
            if (spaceViews[i] != null) {
                // The top spacer becomes 1px tall and the bottom one 2px, both light grey; a
                // spacer that is not found is skipped.
                spaceViews[i].getLayoutParams().height = i == 0 ? 1 : 2;
                spaceViews[i].setBackgroundColor(0xffe7e7e7);
                spaceViews[i].setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemHeight() {
        return app.common.DimensionUtils.dpToPx(50.0F);
    }

    @Override
    public int getItemViewId() {
        return R.layout.toutiao__item_search_tag;
    }

    public View bindTagView(SearchTagEntity item, int position, View itemView, ViewGroup parent) {
        TextView itemTagView = (TextView) itemView.findViewById(R.id.toutiao__item_search_tag);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemTagView.getLayoutParams();
        // The first chip gets 10dp on its outer left and 5dp on its right, the last chip mirrors
        // this, and the others get 5dp on each side, so neighbouring chips sit 10dp apart. With a
        // single tag, only the first-chip branch applies.
        if (position == 0) {
            params.setMargins(app.common.DimensionUtils.dpToPx(10.0F), 0, app.common.DimensionUtils.dpToPx(5.0F), 0);
        } else if (position == tagCount - 1) {
            params.setMargins(app.common.DimensionUtils.dpToPx(5.0F), 0, app.common.DimensionUtils.dpToPx(10.0F), 0);
        } else {
            params.setMargins(app.common.DimensionUtils.dpToPx(5.0F), 0, app.common.DimensionUtils.dpToPx(5.0F), 0);
        }
        itemTagView.setLayoutParams(params);
        // The dot shows only when highLight is TRUE and the tag has not been clicked; a null
        // highLight counts as off.
        final boolean showRedDot = !item.hasClickProtocol
                && item.highLight != null
                && item.highLight;
        itemView.findViewById(R.id.red_dot).setVisibility(showRedDot ? View.VISIBLE : View.INVISIBLE);

        itemTagView.setText(item.name);
        final String navProtocol = item.navProtocol;
        itemTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored on the entity, so the dot stays off when this chip is bound
                // again.
                item.hasClickProtocol = true;
                app.common.ArticleNavigator.navigate(navProtocol);
                EventUtil.onEvent("搜索结果-封面图下方-标签点击总次数");
                // showRedDot is captured at bind time, so a chip that was bound without a dot
                // skips the lookup.
                if (!showRedDot) return;
                // The dot is looked up from the text view's parent, and any missing step quietly
                // ends the handler.
                View parentView = (View) v.getParent();
                if (parentView == null) return;
                View redDotView = parentView.findViewById(R.id.red_dot);
                if (redDotView == null) return;
                redDotView.setVisibility(View.INVISIBLE);
            }
        });
        return itemView;
    }

    @Override
    public View createHeaderView(View headerView, ViewGroup parent) {
        return null;
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return null;
    }

    @Override
    public boolean isTopLineVisible() {
        return false;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }
}
