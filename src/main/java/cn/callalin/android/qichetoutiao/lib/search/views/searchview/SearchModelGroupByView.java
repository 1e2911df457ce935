/*
 * Shows the group-buying block of search results as cards with an image and a title, handed to
 * SearchModelScrollBaseView, which is told one item fits per page. extractItems supplies the
 * entity's group-by list, and createHeaderView builds the title bar with a fixed fallback label.
 * createItemView builds each card with a tap that opens the card's link.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.common.ArticleNavigator;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchGroupByItemEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelScrollBaseView;

import java.util.List;

public class SearchModelGroupByView extends SearchModelScrollBaseView<SearchGroupByItemEntity> {
    public SearchModelGroupByView(Context context) {
        super(context);
    }

    @Override
    public List<SearchGroupByItemEntity> extractItems(ArticleListEntity entity) {
        // Returns null when the entity or its group-by data is missing.
        if (entity != null && entity.groupByEntity != null) {
            return entity.groupByEntity.itemList;
        }
        return null;
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View createHeaderView(View view, ViewGroup parent) {
        if (entity == null) {
            return null;
        }

        // A passed view is reused and assumed to be the SearchModelTitleView that createTitleView
        // built.
        if (view == null) {
            view = createTitleView();
        }
        SearchModelTitleView searchModelTitleView = (SearchModelTitleView) view;
        String title = null;
        if (entity != null && entity.searchModelHeaderEntity != null) {
            title = entity.searchModelHeaderEntity.title;
        }

        // A missing or empty header title falls back to the fixed label.
        if (StringUtils.isEmpty(title)) {
            title = "汽车团购";
        }
        searchModelTitleView.getTitle().setText(title);
        searchModelTitleView.getMore().setVisibility(View.GONE);

        return view;
    }

    @Override
    public View createItemView(SearchGroupByItemEntity item, final int index, ViewGroup parent) {
        // No recycled view is passed to this method, so every card is inflated anew.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_item_groupby_view, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageLoader.display(item.image, image);
        title.setText(item.title);
        // The protocol is copied into a final local at bind time, so each card's listener captures
        // that card's own link.
        final String navProtocol = item.navProtocol;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleNavigator.navigate(navProtocol);
            }
        });

        return view;
    }

    @Override
    public int getItemsPerPage() {
        return 1;
    }
}
