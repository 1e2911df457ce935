/*
 * Shows the parallel series block of search results: a title view, single-column rows (getRowCount
 * 3), and a more link. The title and the more link both read
 * entity.searchParallelSeriesSummaryEntity, and the rows come from its itemList. Each row shows a
 * logo, name, starting price and listing count, and navigates to the item's navProtocol.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.util.StringUtils;
import app.common.ArticleNavigator;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchParallelSeriesSummaryEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;

import java.util.List;

/**
 * 搜索-平行车系摘要组件
 */
public class SearchParallelSeriesSummaryView extends SearchModelBaseView<SearchParallelSeriesSummaryEntity.ParallelSeriesItemEntity> {


    public SearchParallelSeriesSummaryView(Context context) {
        super(context);
    }

    @Override
    public View createFooterView(View view, ViewGroup parent) {
        if (entity == null) {
            return null;
        }
        // Reuses the passed view or inflates the title layout, and parses the title as HTML;
        // entity is null-checked above but searchParallelSeriesSummaryEntity is not, so it must be
        // set whenever entity is.
        View footerView = view == null ? LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_parallel_header_view, parent, false) : view;
        TextView tvParallelTitle = footerView.findViewById(R.id.tvParallelTitle);
        tvParallelTitle.setText(Html.fromHtml(entity.searchParallelSeriesSummaryEntity.title));
        return footerView;
    }

    @Override
    public List<SearchParallelSeriesSummaryEntity.ParallelSeriesItemEntity> getItems(ArticleListEntity entity) {
        // Only the nested entity is checked, so entity itself must be non-null; a missing summary
        // yields a null list.
        if (entity.searchParallelSeriesSummaryEntity == null) {
            return null;
        }
        return entity.searchParallelSeriesSummaryEntity.itemList;
    }

    @Override
    public boolean isTopLineVisible() {
        return false;
    }

    @Override
    public void initContent() {

    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getRowCount() {
        return 3;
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
    public View createHeaderView(View headerView, ViewGroup parent) {
        String title = null, url = null;
        // Title and URL stay null when the summary is absent and are passed to getMoreFooter
        // unchanged.
        if (entity != null && entity.searchParallelSeriesSummaryEntity != null) {
            url = entity.searchParallelSeriesSummaryEntity.navProtocol;
            title = entity.searchParallelSeriesSummaryEntity.navTitle;
        }
        return getMoreFooter(headerView, parent, title, url);
    }

    @NonNull
    @Override
    public View createItemView(final SearchParallelSeriesSummaryEntity.ParallelSeriesItemEntity item, int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_item_parallel_view, parent, false);
        }
        ImageView imgCarSerial = itemView.findViewById(R.id.imgCarSerial);
        TextView tvCarSerialName = itemView.findViewById(R.id.tvCarSerialName);
        TextView tvCarSerialPrice = itemView.findViewById(R.id.tvCarSerialPrice);
        TextView tvCarNum = itemView.findViewById(R.id.tvCarNum);
        ImageLoader.display(item.logo, imgCarSerial);
        tvCarSerialName.setText(item.name);
        // price is null only when minPrice is null; otherwise the value is followed by 万起, so a
        // minPrice printing as 12.5 gives 12.5万起, and the null case falls back to 暂无报价.
        String price = item.minPrice == null ? null : item.minPrice + "万起";
        tvCarSerialPrice.setText(StringUtils.isEmpty(price) ? "暂无报价" : price);
        // The count is inserted inside coloured font markup, and the trailing > is shown as text.
        tvCarNum.setText(Html.fromHtml("共<font color=\"#EA413C\">" + item.productCount + "</font>辆车源>"));
        // The row's own listener navigates to the same protocol as onItemClick, so taps on the row
        // are handled here directly.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleNavigator.navigate(item.navProtocol);
            }
        });
        return itemView;
    }

    @Override
    public void onItemClick(SearchParallelSeriesSummaryEntity.ParallelSeriesItemEntity item, View view, int position) {
        ArticleNavigator.navigate(item.navProtocol);
    }

}
