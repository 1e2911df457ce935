/*
 * Fills a search result section with sales-ranking car series taken from the result's sale rank
 * block, laid out in one column with three rows declared. getItems pulls the list from the result.
 * createItemView binds each entry into a reused car item view with its price range, monthly orders
 * and position, and onItemClick opens the entry's navigation protocol. createHeaderView supplies a
 * fixed "see more ranking" link through getMoreFooter, and createFooterView builds a title view.
 * These methods read the inherited entity field, so it must be set before items are bound.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;


import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchSaleRankItemEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelCarItemView;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;

import java.util.List;

public class SearchModelSaleView extends SearchModelBaseView<SearchSaleRankItemEntity> {
    public SearchModelSaleView(Context context) {
        super(context);
    }

    @Override
    public List<SearchSaleRankItemEntity> getItems(ArticleListEntity entity) {
        // Null when either the result or its sale rank block is missing, so a section without
        // ranking data gets no item list.
        return entity != null && entity.saleRankEntity != null ? entity.saleRankEntity.itemList : null;
    }

    @Override
    public void initContent() {
        // Turns on the bottom line for this section.
        setBottomLineVisible(true);
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View createHeaderView(View headerView, ViewGroup parent) {
        String navProtocol = null;
        if (entity != null && entity.saleRankEntity != null) {
            navProtocol = entity.saleRankEntity.navProtocol;
        }
        // navProtocol stays null when there is no sale rank block; the link text is fixed either
        // way.
        return getMoreFooter(headerView, parent, "查看更多销量排行", navProtocol);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public boolean isTopLineVisible() {
        return true;
    }

    @Override
    public ViewGroup.LayoutParams getFooterLayoutParams() {
        return null;
    }

    @NonNull
    @Override
    public View createItemView(SearchSaleRankItemEntity searchSaleRankItemEntity, int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = new SearchModelCarItemView(getContext());
        }

        SearchModelCarItemView carItemView = (SearchModelCarItemView) itemView;
        // Only the last entry of the whole list loses its divider; for example, with 5 entries,
        // positions 0 to 3 show the line and position 4 does not. entity and its sale rank block
        // are read without checks, so both must be non-null whenever items are bound.
        boolean showBottomLine = position != entity.saleRankEntity.itemList.size() - 1;
        carItemView.bindData(
                searchSaleRankItemEntity.seriesImg,
                searchSaleRankItemEntity.seriesName,
                app.common.DimensionUtils.formatPrice(searchSaleRankItemEntity.minPrice, searchSaleRankItemEntity.maxPrice),
                "月订单 " + app.common.DimensionUtils.formatCount(searchSaleRankItemEntity.monthlyOrders, ""),
                showBottomLine
        );
        // Hands the zero-based list position to the item view for its order display.
        carItemView.setSort(position);
        return itemView;
    }

    @Override
    public void onItemClick(SearchSaleRankItemEntity item, View itemView, int position) {
        app.common.ArticleNavigator.navigate(item.navProtocol);
    }

    @Override
    public View createFooterView(View view, ViewGroup parent) {
        // Without sale rank data no title view is built, and null is returned instead.
        if (entity != null && entity.saleRankEntity != null) {
            if (view == null) {
                view = createTitleView();
            }

            SearchModelTitleView titleView = (SearchModelTitleView) view;
            String title = entity != null && entity.searchModelHeaderEntity != null ? entity.searchModelHeaderEntity.title : null;
            // A null or empty title from the header entity falls back to the fixed ranking label.
            if (app.core.util.StringUtils.isEmpty(title)) {
                title = "销量排行";
            }

            titleView.getTitle().setText(title);
            // The title's own more control is hidden; this section's link is the separate view
            // from createHeaderView.
            titleView.getMore().setVisibility(View.GONE);
            return view;
        } else {
            return null;
        }
    }
}
