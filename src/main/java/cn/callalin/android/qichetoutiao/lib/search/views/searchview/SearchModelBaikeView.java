/*
 * Shows the encyclopedia entry attached to a search result as a one-column, one-row module, with
 * an image-and-title item and a footer title built from the search keywords. getItems wraps the
 * entity's baike field in a one-element list. createItemView fills that cell, onItemClick opens it
 * as an article, and createFooterView sets the red keyword label.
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

import app.common.ArticleNavigator;
import app.common.image.ImageLoader;
import app.video.detail2.NewsUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;

import java.util.ArrayList;
import java.util.List;

public class SearchModelBaikeView extends SearchModelBaseView<ArticleListEntity> {
    public SearchModelBaikeView(Context context) {
        super(context);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public void initContent() {

    }

    @Override
    public List<ArticleListEntity> getItems(ArticleListEntity articleListEntity) {
        // With no baike entry there are no items, and null is returned instead of an empty list.
        if (articleListEntity.baike == null) {
            return null;
        }
        List<ArticleListEntity> list = new ArrayList<>();
        list.add(articleListEntity.baike);
        return list;
    }

    @Override
    public boolean isTopLineVisible() {
        return true;
    }

    @Override
    public View createHeaderView(View existedHeaderView, ViewGroup parentView) {
        return null;
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    @NonNull
    public View createItemView(ArticleListEntity item, int position, View existedView, ViewGroup parentView) {
        // A new item layout is inflated only when there is no existing view to reuse.
        if (existedView == null) {
            existedView = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_item_baike, parentView, false);
        }

        ImageView image = existedView.findViewById(R.id.item_list_news_right_image);
        String[] imageUrls = NewsUtils.parseImageUrls(item.getThumbnails());
        if (imageUrls == null) {
            // INVISIBLE rather than GONE keeps the image's space, so the title stays in place when
            // there are no thumbnails.
            image.setVisibility(View.INVISIBLE);
        } else {
            image.setVisibility(View.VISIBLE);

            // The content width is the screen width minus both list paddings and both image gaps.
            int contentWidth = CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels -
                    2 * CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__list_left_right_padding) -
                    2 * CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__image_between);
            int imageWidth = contentWidth / 3;
            // The image takes a third of the content width at a 3:2 aspect. For example, screen
            // 1080, padding 30 and gap 10 give 1080 - 60 - 20 = 1000, so the image is 333 by 222.
            int imageHeight = imageWidth * 2 / 3;

            image.getLayoutParams().width = imageWidth;
            image.getLayoutParams().height = imageHeight;
            // Setting the modified params again makes the view pick up the new size.
            image.setLayoutParams(image.getLayoutParams());

            // Only the first parsed thumbnail URL is shown.
            ImageLoader.display(imageUrls[0], image);
        }

        TextView title = existedView.findViewById(R.id.item_list_news_title);
        title.setText(item.getTitle());

        return existedView;
    }

    @Override
    public void onItemClick(ArticleListEntity item, View view, int position) {
        ArticleNavigator.openArticle(CallalinConfig.getContext(), item);
    }

    @Override
    public View createFooterView(View existedFooterView, ViewGroup parentView) {
        // The footer needs the bound entity for its keywords, so there is no footer until an
        // entity is bound.
        if (entity == null) {
            return null;
        }
        View view = existedFooterView;
        if (existedFooterView == null) {
            view = createTitleView();
        }
        SearchModelTitleView titleView = (SearchModelTitleView) view;
        // The keywords are HTML-escaped before being wrapped in the red font tag, so markup in
        // them shows as text. A null keywords value is rendered as the text "null".
        Spanned title = Html.fromHtml("<font color='red'>" + Html.escapeHtml(String.valueOf(entity.keywords)) + "</font>" + "_百科");
        titleView.getTitle().setText(title);
        // The "more" control is hidden for this module.
        titleView.getMore().setVisibility(View.GONE);
        return view;
    }

    @Override
    public ViewGroup.LayoutParams getFooterLayoutParams() {
        return null;
    }
}
