/*
 * Shows the car series summary block of search results. It has a header card with cover, image
 * count, price range, rating and review count; single-column model rows with price (getRowCount
 * 3); and a more link. All parts read entity.searchSeriesSummaryEntity. The card opens
 * seriesNavProtocol, the more link opens brandNavProtocol, and each row opens the model's
 * navProtocol.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.util.StringUtils;
import app.common.ArticleNavigator;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchSeriesSummaryEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;

import java.util.List;

/**
 * 搜索-车系摘要组件
 */
public class SearchSeriesSummaryView extends SearchModelBaseView<SearchSeriesSummaryEntity.SeriesSummaryItemEntity> {
    public SearchSeriesSummaryView(Context context) {
        super(context);
    }

    @Override
    public View createFooterView(View view, ViewGroup parent) {
        if (entity == null) {
            return null;
        }

        // Reuses the passed view or inflates the card layout; summary is read without a null
        // check, so searchSeriesSummaryEntity must be set whenever entity is.
        View header = view == null ? LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_summary_header_view, parent, false) : view;
        final ImageView imageView = header.findViewById(R.id.image);
        TextView imageCountView = header.findViewById(R.id.image_count);
        TextView titleView = header.findViewById(R.id.title);
        TextView priceView = header.findViewById(R.id.price);
        RatingBar scoreRatingView = header.findViewById(R.id.score_rating);
        TextView scoreDescView = header.findViewById(R.id.score_desc);
        TextView commentNumberView = header.findViewById(R.id.comment_number);

        final SearchSeriesSummaryEntity summary = entity.searchSeriesSummaryEntity;
        ImageLoader.display(summary.coverImage, imageView, ImageLoader.optionsWithoutError(DimensionUtils.dipToPx(113.0F)));
        // The image count is shown with the 张 suffix, so 36 gives 36张.
        imageCountView.setText(summary.imageCount + "张");

        titleView.setText(summary.name);
        priceView.setText(DimensionUtils.formatPriceRange(summary.minPrice, summary.maxPrice));

        // Only a non-null score above zero shows the rating bar with that value and a label such
        // as 4.5分; a zero, negative or null score hides the bar and shows 暂无评分.
        if (summary.commentScore != null && summary.commentScore > 0) {
            scoreRatingView.setVisibility(View.VISIBLE);
            scoreRatingView.setRating(summary.commentScore);
            scoreDescView.setText(summary.commentScore + "分");
        } else {
            scoreRatingView.setVisibility(View.GONE);
            scoreDescView.setText("暂无评分");
        }

        // A missing or zero count blanks the text rather than hiding the view, and the text is
        // reset on every bind because the card may be reused.
        if (summary.commentCount != null && summary.commentCount > 0) {
            commentNumberView.setText(DimensionUtils.formatNumber(summary.commentCount, "条口碑"));
        } else {
            commentNumberView.setText("");
        }

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleNavigator.navigate(summary.seriesNavProtocol);
            }
        });
        return header;
    }

    @Override
    public List<SearchSeriesSummaryEntity.SeriesSummaryItemEntity> getItems(ArticleListEntity entity) {
        // Only the nested entity is checked, so entity must be non-null here; a missing summary
        // yields a null list.
        if (entity.searchSeriesSummaryEntity == null) {
            return null;
        }

        return entity.searchSeriesSummaryEntity.carList;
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
        if (entity != null && entity.searchSeriesSummaryEntity != null) {
            url = entity.searchSeriesSummaryEntity.brandNavProtocol;
            // Builds the link label from the series name, so a name X gives 查看更多X车型; without a
            // summary both title and URL stay null.
            title = "查看更多" + entity.searchSeriesSummaryEntity.name + "车型";
        }
        return getMoreFooter(headerView, parent, title, url);
    }

    @NonNull
    @Override
    public View createItemView(final SearchSeriesSummaryEntity.SeriesSummaryItemEntity item, int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_item_summary_view, parent, false);
        }
        TextView name = itemView.findViewById(R.id.name);
        TextView price = itemView.findViewById(R.id.price);

        // Appending an empty string turns a null carName into the text null instead of passing
        // null to setText.
        name.setText(item.carName + "");
        // An empty formatted price falls back to 暂无报价.
        String priceValue = DimensionUtils.formatNumber(item.price, "");
        price.setText(StringUtils.isEmpty(priceValue) ? "暂无报价" : priceValue);
        return itemView;
    }

    @Override
    public void onItemClick(SearchSeriesSummaryEntity.SeriesSummaryItemEntity item, View view, int position) {
        ArticleNavigator.navigate(item.navProtocol);
    }
}
