/*
 * Shows the car-selection entries of a search result as a one-column, one-row module with no
 * header or footer. getItems returns the entity's carSelectionList. createItemView fills an image,
 * title and description for each entry, and onItemClick opens the entry's navProtocol.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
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

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchCarSelectionEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;

import java.util.List;

public class SearchModelCarSelectionView extends SearchModelBaseView<SearchCarSelectionEntity> {
    public SearchModelCarSelectionView(Context context) {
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
        // Clears all padding on the inherited changeDataContainer.
        changeDataContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public List<SearchCarSelectionEntity> getItems(ArticleListEntity articleListEntity) {
        if (articleListEntity == null) {
            return null;
        }
        // The entity's list is returned as is, so a null list means no items.
        return articleListEntity.carSelectionList;
    }

    @Override
    public boolean isTopLineVisible() {
        return false;
    }

    @Override
    public View createHeaderView(View existedHeaderView, ViewGroup parentView) {
        return null;
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return null;
    }

    @NonNull
    @Override
    public View createItemView(SearchCarSelectionEntity item, int position, View existedView, ViewGroup parentView) {
        if (existedView == null) {
            // The item layout is inflated only when no existing view is passed for reuse.
            existedView = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_item_car_selection_view, parentView, false);
        }

        ImageView imageView = existedView.findViewById(R.id.image);
        TextView title = existedView.findViewById(R.id.title);
        TextView desc = existedView.findViewById(R.id.description);

        // The options are built with a 95 dp size in pixels and, by their name, show no error
        // image.
        ImageLoader.display(item.imageUrl, imageView, ImageLoader.optionsWithoutError(DimensionUtils.dpToPx(95.0F)));
        // The empty-string concatenation turns a null title into the text "null" rather than
        // passing null to setText.
        title.setText("" + item.title);
        // With no description, the text is built from the series and model counts instead.
        if (StringUtils.isEmpty(item.description)) {
            desc.setText("共" + item.seriesCount + "个车系" + item.carCount + "个车型");
        } else {
            desc.setText(item.description);
        }
        return existedView;
    }

    @Override
    public void onItemClick(SearchCarSelectionEntity item, View view, int position) {
        // Clicking an entry opens its navProtocol.
        ArticleNavigator.openProtocol(item.navProtocol);
    }

    @Override
    public View createFooterView(View existedFooterView, ViewGroup parentView) {
        return null;
    }

    @Override
    public ViewGroup.LayoutParams getFooterLayoutParams() {
        return null;
    }
}
