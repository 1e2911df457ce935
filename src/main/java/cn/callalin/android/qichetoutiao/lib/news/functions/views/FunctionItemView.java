/*
 * Renders one HomeHeaderEntity as a grid of its child entries, where each child is an icon and a
 * title, and tapping a child navigates to it through ArticleNavigator. It reports five columns and
 * six rows to ChangeDataView. subItemCount is shared state: calculateSizes zeroes it, extractItems
 * sets it to the child count when children exist, and getShowSize reads it, returning that count
 * instead of the base size when it is positive. calculateSizes also hides the bottom container and
 * line and restyles the title in grey at 14sp.
 */
package cn.callalin.android.qichetoutiao.lib.news.functions.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.util.CollectionUtils;
import app.common.ArticleNavigator;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.discovery.views.ChangeDataView;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderEntity;

import java.util.List;

/**
 * Item type and parent model are both HomeHeaderEntity; children come from the model's thirdEntity
 * list.
 */
public class FunctionItemView extends ChangeDataView<HomeHeaderEntity> {

    public FunctionItemView(Context context) {
        super(context);
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public int getRowCount() {
        return 6;
    }

    @Override
    public List<HomeHeaderEntity> extractItems(HomeHeaderEntity model) {
        // When thirdEntity is null or empty, subItemCount keeps its previous value and the list is
        // returned unchanged.
        List<HomeHeaderEntity> thirdEntity = model.thirdEntity;
        if (CollectionUtils.isNotEmpty(thirdEntity)){
            subItemCount = thirdEntity.size();
        }
        return thirdEntity;
    }

    @Override
    public void calculateSizes() {
        subItemCount = 0;
        findViewById(R.id.bottom_container).setVisibility(GONE);
        findViewById(R.id.bottom_line).setVisibility(GONE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(0XFF999999);
    }

    /**
     * Zero means no children were counted, so getShowSize defers to the base class.
     */
    public int subItemCount;

    @Override
    public int getShowSize() {
        // With seven children, for example, this returns 7 instead of the inherited value.
        if (subItemCount > 0){
            return subItemCount;
        }
        return super.getShowSize();
    }

    @NonNull
    @Override
    public View createItemView(final HomeHeaderEntity model, int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated against the parent without attaching, so the layout params exist for the
            // width change below.
            convertView = inflater.inflate(R.layout.toutiao__item_function_sub_view, parent, false);
        }
        // Splits the inherited itemWidth evenly across five columns; for example, an itemWidth of
        // 1000 gives each cell a width of 200.
        convertView.getLayoutParams().width = itemWidth / getColumnCount();

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_func);
        TextView nameView = (TextView) convertView.findViewById(R.id.name_func);
        ImageLoader.display(model.imageUrl, imageView);
        nameView.setText(model.title);

        return convertView;
    }

    @Override
    public void onItemClick(HomeHeaderEntity arg, int position) {
        ArticleNavigator.navigate(arg);
    }

    @Override
    public void onMoreClick(View view) {
    }
}
