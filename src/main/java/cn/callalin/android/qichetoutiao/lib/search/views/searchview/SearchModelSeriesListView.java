/*
 * Lists car series related to the search in one column with three rows declared, taken from the
 * result's series list block. Each entry is bound into a reused car item view with its logo, name,
 * price range and level name, and a click opens the entry's protocol. createHeaderView returns a
 * "more related series" link whose text and protocol are both null when the block is missing.
 * createFooterView builds a title view with a fixed fallback label. The inherited entity must be
 * set before items are bound.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;


import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchSeriesListItemEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelCarItemView;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;

import java.util.List;

public class SearchModelSeriesListView extends SearchModelBaseView<SearchSeriesListItemEntity> {
    public SearchModelSeriesListView(Context context) {
        super(context);
    }

    @Override
    public List<SearchSeriesListItemEntity> getItems(ArticleListEntity entity) {
        // Null when the result or its series list block is missing.
        return entity != null && entity.seriesListEntity != null ? entity.seriesListEntity.itemList : null;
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
        String more = null;
        String navProtocol = null;

        if (entity != null && entity.seriesListEntity != null) {
            navProtocol = entity.seriesListEntity.navProtocol;
            // The label is set only when a series list block exists, so otherwise getMoreFooter
            // receives null for both text and protocol.
            more = "查看更多相关车系";
        }

        return getMoreFooter(headerView, parent, more, navProtocol);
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
    public View createItemView(SearchSeriesListItemEntity searchSeriesListItemEntity, int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = new SearchModelCarItemView(getContext());
        }

        SearchModelCarItemView carItemView = (SearchModelCarItemView) itemView;
        // The divider is dropped only on the last entry of the whole list; for example, 4 entries
        // show lines at positions 0 to 2. The series list block is read without a check, so it
        // must be present while items are bound.
        boolean showBottomLine = position != entity.seriesListEntity.itemList.size() - 1;
        carItemView.bindData(searchSeriesListItemEntity.logo,
                searchSeriesListItemEntity.name,
                app.common.DimensionUtils.formatPrice(searchSeriesListItemEntity.minPrice, searchSeriesListItemEntity.maxPrice),
                searchSeriesListItemEntity.levelName,
                showBottomLine);
        return itemView;
    }

    @Override
    public void onItemClick(SearchSeriesListItemEntity item, View itemView, int position) {
        app.common.ArticleNavigator.navigate(item.navProtocol);
    }

    @Override
    public View createFooterView(View view, ViewGroup parent) {
        // Only a null result skips the title; it is still built when the series list block is
        // missing.
        if (entity == null) {
            return null;
        } else {
            if (view == null) {
                view = createTitleView();
            }

            SearchModelTitleView titleView = (SearchModelTitleView) view;
            String title = entity != null && entity.searchModelHeaderEntity != null ? entity.searchModelHeaderEntity.title : null;
            // A null or empty header title falls back to the fixed series list label.
            if (app.core.util.StringUtils.isEmpty(title)) {
                title = "车系列表";
            }

            titleView.getTitle().setText(title);
            titleView.getMore().setVisibility(View.GONE);
            return view;
        }
    }
}
