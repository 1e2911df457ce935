/*
 * Base for a search-result module card made of a header, a grid of items, a footer, and top and
 * bottom spacers. The constructor inflates the shared layout and sizes the grid from the
 * subclass's column and row counts, then calls initContent. bind passes the model to bindEntity,
 * which trims the item list to the grid's capacity and hides the card when nothing is left.
 * Otherwise it fills the grid by reusing existing children, rebuilds or rebinds the header and
 * footer through subclass callbacks, and toggles the spacers from the entity's flags. Item clicks
 * read the index and data from view tags and pass them to onItemClick.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.base;

import android.app.Activity;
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
import app.core.util.StringUtils;
import news.list.holder.ArticleViewHolder;
import app.common.ArticleNavigator;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.util.List;

/**
 * T is the item type placed in each grid cell; subclasses supply the items, build the cells and
 * handle clicks.
 */
public abstract class SearchModelBaseView<T> extends LinearLayout implements ArticleViewHolder<ArticleListEntity> {
    public ViewGroup headerContainer;
    public ViewGroup footerContainer;
    public GridLayout changeDataContainer;
    public View bottomLine;
    /**
     * Kept so subclass callbacks such as createHeaderView or onItemClick can read the entity and
     * tag of the current bind.
     */
    public ArticleListEntity entity;
    public String searchTag;

    public SearchModelBaseView(Context context) {
        super(context);
        // initView runs inside the constructor, so the subclass's abstract overrides run before
        // the subclass's own field initializers and constructor body.
        initView();
    }

    public SearchModelTitleView createTitleView() {
        Context context = getContext();
        // The title view is given the current Activity when this view's context is not an Activity
        // and one is available; otherwise the view's own context is kept.
        if (!(context instanceof Activity)
                && CallalinConfig.getCurrentActivity() != null) {
            context = CallalinConfig.getCurrentActivity();
        }
        return new SearchModelTitleView(context);
    }

    public void setBottomLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_base_view, this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        changeDataContainer = findViewById(R.id.change_data_view_container);
        // Column and row counts are read once here, so later changes to what the overrides return
        // do not resize the grid.
        changeDataContainer.setColumnCount(getColumnCount());
        changeDataContainer.setRowCount(getRowCount());
        bottomLine = findViewById(R.id.search_base_bottom_line);
        headerContainer = findViewById(R.id.search_base_header_container);
        footerContainer = findViewById(R.id.search_base_footer_container);
        // Empties both containers so bindEntity's rule of one child meaning a reusable header or
        // footer starts from a known state.
        headerContainer.removeAllViews();
        footerContainer.removeAllViews();

        View topLine = findViewById(R.id.search_base_top_line);
        if (isTopLineVisible()) {
            topLine.setVisibility(VISIBLE);
        } else {
            topLine.setVisibility(GONE);
        }

