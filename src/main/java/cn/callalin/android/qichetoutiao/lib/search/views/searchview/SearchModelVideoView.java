/*
 * Renders the video block of search results as a grid, getColumnCount 2 by getRowCount 2, of
 * cover-and-title cells under a keyword title, plus a more link driven by entity.navProtocol.
 * initContent computes the cell width, height and spacing into public fields. createItemView sizes
 * every cell from those fields, so initContent must run first or cells get size 0. Items come
 * straight from entity.dataList, and a tap opens the item through ArticleNavigator.openArticle.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.util.StringUtils;
import app.common.ArticleNavigator;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;
import app.video.detail2.NewsUtils;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;

import java.util.List;

/**
 * 搜索-视频组件
 */
public class SearchModelVideoView extends SearchModelBaseView<ArticleListEntity> {
    /**
     * Pixel size of one grid cell, set in initContent and applied to the cover, its container, the
     * title and the row.
     */
    public int itemWidth;
    public int itemHeight;
    /**
     * Gap in pixels that each cell puts on its inner side.
     */
    public int itemSpacing;

    public SearchModelVideoView(Context context) {
        super(context);
    }

    @Override
    public View createFooterView(View view, ViewGroup parent) {
        if (entity == null) {
            return null;
        }
        View titleView = view == null ? createTitleView() : view;
        SearchModelTitleView title = (SearchModelTitleView) titleView;
        Spanned text = Html.fromHtml("<font color='red'>" + Html.escapeHtml(String.valueOf(entity.keywords)) + "</font>的相关视频");
        title.getTitle().setText(text);
        // The title bar has no more link here; that link is the view built by createHeaderView.
        title.getMore().setVisibility(View.GONE);

        return titleView;
    }

    @Override
    public List<ArticleListEntity> getItems(ArticleListEntity entity) {
        if (entity == null) {
            return null;
        }

        return entity.dataList;
    }

    @Override
    public void initContent() {
        // Splits the screen width minus 30dp into two columns and keeps a 169:104 width-to-height
        // ratio; for example, a 1080px screen where 30dp is 90px gives itemWidth 495 and
        // itemHeight 495*104/169 = 304 after integer division.
        itemWidth = (getResources().getDisplayMetrics().widthPixels - DimensionUtils.dipToPx(30.0F)) / 2;
        itemHeight = itemWidth * 104 / 169;
        itemSpacing = DimensionUtils.dipToPx(3.0F);
        setBottomLineVisible(true);
    }

    @Override
    public boolean isTopLineVisible() {
        return false;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public int getRowCount() {
        return 2;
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
        // A null entity passes a null protocol to getMoreFooter.
        return getMoreFooter(headerView, parent, "查看更多相关视频", entity != null ? entity.navProtocol : null);
    }

    @NonNull
    @Override
    public View createItemView(ArticleListEntity item, int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_item_video, parent, false);
        }
        ImageView imageView = itemView.findViewById(R.id.image);
        TextView titleView = itemView.findViewById(R.id.title);
        View container = itemView.findViewById(R.id.image_container);
        // Even positions put itemSpacing on the right and odd positions put it on the left; both
        // margins are written every time, because a recycled cell may still carry the other
        // column's margins.
        if(position % 2 == 0){
            ((ViewGroup.MarginLayoutParams)container.getLayoutParams()).rightMargin = itemSpacing;
            ((ViewGroup.MarginLayoutParams)container.getLayoutParams()).leftMargin = 0;
            ((ViewGroup.MarginLayoutParams)titleView.getLayoutParams()).rightMargin = itemSpacing;
            ((ViewGroup.MarginLayoutParams)titleView.getLayoutParams()).leftMargin = 0;
        } else {
            ((ViewGroup.MarginLayoutParams)container.getLayoutParams()).rightMargin = 0;
            ((ViewGroup.MarginLayoutParams)container.getLayoutParams()).leftMargin = itemSpacing;
            ((ViewGroup.MarginLayoutParams)titleView.getLayoutParams()).rightMargin = 0;
            ((ViewGroup.MarginLayoutParams)titleView.getLayoutParams()).leftMargin = itemSpacing;
        }
        TextView videoTime = itemView.findViewById(R.id.video_time);
        // A null duration hides the time label; otherwise the label is made visible again and
        // filled from the duration's int value.
        if (item.getDuration() == null) {
            videoTime.setVisibility(View.GONE);
        } else {
            videoTime.setVisibility(View.VISIBLE);
            videoTime.setText(DimensionUtils.formatDuration(item.getDuration().intValue()));
        }
        titleView.getLayoutParams().width = itemWidth;
        imageView.getLayoutParams().width = itemWidth;
        imageView.getLayoutParams().height = itemHeight;
        container.getLayoutParams().width = itemWidth;
        container.getLayoutParams().height = itemHeight;
        // The row may not have layout params yet, so its width is set only when params already
        // exist.
        if (itemView.getLayoutParams() != null) {
            itemView.getLayoutParams().width = itemWidth;
        }
        // Passes the cell size into the loader options along with the URL from getCoverUrl, which
        // may be null.
        ImageLoader.display(getCoverUrl(item), imageView, ImageLoader.optionsWithSize(itemWidth, itemHeight));
        titleView.setText(Html.fromHtml(item.getTitle()));
        return itemView;
    }

    public final String getCoverUrl(ArticleListEntity item) {
        // Prefers the explicit cover. Otherwise it parses the thumbnails into item.images and
        // stores them on the item, so later calls skip parsing unless the parse returned null. It
        // returns the first image, or null when there is none.
        if (StringUtils.isNotEmpty(item.getCoverImage())) {
            return item.getCoverImage();
        }
        if (item.images == null) {
            item.images = NewsUtils.parseImageUrls(item.getThumbnails());
        }
        String[] images = item.images;
        if (images != null && images.length > 0) {
            return images[0];
        }
        return null;
    }

    @Override
    public void onItemClick(ArticleListEntity item, View view, int position) {
        ArticleNavigator.openArticle(getContext(), item);
    }
}
