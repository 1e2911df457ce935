/*
 * Lays out pictures of a car series as one row of three equal-width thumbnails. initContent
 * computes the thumbnail size and gap from the screen width. createItemView then applies that
 * size, per-position margins and a matching image load to each inflated item. createHeaderView
 * offers a link labelled with the total picture count, and createFooterView shows the search
 * keywords in red followed by a fixed suffix. Clicking a thumbnail opens its own navigation
 * protocol.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;


import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchSeriesImageEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;

import java.util.List;

public class SearchModelSeriesImageView extends SearchModelBaseView<SearchSeriesImageEntity.PicEntity> {
    /**
     * Width of each thumbnail in pixels. It is computed in initContent and reused for the layout
     * size and image load options on every bind.
     */
    public int imageWidth;
    /**
     * Height in pixels, kept at two thirds of imageWidth, which gives a 3:2 thumbnail.
     */
    public int imageHeight;
    /**
     * Gap in pixels, 1.5dp, that createItemView puts on the inner sides of neighbouring
     * thumbnails.
     */
    public int imageSpacing;

    public SearchModelSeriesImageView(Context context) {
        super(context);
    }

    @Override
    public List<SearchSeriesImageEntity.PicEntity> getItems(ArticleListEntity entity) {
        return entity != null && entity.searchSeriesPicEntity != null ? entity.searchSeriesPicEntity.itemList : null;
    }

    @Override
    public void initContent() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int itemSpace = app.common.DimensionUtils.dpToPx(30.0F);
        // 30dp is taken off the screen width before splitting it three ways. For example, on a
        // 1080px screen where 30dp is 90px, each image is (1080 - 90) / 3 = 330px.
        this.imageWidth = (screenWidth - itemSpace) / 3;
        // Multiplying before dividing keeps the integer result exact here: 330 * 2 / 3 = 220px.
        this.imageHeight = imageWidth * 2 / 3;
        this.imageSpacing = app.common.DimensionUtils.dpToPx(1.5f);
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View createHeaderView(View headerView, ViewGroup parent) {
        String more = null;
        String navProtocol = null;

        if (entity != null && entity.searchSeriesPicEntity != null) {
            navProtocol = entity.searchSeriesPicEntity.navProtocol;
            // The label embeds the server's total picture count. Without a picture block, both the
            // label and the protocol passed on stay null.
            more = "查看所有" + entity.searchSeriesPicEntity.total + "张图片";
        }

        return getMoreFooter(headerView, parent, more, navProtocol);
    }

    @Override
    public boolean isTopLineVisible() {
        return false;
    }

    @Override
    public ViewGroup.LayoutParams getFooterLayoutParams() {
        return null;
    }

    @NonNull
    @Override
    public View createItemView(SearchSeriesImageEntity.PicEntity picEntity, int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_item_seriespic, parent, false);
        }

        ImageView imageView = (ImageView) itemView;
        // Margins are set only when the inflated layout params support them; the size below is set
        // regardless.
        if (imageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // Spacing only between neighbouring images of a row
            int left, right;
            // Position 0 gets a right gap, 1 gets both and 2 gets a left gap, so each of the two
            // inner seams is two imageSpacing widths wide. Any position past 2 gets no margins at
            // all.
            if (position == 0) {
                left = 0;
                right = imageSpacing;
            } else if (position == 1) {
                left = right = imageSpacing;
            } else {
                if (position == 2) {
                    left = imageSpacing;
                } else {
                    left = 0;
                }
                right = 0;
            }
            ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).leftMargin = left;
            ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).rightMargin = right;
        }

        // Width and height are written on every bind, so reused views also take the computed size.
        imageView.getLayoutParams().width = imageWidth;
        imageView.getLayoutParams().height = imageHeight;

        // The load options carry the same size as the view.
        app.common.image.ImageLoader.display(picEntity.imgUrl, imageView, app.common.image.ImageLoader.optionsWithSize(imageWidth, imageHeight));
        return itemView;
    }

    @Override
    public void onItemClick(SearchSeriesImageEntity.PicEntity item, View itemView, int position) {
        app.common.ArticleNavigator.navigate(item.navProtocol);
    }

    @Override
    public View createFooterView(View view, ViewGroup parent) {
        // The title is built whenever a result exists, even when it has no picture block.
        if (entity == null) {
            return null;
        } else {
            if (view == null) {
                view = createTitleView();
            }

            SearchModelTitleView titleView = (SearchModelTitleView) view;
            // The keywords are HTML-escaped before being wrapped in the red font tag, so markup
            // characters in the query show as plain text. A null keywords value is shown as the
            // text "null", because of String.valueOf.
            Spanned title = Html.fromHtml("<font color='red'>" + Html.escapeHtml(String.valueOf(entity.keywords)) + "</font>的相关图片");

            titleView.getTitle().setText(title);
            titleView.getMore().setVisibility(View.GONE);
            return view;
        }
    }
}
