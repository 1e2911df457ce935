/*
 * Shows a search-result module as a horizontally paged strip, with a row of page-indicator dots
 * and a header. bind() passes the entity and its string search tag to bindEntity. bindEntity gets
 * the items from the subclass's extractItems, cuts them into pages of getItemsPerPage() items, and
 * then either hides the view or sets up the dots, a PageAdapter on viewPager, the header and the
 * top and bottom spacing views. headerContainer, dotContainer and viewPager are read here but
 * never assigned here, so they must be set before the first bind.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import news.list.holder.ArticleViewHolder;

import app.core.util.CollectionUtils;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchModelScrollBaseView<T> extends LinearLayout implements ArticleViewHolder<ArticleListEntity> {
    /**
     * The entity last passed to bindEntity; bindEntity compares against it to skip rebinding the
     * same object, and subclasses read it when building headers.
     */
    public ArticleListEntity entity;
    public ViewGroup headerContainer;
    public ViewGroup dotContainer;
    public ViewPager viewPager;
    /**
     * Horizontal padding in pixels on each side of a page; instantiateItem subtracts it twice from
     * the screen width before splitting that width among the items.
     */
    public int sidePadding;
    /**
     * Kept so initDots can detach the previous listener before adding a new one; otherwise each
     * rebind would stack another listener on the same pager.
     */
    private ViewPager.OnPageChangeListener dotPageListener;

    /**
     * One pager page: a contiguous slice of the extracted items, at most getItemsPerPage() long.
     */
    public class Page {
        public List<T> items;
    }

    /**
     * Used as the step size in buildPages and as the divisor of the page width in instantiateItem.
     */
    public abstract int getItemsPerPage();

    public class PageAdapter extends PagerAdapter {
        public final List<SearchModelScrollBaseView<T>.Page> pages;

        public PageAdapter(List<SearchModelScrollBaseView<T>.Page> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // A null page list counts as zero pages.
            return CollectionUtils.isEmpty(pages) ? 0 : pages.size();
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToRoot false because the page is added to the container
            // explicitly below and returned as the key object.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                    R.layout.toutiao__search_pager_item_view, container, false);
            SearchModelScrollBaseView<T>.Page page = pages.get(position);
            // Each item gets an equal share of the screen width minus both side paddings. For
            // example, width 1080, sidePadding 30 and 3 items per page give (1080 - 60) / 3 = 340
            // px. A short last page keeps that width per item.
            int width = (getResources().getDisplayMetrics().widthPixels - sidePadding * 2) / getItemsPerPage();
            for (int i = 0; i < page.items.size(); ++i) {
                layout.addView(createItemView(page.items.get(i), position, layout),
                        new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            try {
                // Any exception thrown while removing the page view is ignored.
                container.removeView((View) object);
            } catch (Exception e) {
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key returned by instantiateItem is the page layout itself, so identity
            // comparison matches page to view.
            return view == object;
        }
    }

    protected SearchModelScrollBaseView(Context context) {
        super(context);
    }

    public SearchModelTitleView createTitleView() {
        Context context = getContext();
        // The title view prefers this view's own context. CallalinConfig.getCurrentActivity() replaces it only when
        // this context is not an Activity and that call returns non-null.
        if (!(context instanceof Activity) && CallalinConfig.getCurrentActivity() != null) {
            context = CallalinConfig.getCurrentActivity();
        }
        return new SearchModelTitleView(context);
    }

    /**
     * Rebuilds dotContainer with one dot per page, marks the first dot, and replaces the
     * page-change listener so the dots follow viewPager. A count of zero or less leaves the
     * container empty and keeps the old listener.
     */
    public final void initDots(int count) {
        dotContainer.removeAllViews();
        if (count <= 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            dotContainer.addView(createDotView());
        }

        selectDot(0);
        if (dotPageListener != null) {
            viewPager.removeOnPageChangeListener(dotPageListener);
        }
        dotPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(dotPageListener);
    }

    public final View createDotView() {
        return LayoutInflater.from(getContext()).inflate(
                R.layout.toutiao__search_dot_item,
                dotContainer,
                false
        );
    }

    /**
     * Marks only the dot at index selected and clears the rest. With no dots, or an index past the
     * last dot, nothing changes.
     */
    public final void selectDot(int selected) {
        int size = dotContainer.getChildCount();
        if (size <= 0) {
            return;
        }

        if (selected > size - 1) {
            // 超过数量
            return;
        }

        for (int i = 0; i < size; i++) {
            View dot = dotContainer.getChildAt(i);
            dot.setSelected(i == selected);
        }
    }

    /**
     * A null or empty result makes buildPages return null, and bindEntity then hides the view.
     */
    public abstract List<T> extractItems(ArticleListEntity header);

    public int getTopSpacingId() {
        return R.id.search_base_top_spacing;
    }

    public int getBottomSpacingId() {
        return R.id.search_base_bottom_spacing;
    }

    /**
     * Splits the items in order into pages of getItemsPerPage() items. For example, 7 items at 3
     * per page give pages holding indexes 0-2, 3-5 and 6. Each page holds a subList view of the
     * extracted list.
     */
    public final List<SearchModelScrollBaseView<T>.Page> buildPages(ArticleListEntity header) {
        List<T> items = extractItems(header);
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }
        int itemsPerPage = getItemsPerPage();
        List<SearchModelScrollBaseView<T>.Page> pages = new ArrayList<>();
        SearchModelScrollBaseView<T>.Page page;
        for (int i = 0; i < items.size(); i = i + itemsPerPage) {
            page = new Page();
            int end = i + itemsPerPage;
            // The end index is clamped to the list size so that the final, partial page stays in
            // range.
            page.items = items.subList(i, end > items.size() ? items.size() : end);
            pages.add(page);
        }
        return pages;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bind(ArticleListEntity entity) {
        Object searchTag = entity.searchTag;
        // Only a String tag is passed on as keywords; a tag of any other type becomes null.
        bindEntity(entity, searchTag instanceof String ? (String) searchTag : null);
    }

    public void bindEntity(ArticleListEntity newEntity, String keywords) {
        // Binding the same non-null entity again does nothing, so pages are not rebuilt and the
        // dots are not reset.
        if (this.entity == newEntity && newEntity != null) {
            return;
        }

        this.entity = newEntity;
        List<SearchModelScrollBaseView<T>.Page> pages = buildPages(newEntity);
        // With no pages the whole module is hidden, and the dots, pager and header keep their old
        // content.
        if (CollectionUtils.isEmpty(pages)) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        initDots(pages.size());
        // A new adapter is created on every bind, after the dots for its page count are built.
        viewPager.setAdapter(new PageAdapter(pages));

        int size = headerContainer.getChildCount();
        // A single existing child is reused as the header and passed to createHeaderView to update
        // in place; the returned view is ignored here. Any other child count clears the container
        // and adds a newly created header.
        if (size == 1) {
            createHeaderView(headerContainer.getChildAt(0), headerContainer);
        } else {
            headerContainer.removeAllViews();
            View header = createHeaderView(null, headerContainer);
            if (header != null) {
                ViewGroup.LayoutParams params = getHeaderLayoutParams();
                // Null params mean addView applies the container's default layout params.
                if (params == null) {
                    headerContainer.addView(header);
                } else {
                    headerContainer.addView(header, params);
                }
            }
        }

        if (newEntity != null) {
            // The spacing views are looked up by id inside this view; setViewVisibility skips ids
            // that are not found.
            setViewVisibility(getTopSpacingId(), newEntity.showTopSpacing);
            setViewVisibility(getBottomSpacingId(), newEntity.showBottomSpacing);
        }
    }

    public abstract View createItemView(T item, int position, ViewGroup parentView);

    public abstract View createHeaderView(View existedHeaderView, ViewGroup parentView);

    public abstract ViewGroup.LayoutParams getHeaderLayoutParams();


    public final void setViewVisibility(int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
