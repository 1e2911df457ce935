/*
 * Shows the competing car series of a search result in the horizontal base layout, with a title
 * header. getColumnCount returns 3 and getItemHeight 130 dp. createHeaderView fills a title view
 * with the header entity's title or the default "竞争车系". createItemView fills each item view with
 * the series logo, name and formatted price range, and attaches a click handler that opens the
 * series' navProtocol and logs a click event.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.common.ArticleNavigator;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchCompeteSeriesEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelHorizontalBaseView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.util.List;

/**
 * 竞争车系UI
 * 包括头部UI
 */
public class SearchModelCompeteSeriesView extends SearchModelHorizontalBaseView<SearchCompeteSeriesEntity> {

    public SearchModelCompeteSeriesView(Context context) {
        super(context);
    }

    @Override
    public List<SearchCompeteSeriesEntity> getItems(ArticleListEntity articleListEntity) {
        if (articleListEntity == null) {
            return null;
        }
        // The list stored on the entity is returned directly, and a null entity gives null.
        return articleListEntity.searchCompeteSeriesEntities;
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getItemHeight() {
        // The height is taller than the brand module's 88 dp, which leaves room for the extra
        // price line.
        return DimensionUtils.dpToPx(130.0F);
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getItemViewId() {
        return R.layout.toutiao__search_pager_item_related_view;
    }

    @Override
    public boolean isTopLineVisible() {
        // Unlike the competing-brand module, this module reports its top line as visible.
        return true;
    }

    @Override
    public View createHeaderView(View existedHeaderView, ViewGroup parentView) {
        // The header depends on the bound entity, so no header is created before one is bound.
        if (entity == null) {
            return null;
        }

        View view = existedHeaderView;
        // An existing header view is reused; otherwise a new title view is created.
        if (existedHeaderView == null) {
            view = createTitleView();
        }
        SearchModelTitleView titleView = (SearchModelTitleView)view;
        String titleText =
                entity != null && entity.searchModelHeaderEntity != null ?
                        entity.searchModelHeaderEntity.title : null;
        // 标题为空时使用默认标题
        if (StringUtils.isEmpty(titleText)) {
            titleText = "竞争车系";
        }
        titleView.getTitle().setText(titleText);
        titleView.getMore().setVisibility(View.GONE);
        return view;
    }

    @Override
    public View createItemView(SearchCompeteSeriesEntity item, int position, View itemView, ViewGroup parentView) {
        // itemView is supplied by the caller, and these ids come from its layout.
        ImageView imageView = itemView.findViewById(R.id.brand_image);
        TextView name = itemView.findViewById(R.id.brand_name);
        TextView price = itemView.findViewById(R.id.brand_price);
        ImageLoader.display(item.logo, imageView);
        name.setText(item.name);
        // The minimum and maximum prices are combined into a single range string by the shared
        // formatter.
        price.setText(DimensionUtils.formatPriceRange(item.minPrice, item.maxPrice));
        // The protocol is copied into a final local so the listener uses this item's value.
        final String navProtocol = item.navProtocol;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleNavigator.openProtocol(navProtocol);
                // Each click also records the shared search-result click event used by the other
                // list modules.
                EventUtil.onEvent("搜索结果-列表模块-点击总次数");
            }
        });
        return itemView;
    }

    @Override
    public void initContent() {
    }
}
