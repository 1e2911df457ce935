/*
 * An abstract vertical block that inflates a shared layout with a label, an ad marker, a
 * GridLayout data area, header and footer containers, top and bottom lines, and spacers.
 * Subclasses supply the grid size, item views, extra views and click handling. bind gets the
 * trimmed list from getDisplayItems, renders it into the grid through renderItems, fills the extra
 * containers, then toggles the spacers from model flags. An empty list hides the whole view.
 */
package cn.callalin.android.saturn.learn.choice.jx.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.util.CollectionUtils;
import app.learn.choice.contract.ChoiceContract;

import cn.callalin.android.saturn.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

/**
 * 数据列表 + 广告 搜索base view
 */
public abstract class SearchModelBaseView<T> extends LinearLayout implements ChoiceContract<ArticleListEntity> {
    /**
     * Assigned in initViews; setBottomLineVisible dereferences it without a null check.
     */
    public View bottomLine;
    public ViewGroup headerContainer;
    public ViewGroup footerContainer;

    public GridLayout dataContainer;
    public TextView label;
    public View adLayout;

    public SearchModelBaseView(Context context) {
        super(context);
        // initViews calls the abstract getColumnCount, getRowCount, showTopLine and setupLayout
        // from this constructor. Their overrides run before the subclass constructor body and
        // before subclass field initializers.
        initViews();
    }

    public void setBottomLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setViewVisible(int id, boolean visible) {
        // Unlike setBottomLineVisible, a missing id is tolerated here.
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__search_base_view, this);

        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        // 顶布
        label = (TextView) findViewById(R.id.label);

        adLayout = findViewById(R.id.choice_ad_label);

        // 数据区
        dataContainer = (GridLayout) findViewById(R.id.change_data_view_container);
        // The grid dimensions are fixed once, at construction.
        dataContainer.setColumnCount(getColumnCount());
        dataContainer.setRowCount(getRowCount());

        // 底布
        bottomLine = findViewById(R.id.search_base_bottom_line);
        headerContainer = (ViewGroup) findViewById(R.id.search_base_header_container);
        footerContainer = (ViewGroup) findViewById(R.id.search_base_footer_container);
        // Clears any children that came with the inflated layout, so bind starts from empty
        // containers.
        headerContainer.removeAllViews();
        footerContainer.removeAllViews();

