/*
 * Horizontally scrolling variant of the search-result module card, with a header and a
 * RecyclerView of items but no footer. initView sets the list height from getItemHeight. It also
 * sizes each item so getColumnCount items plus 0.3 of the next fit the screen width, leaving part
 * of the next item visible. bindEntity skips a repeated bind of the same entity instance.
 * Otherwise it installs a fresh horizontal layout manager and adapter, then rebinds or rebuilds
 * the header and sets the spacers. The inner adapter forces each item to the computed width and
 * delegates binding to createItemView.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.CollectionUtils;
import news.list.holder.ArticleViewHolder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.util.List;

public abstract class SearchModelHorizontalBaseView<T> extends LinearLayout implements ArticleViewHolder<ArticleListEntity> {
    public RecyclerView recyclerView;
    public ViewGroup headerContainer;
    public ArticleListEntity entity;
    /**
     * Pixel width forced on each item, e.g. a 1080 px screen with 3 columns gives (int)(1080 /
     * 3.3) = 327.
     */
    public int itemWidth;

    public SearchModelHorizontalBaseView(Context context) {
        super(context);
        // initView runs from the constructor, so getItemHeight, getColumnCount and initContent are
        // called before the subclass's fields are initialized.
        initView();
    }

    public SearchModelTitleView createTitleView() {
        Context context = getContext();
        if (!(context instanceof Activity)
                && CallalinConfig.getCurrentActivity() != null) {
            context = CallalinConfig.getCurrentActivity();
        }
        return new SearchModelTitleView(context);
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_horizontal_base_view, this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        recyclerView = (RecyclerView) findViewById(R.id.change_data_view_container);
        // The height is written into the inflated layout params before the first layout pass, so
        // every subclass fixes the strip height through getItemHeight.
        recyclerView.getLayoutParams().height = getItemHeight();
        headerContainer = findViewById(R.id.search_base_header_container);
        headerContainer.removeAllViews();
        final View topLine = findViewById(R.id.search_base_top_line);
        if (isTopLineVisible()) {
            topLine.setVisibility(VISIBLE);
        } else {
            topLine.setVisibility(GONE);
        }
        int availableWidth = getResources().getDisplayMetrics().widthPixels;
        // The extra 0.3 shrinks each item so the next one partly shows at the screen edge.
        itemWidth = (int) (availableWidth / (getColumnCount() + 0.3));
        initContent();
    }

    public void bindEntity(ArticleListEntity entity, String searchTag) {
        // Binding the same non-null instance again returns at once, so changes made inside that
        // object are not redrawn; a null entity still passes through to getItems.
        if (this.entity == entity && entity != null) {
            // 当前类Item设置重用
            return;
        }
        this.entity = entity;
        List<T> items = getItems(entity);
        if (CollectionUtils.isEmpty(items)) {
            setVisibility(GONE);
            return;
        }
        EventUtil.onEvent("搜索结果-列表模块-出现总次数"); // +1
        setVisibility(VISIBLE);
        setContent(items);

        // A single existing header is only rebound in place; unlike the grid base, a null result
        // here keeps it.
        if (headerContainer.getChildCount() == 1) {
            View header = headerContainer.getChildAt(0);
            createHeaderView(header, headerContainer);
        } else {
            headerContainer.removeAllViews();
            View headerView = createHeaderView(null, headerContainer);
            if (headerView != null) {
                ViewGroup.LayoutParams lp = getHeaderLayoutParams();
                if (lp == null) {
                    headerContainer.addView(headerView);
                } else {
                    headerContainer.addView(headerView, lp);
                }
            }
        }
        // The null check is needed because a null entity can reach this point when getItems
        // returns items for it.
        if (entity != null) {
            setViewVisible(getTopSpacingId(), entity.showTopSpacing);
            setViewVisible(getBottomSpacingId(), entity.showBottomSpacing);
        }
    }

    public final void setViewVisible(int id, boolean visible) {
        View spacing = findViewById(id);
        if (spacing != null) {
            spacing.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public int getTopSpacingId() {
        return R.id.search_base_top_spacing;
    }

    public int getBottomSpacingId() {
        return R.id.search_base_bottom_spacing;
    }

    public abstract ViewGroup.LayoutParams getHeaderLayoutParams();

    public abstract boolean isTopLineVisible();

    public abstract void initContent();

    public abstract int getColumnCount();

    public abstract int getItemHeight();

    @LayoutRes
    public abstract int getItemViewId();

    @Override
    public void bind(ArticleListEntity model) {
        bindEntity(model, model.searchTag instanceof String ? (String) model.searchTag : null);
    }

    @Override
    public View getView() {
        return this;
    }

    public abstract List<T> getItems(ArticleListEntity entity);

    /**
     * Each call builds a new layout manager and adapter instead of updating the old ones. The list
     * is also stored as a tag on the RecyclerView.
     */
    private void setContent(List<T> entities) {
        if (CollectionUtils.isEmpty(entities)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setTag(R.id.toutiao__id_search_horizontal_data_list, entities);

        recyclerView.setAdapter(new HorizontalItemAdapter(getContext(), entities));
    }

    /**
     * Inner, non-static class so it can call the outer view's getItemViewId, createItemView and
     * itemWidth.
     */
    public class HorizontalItemAdapter extends RecyclerView.Adapter<HorizontalViewHolder> {
        public final Context context;
        public final List<T> items;

        public HorizontalItemAdapter(Context context, List<T> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public HorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every item uses the single layout from getItemViewId; viewType is not used.
            View convertView = LayoutInflater.from(context).inflate(getItemViewId(), parent, false);
            return new HorizontalViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(HorizontalViewHolder holder, int position) {
            // Every width initView computes is non-negative and so passes this check against
            // WRAP_CONTENT (-2), overriding the inflated item width.
            if (itemWidth >= ViewGroup.LayoutParams.WRAP_CONTENT) {
                holder.itemView.getLayoutParams().width = itemWidth;
            }
            // createItemView binds the data into the holder's existing view in place; its return
            // value is ignored.
            createItemView(items.get(position), position, holder.itemView, (ViewGroup) holder.itemView.getParent());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public abstract View createHeaderView(View header, ViewGroup headerContainer);

    public abstract View createItemView(T data, int index, View convertView, ViewGroup container);

    /**
     * Plain holder with no cached child views; lookups happen in createItemView.
     */
    public static class HorizontalViewHolder extends RecyclerView.ViewHolder {
        public HorizontalViewHolder(View itemView) {
            super(itemView);
        }
    }
}
