/*
 * Renders the used-car block of search results as one column of up to three car rows, taken from
 * the entity's optimus item list. createFooterView builds a title that joins the city name with
 * the series name in red. createHeaderView builds the link row to more listings. Each row is a
 * reused SearchModelCarItemView filled through bindData, and tapping a row opens that item's
 * navProtocol.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.common.ArticleNavigator;
import app.common.DimensionUtils;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchOptimusItemEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelCarItemView;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;

import java.util.List;

public class SearchModelOptimusView extends SearchModelBaseView<SearchOptimusItemEntity> {
    public SearchModelOptimusView(Context context) {
        super(context);
    }

    @Override
    public View createFooterView(View view, ViewGroup parent) {
        // Without optimus data no title bar is built, which also keeps the name reads below from
        // running on null.
        if (entity == null || entity.optimusEntity == null) {
            return null;
        }

        if (view == null) {
            view = createTitleView();
        }
        SearchModelTitleView searchModelTitleView = (SearchModelTitleView) view;

        // Html.fromHtml turns the font tag into a colored span, so only the series name shows in
        // red.
        Spanned spanned = Html.fromHtml(entity.optimusEntity.cityName + "<font color='red'>" + entity.optimusEntity.seriesName + "</font>相关二手车");
        searchModelTitleView.getTitle().setText(spanned);
        searchModelTitleView.getMore().setVisibility(View.GONE);

        return view;
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public List<SearchOptimusItemEntity> getItems(ArticleListEntity entity) {
        if (entity != null && entity.optimusEntity != null) {
            return entity.optimusEntity.itemList;
        }
        return null;
    }

    @Override
    public void initContent() {
        setBottomLineVisible(true);
    }

    @Override
    public ViewGroup.LayoutParams getFooterLayoutParams() {
        return null;
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View createHeaderView(View view, ViewGroup parent) {
        // The label is fixed; the target is the optimus navProtocol, or null when that data is
        // missing.
        return getMoreFooter(view, parent, "查看更多相关车源", entity != null && entity.optimusEntity != null ? entity.optimusEntity.navProtocol : null);
    }

    @Override
    public boolean isTopLineVisible() {
        return true;
    }

    @NonNull
    @Override
    public View createItemView(final SearchOptimusItemEntity item, int index, View view, ViewGroup parent) {
        // A new SearchModelCarItemView is made only when none is recycled, and the cast below
        // expects any passed view to be one. The bind reads entity.optimusEntity for the list
        // size, so that data must be present when items are created. Its second text line joins
        // the mileage with the board time.
        if (view == null) {
            view = new SearchModelCarItemView(getContext());
        }

        // The divider is shown on every item except the last one
        ((SearchModelCarItemView) view).bindData(item.carImage, item.title, DimensionUtils.formatWithUnit(Float.valueOf(0.0F), item.price), DimensionUtils.formatWithUnit(item.mileage, "公里") + " / " + item.boardTime, index != entity.optimusEntity.itemList.size() - 1);
        return view;
    }

    @Override
    public void onItemClick(SearchOptimusItemEntity item, View view, int index) {
        // A tap opens the tapped item's own navProtocol.
        ArticleNavigator.navigate(item.navProtocol);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }
}