        View topLine = findViewById(R.id.search_base_top_line);
        if (this.showTopLine()) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }
        // Hidden before setupLayout so a subclass can show it again there.
        setBottomLineVisible(false);
        setupLayout();
    }

    public int getTopSpacingId() {
        return R.id.search_base_top_spacing;
    }

    public View getAdLayout() {
        return adLayout;
    }

    public TextView getLabelView() {
        return label;
    }

    public int getBottomSpacingId() {
        return R.id.search_base_bottom_spacing;
    }

    public abstract List<T> getListItems(ArticleListEntity articleListEntity);

    public abstract void setupLayout();

    public abstract boolean showTopLine();

    public abstract int getColumnCount();

    public abstract int getRowCount();

    /**
     * Defaults to the full grid height; an override can show fewer rows, and getDisplayItems then
     * trims the list to match.
     */
    public int getShowRowCount() {
        return getRowCount();
    }

    public abstract ViewGroup.LayoutParams getHeaderLayoutParams();

    public abstract ViewGroup.LayoutParams getFooterLayoutParams();

    @NonNull
    public abstract View createItemView(T t, int index, View convertView, ViewGroup parent);

    public abstract void onItemClick(T bean, View view, int index);

    public abstract View createHeaderView(View convertView, ViewGroup parent);

    public abstract View createFooterView(View convertView, ViewGroup parent);

    /**
     * Reuses grid children by position, adds a child for each index that lacks one, and removes
     * children beyond the list. A null or empty list leaves the container unchanged.
     */
    public void renderItems(@Nullable List<T> list, final ViewGroup container) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        final int size = list.size();
        final int count = container.getChildCount();

        for (int i = 0; i < size; i++) {
            View itemView = container.getChildAt(i);
            // getChildAt returns null past the last child, so the view created for that index is
            // appended.
            boolean add = itemView == null;
            final T item = list.get(i);
            itemView = this.createItemView(item, i, itemView, container);
            if (add) {
                container.addView(itemView);
            }
            // The click listener reads these tags when the click happens, so a reused view always
            // reports its current item and index.
            itemView.setTag(R.id.saturn__tag_index, i); // 记录数据index
            itemView.setTag(R.id.saturn__tag_data, item); // 记录数据

            // A new listener replaces the previous one on each render.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object indexObj = v.getTag(R.id.saturn__tag_index);
                    Object dataObj = v.getTag(R.id.saturn__tag_data);
                    if (indexObj == null || dataObj == null) {
                        return;
                    }

                    int index = (int) indexObj;
                    T itemClicked = (T) dataObj;
                    onItemClick(itemClicked, v, index);
                }
            });
        }

        // Removes leftover children from the end backwards, so earlier indices stay valid. For
        // example, with count 7 and size 5, index 6 is removed, then index 5.
        if (count > size) {
            for (int i = count - 1; i >= size; i--) {
                View itemView = container.getChildAt(i);
                if (itemView != null) {
                    container.removeView(itemView);
                }
            }
        }
    }

    public void bind(ArticleListEntity model, String tab) {
        List<T> list = this.getDisplayItems(model);

        // On an empty list only visibility changes; the grid, extra containers and spacers keep
        // their previous content.
        if (CollectionUtils.isEmpty(list)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            this.renderItems(list, this.dataContainer);

            // 附加布局，头部显示底部View
            if (headerContainer.getChildCount() == 1) {
                View convertView = headerContainer.getChildAt(0);
                convertView = this.createFooterView(convertView, headerContainer);
                if (convertView == null) {
                    headerContainer.removeAllViews();
                }
            } else {
                // With zero or several children, the container is cleared and rebuilt from a new
                // view.
                headerContainer.removeAllViews();
                View view = this.createFooterView(null, headerContainer);
                if (view != null) {
                    // This container takes getHeaderLayoutParams; when it returns null, addView
                    // uses the container's default parameters.
                    ViewGroup.LayoutParams lp = this.getHeaderLayoutParams();
                    if (lp == null) {
                        headerContainer.addView(view);
                    } else {
                        headerContainer.addView(view, lp);
                    }
                }
            }

            // 附加布局，尾部显示头部View
            if (footerContainer.getChildCount() == 1) {
                View convertView = footerContainer.getChildAt(0);
                convertView = this.createHeaderView(convertView, footerContainer);
                if (convertView == null) {
                    footerContainer.removeAllViews();
                }
            } else {
                // Rebuilt the same way as the header container, using getFooterLayoutParams.
                footerContainer.removeAllViews();
                View view = this.createHeaderView(null, footerContainer);
                if (view != null) {
                    ViewGroup.LayoutParams lp = this.getFooterLayoutParams();
                    if (lp == null) {
                        footerContainer.addView(view);
                    } else {
                        footerContainer.addView(view, lp);
                    }
                }
            }

            // 智能留白
            setViewVisible(getTopSpacingId(), model.showTopSpacing);
            setViewVisible(getBottomSpacingId(), model.showBottomSpacing);
        }

    }

    /**
     * Trims the subclass list to getShowRowCount times getColumnCount. For example, 1 row × 5
     * columns with 10 items keeps the first 5 as a subList view of the original list. A null or
     * empty list is returned unchanged.
     */
    public final List<T> getDisplayItems(ArticleListEntity model) {
        List<T> list = this.getListItems(model);
        if (CollectionUtils.isEmpty(list)) {
            return list;
        }

        if (list.size() > getShowRowCount() * getColumnCount()) {
            list = list.subList(0, getShowRowCount() * getColumnCount());
        }
        return list;
    }
}
