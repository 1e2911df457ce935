/*
 * Abstract card showing one page of rows × columns items in a GridLayout under a title, with more
 * and change buttons. bind hands the header entity to extractItems, and setDataWithTitle resets
 * startIndex to 0 and renders the first page. Each change tap moves startIndex on by one page
 * modulo the list size, wrapping round, and renderItems reuses grid children, adds missing ones
 * and drops extras. init runs from the constructor and calls the abstract sizing methods, so those
 * overrides run before the subclass's own fields are initialised and must not depend on them.
 */
package cn.callalin.android.qichetoutiao.lib.discovery.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.util.CollectionUtils;
import news.list.holder.ArticleViewHolder;
import app.common.DimensionUtils;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderEntity;
import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-换一换
 */
public abstract class ChangeDataView<T extends BaseModel> extends LinearLayout implements View.OnClickListener, ArticleViewHolder<ArticleListEntity> {
    public TextView titleView;
    public View moreView;
    public View changeView;
    public GridLayout gridContainer;
    /**
     * Full item list; null until setDataWithTitle, and every page is cut from it.
     */
    public List<T> dataList;
    /**
     * Position in dataList of the first shown item, kept below dataList.size() by the modulo in
     * getNextStartIndex.
     */
    public int startIndex;
    /**
     * Starts as the content width for calculateSizes to divide into a cell width.
     */
    public int itemWidth;
    public int itemHeight;
    public int itemMargin;
    public View topSpace;
    public View bottomSpace;

    /**
     * E.g. 8 items, 6 shown: start 0 goes to 6, then (6+6) % 8 = 4. Gives 0 when the list is empty
     * or the page size is not positive.
     */
    private int getNextStartIndex() {
        if (CollectionUtils.isEmpty(dataList)) {
            return 0;
        }

        int showSize = getShowSize();

        int dataSize = dataList.size();
        if (!updateVisibility(showSize)) {
            return 0;
        }
        return (startIndex + showSize) % dataSize;
    }

    public void renderItems(@Nullable List<T> data, ViewGroup container) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        // Child count is read before the loop, so the trim below compares the new page size with
        // the old child count.
        int showSize = data.size();

        int childCount = container.getChildCount();
        for (int i = 0; i < showSize; i++) {
            View itemView = container.getChildAt(i);
            // getChildAt returns null past the last child, so the subclass inflates a new cell,
            // which is appended.
            boolean isNew = itemView == null;
            T itemData = data.get(i);
            itemView = createItemView(itemData, i, itemView, container);
            if (isNew) {
                container.addView(itemView);
            }
            // Index and data ride on the view's tags so the listener reads the current values at
            // click time; the index is the position within the page, not within dataList.
            itemView.setTag(R.id.toutiao__tag_index, i);
            itemView.setTag(R.id.toutiao__tag_data, itemData);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer index = (Integer) v.getTag(R.id.toutiao__tag_index);
                    T itemData = (T) v.getTag(R.id.toutiao__tag_data);
                    if (index != null && itemData != null) {
                        onItemClick(itemData, index);
                    }
                }
            });
        }
        if (childCount > showSize) {
            // 删除多余的子view
            for (int i = childCount - 1; i >= showSize; i--) {
                View childAt = container.getChildAt(i);
                if (childAt != null) {
                    container.removeView(childAt);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // With no data both buttons do nothing.
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.change_data_view_more) {
            onMoreClick(view);
        } else if (viewId == R.id.change_data_view_change) {
            changeData();
        }
    }

    public abstract void onMoreClick(View view);

    public void changeData() {
        startIndex = getNextStartIndex();
        renderItems(getCurrentPage(), gridContainer);
    }

    public ChangeDataView(Context context) {
        super(context);
        init();
    }

    public final void init() {
        startIndex = 0;

        LayoutInflater.from(getContext()).inflate(R.layout.toutiao__change_data_view, this);
        setOrientation(LinearLayout.VERTICAL);
        titleView = (TextView) findViewById(R.id.change_data_view_title);
        changeView = findViewById(R.id.change_data_view_change);
        moreView = findViewById(R.id.change_data_view_more);
        gridContainer = (GridLayout) findViewById(R.id.change_data_view_container);
        gridContainer.setColumnCount(getColumnCount());
        gridContainer.setRowCount(getRowCount());

        moreView.setOnClickListener(this);
        changeView.setOnClickListener(this);

        itemMargin = DimensionUtils.dp2px(8);
        // Screen width minus the side padding on both sides.
        itemWidth = getContext().getResources().getDisplayMetrics().widthPixels - (2 * getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__list_left_right_padding));

        topSpace = findViewById(R.id.top_space);
        bottomSpace = findViewById(R.id.bottom_space);

        // Called last so itemWidth and itemMargin are already set.
        calculateSizes();
    }

    public abstract void calculateSizes();

    public abstract int getColumnCount();

    public abstract int getRowCount();

    public int getShowSize() {
        return getRowCount() * getColumnCount();
    }

    @Nullable
    public List<T> getCurrentPage() {
        if (CollectionUtils.isEmpty(dataList)) {
            return null;
        }

        int showSize = getShowSize();
        if (!updateVisibility(showSize)) {
            return null;
        }

        List<T> pageList = new ArrayList<>();
        // Wraps with modulo: 4 items, start 2, 6 shown gives indices 2, 3, 0, 1, 2, 3, so a short
        // list repeats items in one page.
        for (int i = startIndex; i < startIndex + showSize; i++) {
            pageList.add(dataList.get(i % dataList.size()));
        }
        return pageList;
    }

    /**
     * 更新可见性
     * @param showSize 显示的数量
     * @return 可见返回true，否则返回false
     */
    public final boolean updateVisibility(int showSize) {
        // A non-positive page size hides the whole card; otherwise the card is made visible again.
        if (showSize <= 0) {
            setVisibility(GONE);
            return false;
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @NonNull
    public abstract View createItemView(T itemData, int index, View convertView, ViewGroup parent);

    public void setDataWithTitle(List<T> newDataList, String title) {
        this.dataList = newDataList;
        this.startIndex = 0;
        // A null title is shown as the text null.
        titleView.setText("" + title);
        renderItems(getCurrentPage(), gridContainer);
    }

    @Override
    public void bind(ArticleListEntity data) {
        setViewVisible(topSpace, data.showTopSpacing);
        setViewVisible(bottomSpace, data.showBottomSpacing);

        // homeHeaderEntity must be non-null, as its title is read here.
        setDataWithTitle(extractItems(data.homeHeaderEntity), data.homeHeaderEntity.title);
    }

    public final void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    public abstract List<T> extractItems(HomeHeaderEntity data);

    public abstract void onItemClick(T itemData, int index);

    @Override
    public View getView() {
        return this;
    }
}
