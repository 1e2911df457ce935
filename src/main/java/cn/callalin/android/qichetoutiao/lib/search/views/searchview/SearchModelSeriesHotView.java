/*
 * Shows popular car series from the list held directly on the search result, in one column with
 * five rows declared. Each entry is bound into a reused car item view with its logo, name, price
 * range and level name, and a click opens the entry's navigation protocol. No header view is
 * produced. createFooterView builds a title view with a fixed fallback label and hides its more
 * control.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;


import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHotSeriesEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelCarItemView;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;

import java.util.List;

public class SearchModelSeriesHotView extends SearchModelBaseView<SearchHotSeriesEntity> {
    public SearchModelSeriesHotView(Context context) {
        super(context);
    }

    @Override
    public List<SearchHotSeriesEntity> getItems(ArticleListEntity entity) {
        // The list hangs directly off the result rather than off a sub-block, so only a null
        // result yields null here.
        return entity == null ? null : entity.searchHotSeriesEntities;
    }

    @Override
    public void initContent() {
    }

    @Override
    public int getRowCount() {
        return 5;
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View createHeaderView(View headerView, ViewGroup parent) {
        // No more link view is built for this section.
        return null;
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
    public View createItemView(SearchHotSeriesEntity searchHotSeriesEntity, int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = new SearchModelCarItemView(getContext());
        }

        SearchModelCarItemView carItemView = (SearchModelCarItemView) itemView;
        // All entries but the last of the whole list show a divider; for example, with 3 entries,
        // positions 0 and 1 show it. entity is read without a null check, so it must be set when
        // items are bound.
        boolean showBottomLine = position != entity.searchHotSeriesEntities.size() - 1;
        carItemView.bindData(
                searchHotSeriesEntity.logo,
                searchHotSeriesEntity.name,
                app.common.DimensionUtils.formatPrice(searchHotSeriesEntity.minPrice, searchHotSeriesEntity.maxPrice),
                searchHotSeriesEntity.levelName,
                showBottomLine
        );
        return itemView;
    }

    @Override
    public void onItemClick(SearchHotSeriesEntity item, View itemView, int position) {
        app.common.ArticleNavigator.navigate(item.navProtocol);
    }

    @Override
    public View createFooterView(View view, ViewGroup parent) {
        // Only a null result skips the title; it is still built when the hot series list itself is
        // null.
        if (entity == null) {
            return null;
        } else {
            if (view == null) {
                view = createTitleView();
            }

            SearchModelTitleView titleView = (SearchModelTitleView) view;
            String title = entity != null && entity.searchModelHeaderEntity != null ? entity.searchModelHeaderEntity.title : null;
            // A null or empty header title falls back to the fixed hot series label.
            if (app.core.util.StringUtils.isEmpty(title)) {
                title = "热门车系";
            }

            titleView.getTitle().setText(title);
            titleView.getMore().setVisibility(View.GONE);
            return view;
        }
    }
}