        // The bottom line starts hidden; getMoreFooter hides it again when there is no more link,
        // and subclasses can show it through setBottomLineVisible.
        setBottomLineVisible(false);
        initContent();
    }

    /**
     * Defaults to the full grid row count; an override can show fewer rows than the grid was sized
     * for.
     */
    public int getShowRowCount() {
        return getRowCount();
    }

    public abstract boolean isTopLineVisible();

    public abstract int getColumnCount();

    public abstract int getRowCount();

    public int getTopSpacingId() {
        return R.id.search_base_top_spacing;
    }

    public int getBottomSpacingId() {
        return R.id.search_base_bottom_spacing;
    }

    public abstract ViewGroup.LayoutParams getHeaderLayoutParams();

    public abstract ViewGroup.LayoutParams getFooterLayoutParams();

    public abstract void initContent();

    @Override
    public void bind(ArticleListEntity model) {
        // The search tag is passed on only when it is a String, otherwise null.
        bindEntity(model, model.searchTag instanceof String ? (String) model.searchTag : null);
    }

    @Override
    public View getView() {
        return this;
    }

    public abstract List<T> getItems(ArticleListEntity entity);

    /**
     * Returns a null or empty list unchanged; a longer list is cut to rows × columns, e.g. 2 shown
     * rows × 4 columns keeps the first 8 of 11 items, as a subList view of the original list.
     */
    public final List<T> getDisplayList(ArticleListEntity entity) {
        List<T> entities = getItems(entity);
        if (CollectionUtils.isEmpty(entities)) {
            return entities;
        }
        // 服务器给的可能有多-，数据，根据行列数做裁剪
        return entities.size() > (getShowRowCount() * getColumnCount())
                ? entities.subList(0, getShowRowCount() * getColumnCount())
                : entities;
    }

    /**
     * 将数据填充到容器中，复用已有的子View，多余的子View移除
     *
     * @param dataList
     * @param container
     */
    public void fillContainer(@Nullable List<T> dataList, ViewGroup container) {
        // An empty list returns early and leaves existing children in place; bindEntity hides the
        // card before this point, so it never reaches this case.
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        final int size = dataList.size();
        final int childCount = container.getChildCount();
        for (int i = 0; i < size; i++) {
            // An existing child at this index is passed to createItemView for reuse; a null child
            // makes it build a new view, which is then appended.
            View item = container.getChildAt(i);
            boolean needAdd = false;
            if (item == null) {
                needAdd = true;
            }
            T data = dataList.get(i);
            View itemView = createItemView(data, i, item, container);
            if (needAdd) {
                container.addView(itemView);
            }
            // Index and data are stored as tags rather than captured, so the listener reads
            // whatever the view was last bound to.
            itemView.setTag(R.id.toutiao__tag_index, i);
            itemView.setTag(R.id.toutiao__tag_data, data);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object objIndex = v.getTag(R.id.toutiao__tag_index);
                    Object data = v.getTag(R.id.toutiao__tag_data);
                    // Views whose tags are missing ignore the click.
                    if (objIndex == null || data == null) {
                        return;
                    }
                    final int index = (int) objIndex;
                    //noinspection unchecked
                    onItemClick((T) data, v, index);
                    EventUtil.onEvent("搜索结果-列表模块-点击总次数");
                }
            });
        }
        // Surplus children are removed from the end backwards so lower indices stay valid, e.g. 6
        // children and 4 items removes index 5 and then 4.
        if (childCount > size) {
            for (int i = childCount - 1; i >= size; i--) {
                View child = container.getChildAt(i);
                if (child != null) {
                    container.removeView(child);
                }
            }
        }
    }

    public abstract void onItemClick(T data, View view, int index);

    @NonNull
    public abstract View createItemView(T data, int index, View convertView, ViewGroup container);

    /**
     * Order matters: the entity and tag are stored before any subclass callback runs, and the grid
     * is filled before the header and footer callbacks.
     */
    public void bindEntity(ArticleListEntity entity, String searchTag) {
        this.entity = entity;
        this.searchTag = searchTag;
        List<T> dataList = getDisplayList(entity);
        if (CollectionUtils.isEmpty(dataList)) {
            setVisibility(GONE);  //为空时，直接隐藏
            return;
        }
        // Counted only for cards that actually show items.
        EventUtil.onEvent("搜索结果-列表模块-出现总次数"); // +1
        setVisibility(VISIBLE);
        fillContainer(dataList, changeDataContainer);

        // A single existing child is treated as the previous header and handed back to be rebound;
        // a null result removes it, and a non-null result leaves the container as it is.
        if (headerContainer.getChildCount() == 1) {
            View header = headerContainer.getChildAt(0);
            View headerView = createHeaderView(header, headerContainer);
            if (headerView == null) {
                headerContainer.removeAllViews();
            }
        } else {
            headerContainer.removeAllViews();
            View headerView = createHeaderView(null, headerContainer);
            if (headerView != null) {
                // Null layout params fall back to addView's default params.
                ViewGroup.LayoutParams lp = getHeaderLayoutParams();
                if (lp == null) {
                    headerContainer.addView(headerView);
                } else {
                    headerContainer.addView(headerView, lp);
                }
            }
        }

        // Same reuse rules as the header: one child is rebound in place, anything else is cleared
        // and rebuilt.
        if (footerContainer.getChildCount() == 1) {
            View footer = footerContainer.getChildAt(0);
            View footerView = createFooterView(footer, footerContainer);
            if (footerView == null) {
                footerContainer.removeAllViews();
            }
        } else {
            footerContainer.removeAllViews();
            View footerView = createFooterView(null, footerContainer);
            if (footerView != null) {
                ViewGroup.LayoutParams lp = getFooterLayoutParams();
                if (lp == null) {
                    footerContainer.addView(footerView);
                } else {
                    footerContainer.addView(footerView, lp);
                }
            }
        }
        // The spacers follow the entity's flags on every bind, so recycled cards do not keep
        // earlier spacing.
        setViewVisible(getTopSpacingId(), entity.showTopSpacing);
        setViewVisible(getBottomSpacingId(), entity.showBottomSpacing);
    }

    public abstract View createHeaderView(View convertView, ViewGroup container);

    public abstract View createFooterView(View convertView, ViewGroup container);

    public final void setViewVisible(int id, boolean visible) {
        // An id missing from the layout is ignored, so subclasses may return spacer ids that only
        // some layouts contain.
        View spacing = findViewById(id);
        if (spacing != null) {
            spacing.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Helper for createFooterView: returns null and hides the bottom line when either the title or
     * the link is empty. Otherwise it reuses convertView or inflates the footer, sets the title,
     * and opens the link through ArticleNavigator on click.
     */
    public View getMoreFooter(View convertView, ViewGroup container, final String moreTitle, final String moreUrl) {
        if (StringUtils.isEmpty(moreUrl) || StringUtils.isEmpty(moreTitle)) {
            setBottomLineVisible(false);
            return null;
        }

        View footerView = convertView;
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_base_bottom_view, container, false);
        }
        TextView tvTitle = footerView.findViewById(R.id.search_base_title_more);
        tvTitle.setText(moreTitle);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleNavigator.open(moreUrl);
            }
        });
        return footerView;
    }
}
