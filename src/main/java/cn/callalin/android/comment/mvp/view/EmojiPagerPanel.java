/*
 * A vertical emoji keyboard with three parts: a ViewPager of emoji grids, a row of page-indicator
 * bars, and a bar of category tabs followed by a delete button. Construction builds the empty
 * layout and starts loading the emoji data. When the data is ready, the categories are filled in
 * and populate runs on the UI thread. populate cuts each category's list into pages of rows times
 * columns, records each category's first and last page, and creates one GridView per page. Swiping
 * the pager or tapping a tab leads to dispatchPageSelected. That method maps the pager position
 * back to a category and a page within it, redraws the indicators and highlights the tab. Emoji
 * taps, delete taps and page changes are reported through OnEmojiActionListener.
 */
package cn.callalin.android.comment.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.comment.input.EmojiDataLoader;
import app.core.utils.DensityUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.comment.mvp.model.EmojiData;
import cn.callalin.android.core.config.CallalinConfig;

import comment.android.mucang.cn.comment_core.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerPanel extends LinearLayout {

    /**
     * Filled by loadCategories in a fixed order. The order sets both the page order and each tab's
     * index.
     */
    public List<EmojiCategory> categories = new ArrayList<EmojiCategory>();

    public ViewPager viewPager;
    public LinearLayout categoryBar;
    public LinearLayout indicatorContainer;

    /**
     * Rows and columns per grid page; their product is the page size. Changes only take effect
     * when populate runs, and populate throws if either value is zero or less.
     */
    public int maxRowEmojiCount = 3;
    public int maxColumnEmojiCount = 7;

    /**
     * Emoji text size, passed to TextView.setTextSize, so it is in sp. computeGridHeight uses the
     * same value.
     */
    public int textSize = 22;

    /**
     * Vertical padding above and below each emoji cell, in dp.
     */
    public int textPadding = 5;

    /**
     * One GridView per page, across all categories in order. The pager adapter uses the list index
     * directly as the pager position.
     */
    public List<GridView> gridViews = new ArrayList<GridView>();

    /**
     * Category bar height in dp, converted to pixels when the layout is built.
     */
    public int categoryBarHeight = 50;
    public OnEmojiActionListener emojiListener;

    /**
     * Kept so populate can detach the previous listener before adding a new one. Without this,
     * running populate again would stack listeners and each page change would be handled more than
     * once.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Pixel height given to both the pager and every grid. It is set in populate.
     */
    public int gridHeight;

    public EmojiPagerPanel(Context context) {
        super(context);
        init();
    }

    public EmojiPagerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Appends to categories without clearing it first, so it must run only once for each populate.
     */
    public final void loadCategories() {
        EmojiData emojiData = EmojiDataLoader.getInstance().getEmojiData();

        categories.add(new EmojiCategory("表情", "people", emojiData.getPeople(), R.drawable.saturn__emoji_expression_face, R.drawable.saturn__emoji_expression_face_p));
        categories.add(new EmojiCategory("自然", "nature", emojiData.getNature(), R.drawable.saturn__emoji_expression_tree, R.drawable.saturn__emoji_expression_tree_p));
        categories.add(new EmojiCategory("物品", "objects", emojiData.getObjects(), R.drawable.saturn__emoji_expression_bell, R.drawable.saturn__emoji_expression_bell_p));
        categories.add(new EmojiCategory("城市", "places", emojiData.getPlaces(), R.drawable.saturn__emoji_expression_car, R.drawable.saturn__emoji_expression_car_p));
        categories.add(new EmojiCategory("标记", "symbol", emojiData.getSymbols(), R.drawable.saturn__emoji_expression_symbol, R.drawable.saturn__emoji_expression_symbol_p));
    }

    public final void init() {
        initLayout();
        loadEmojiAsync();
    }

    /**
     * Builds the layout from top to bottom: the pager, then a block holding the indicator row, a
     * 1-pixel divider, the category bar and another divider. Grids, tabs and the delete button are
     * added later, by populate.
     */
    public final void initLayout() {
        setOrientation(LinearLayout.VERTICAL);

        // 表情面板
        viewPager = new ViewPager(getContext());
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(viewPager);

        // Category Bar 表情菜单
        categoryBar = new LinearLayout(getContext());
        categoryBar.setBackgroundColor(Color.DKGRAY);
        categoryBar.setOrientation(LinearLayout.HORIZONTAL);
        // This color replaces the dark gray set two lines above, so the bar is drawn in this
        // lighter color.
        categoryBar.setBackgroundColor(Color.parseColor("#f5f5f5"));
        categoryBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(categoryBarHeight)
        ));

        // indicator 分页指示器
        indicatorContainer = new LinearLayout(getContext());
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER);
        indicatorContainer.setPadding(0, 0, 0, DensityUtils.dip2px(20f));
        indicatorContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        View topLineView = new View(getContext());
        topLineView.setBackgroundColor(Color.parseColor("#cbcbcb"));
        topLineView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1
        ));

        View bottomLineView = new View(getContext());
        bottomLineView.setBackgroundColor(Color.parseColor("#cbcbcb"));
        bottomLineView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1
        ));

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(indicatorContainer);
        linearLayout.addView(topLineView);
        linearLayout.addView(categoryBar);

        addView(linearLayout);
        linearLayout.addView(bottomLineView);
    }

    /**
     * Loads the emoji data through the loader's callback. It then switches to the main thread with
     * runOnUiThread before creating categories and views, because views may only be changed on
     * that thread.
     */
    public final void loadEmojiAsync() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                EmojiDataLoader.getInstance().loadEmojiData(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadCategories();
                                populate();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Rebuilds all pages and tabs from categories. It clears earlier grids and tabs but not the
     * categories themselves. The early check on the counts also stops a division by zero when the
     * page count is computed.
     */
    public void populate() {
        if (maxColumnEmojiCount <= 0 || maxRowEmojiCount <= 0) {
            throw new RuntimeException("参数错误");
        }
        gridViews.clear();
        categoryBar.removeAllViews();

        gridHeight = computeGridHeight();
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, gridHeight));

        // Emojis per page. The defaults give 7 × 3 = 21.
        int emojiPerPage = maxColumnEmojiCount * maxRowEmojiCount;

        int currentCount = 0;
        int categoryIndex = 0;

        // 计算每个表情的页数，开始位置等
        for (EmojiCategory categories : categories) {
            // Uses ceiling division. For example, 45 emojis with 21 per page gives 2 + 1 = 3
            // pages. An empty category gets 0 pages, so its endPage becomes startPage - 1 and no
            // pager position ever maps to it.
            int pageCount = categories.getEmojis().size() / (emojiPerPage) + (categories.getEmojis().size() % (emojiPerPage) == 0 ? 0 : 1);
            categories.setPageCount(pageCount);
            categories.setStartPage(currentCount);
            // endPage is inclusive. If the first category has 3 pages, it covers positions 0 to 2,
            // and the next category starts at 3.
            categories.setEndPage(categories.getStartPage() + categories.getPageCount() - 1);
            currentCount += pageCount;
            for (int i = 0; i < pageCount; i++) {
                int begin = i * (maxColumnEmojiCount * maxRowEmojiCount);
                int end = (i + 1) * (maxColumnEmojiCount * maxRowEmojiCount);
                // Only the last page can come up short. For example, the third page of 45 emojis
                // runs from 42 to 63 and is cut to 42 to 45, which holds 3 emojis.
                if (end > categories.getEmojis().size()) {
                    end = categories.getEmojis().size();
                }

                // This is a view of the category's list, not a copy, so it relies on that list
                // staying unchanged.
                List<String> list = categories.getEmojis().subList(
                        begin,
                        end
                );
                GridView gridView = new GridView(getContext());
                gridView.setLayoutParams(new AbsListView.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        gridHeight
                ));
                gridView.setNumColumns(maxColumnEmojiCount);
                gridView.setVerticalScrollBarEnabled(false);
                gridView.setAdapter(new EmojiGridAdapter(list));
                gridViews.add(gridView);
            }

            // Tabs are added in category order, so a tab's child index equals its category index.
            // updateIndicators depends on this.
            View iconView = createCategoryTab(categoryIndex, categories);
            categoryBar.addView(iconView);

            categoryIndex++;
        }

        // 删除图标
        View deleteButton = createDeleteButton();
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiListener != null)
                    emojiListener.onDeleteClick();
            }
        });
        deleteButton.setBackgroundResource(R.drawable.saturn__selector_emoji);
        // The delete button is added last, after all the tabs. updateIndicators treats the last
        // child as the delete button.
        categoryBar.addView(deleteButton);

        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                dispatchPageSelected(position);
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(new CategoryPagerAdapter());
        // Called by hand because a ViewPager does not report its starting page. This call draws
        // the first indicators and highlights the first tab. If there are no pages, position 0
        // matches no category and nothing changes.
        pageChangeListener.onPageSelected(0);
    }


    public OnEmojiActionListener getEmojiListener() {
        return emojiListener;
    }

    public int getMaxColumnEmojCount() {
        return maxColumnEmojiCount;
    }

    public int getMaxRowEmojiCount() {
        return maxRowEmojiCount;
    }

    public void setEmojiListener(OnEmojiActionListener emojiListener) {
        this.emojiListener = emojiListener;
    }

    public void setMaxColumnEmojCount(int maxColumnEmojCount) {
        this.maxColumnEmojiCount = maxColumnEmojCount;
    }

    public void setMaxRowEmojiCount(int maxRowEmojiCount) {
        this.maxRowEmojiCount = maxRowEmojiCount;
    }

    /**
     * Walks the categories in order to find the first one whose inclusive page range contains the
     * position. For example, with pages 0–2 and 3–5, position 4 gives category 1, page 1. The
     * listener gets the category index first and then the page within that category.
     */
    public final void dispatchPageSelected(int position) {
        int categoryIndex = 0;
        for (EmojiCategory categories : categories) {
            if (position >= categories.getStartPage() && position <= categories.getEndPage()) {
                int indexOfCategory = position - categories.getStartPage();
                if (emojiListener != null) {
                    emojiListener.onEmojiPageSelected(categoryIndex, indexOfCategory, categories);
                }
                updateIndicators(categoryIndex, indexOfCategory, categories);
                break;
            }
            categoryIndex++;
        }
    }

    /**
     * Scrolls smoothly to the category's first page. The page-change listener then does the
     * highlighting, so this method does not. An index outside the category list throws.
     */
    public void selectCategory(int index) {
        if (index < 0 || index >= categories.size()) {
            throw new IndexOutOfBoundsException();
        }

        EmojiCategory categories = this.categories.get(index);
        // A category with no pages has a startPage equal to the next category's startPage, so
        // selecting it lands on the next category's first page.
        this.viewPager.setCurrentItem(categories.getStartPage(), true);
    }

    /**
     * Draws one bar per page of the category, marks the current page, then selects and shades the
     * tab that matches categoryIndex.
     */
    public final void updateIndicators(int categoryIndex, int indexOfCategory, EmojiCategory categories) {
        indicatorContainer.removeAllViews();
        for (int i = 0; i < categories.getPageCount(); i++) {
            indicatorContainer.addView(createIndicatorDot(indexOfCategory == i));
        }

        // Stops before the delete button, the last child, so it keeps its selector background.
        for (int i = 0; i < categoryBar.getChildCount() - 1; i++) {
            categoryBar.getChildAt(i).setSelected(i == categoryIndex);
            if (i == categoryIndex) {
                categoryBar.getChildAt(i).setBackgroundColor(Color.parseColor("#dfdfdf"));
            } else {
                categoryBar.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public final int computeGridHeight() {
        int padding = DensityUtils.dip2px(textPadding);
        // Fixed at three rows: six cell paddings (top and bottom for each row), plus three times
        // the text size converted from sp to pixels, plus 40 dp. It does not follow
        // maxRowEmojiCount.
        return (int) (padding * 6 + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getContext().getResources().getDisplayMetrics()) * 3) + DensityUtils.dip2px(40f);
    }

    /**
     * Builds a tab that takes an equal share of the bar's width, because its width is 0 with
     * weight 1. Tapping it calls selectCategory with the tab's index.
     */
    public View createCategoryTab(final int index, EmojiCategory categories) {
        ImageView iconView = new ImageView(getContext());
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCategory(index);
            }
        });
        iconView.setPadding(0, DensityUtils.dip2px(12f), 0, DensityUtils.dip2px(12f));
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1;
        iconView.setLayoutParams(layoutParams);

        // The selected state must be added first. A StateListDrawable uses the first state that
        // matches, and the empty state set matches every view.
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(categories.getIconPressedRes()));
        stateList.addState(new int[0], getResources().getDrawable(categories.getIconRes()));
        iconView.setImageDrawable(stateList);

        return iconView;
    }

    public View createDeleteButton() {
        ImageView imageView = new ImageView(getContext());
        imageView.setPadding(0, DensityUtils.dip2px(12f), 0, DensityUtils.dip2px(12f));
        imageView.setImageResource(R.drawable.saturn__emoji_expression_cancel);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * The vertical padding uses textPadding, which matches the amount computeGridHeight allows for
     * each row.
     */
    public View createEmojiView(final String name) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(textSize);
        int padding = DensityUtils.dip2px(textPadding);
        int horizontalPadding = DensityUtils.dip2px(2f);
        textView.setPadding(horizontalPadding, padding, horizontalPadding, padding);
        textView.setText(name);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Returns a 7×3 dp bar with 3 dp margins on each side. The bar is blue when selected and gray
     * otherwise.
     */
    public View createIndicatorDot(boolean selected) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(7f), DensityUtils.dip2px(3f));
        layoutParams.setMargins(DensityUtils.dip2px(3f), 0, DensityUtils.dip2px(3f), 0);
        textView.setLayoutParams(layoutParams);
        if (selected) {
            textView.setBackgroundColor(Color.parseColor("#1dacf9"));
        } else {
            textView.setBackgroundColor(Color.parseColor("#bfbfbf"));
        }
        return textView;
    }

    public interface OnEmojiActionListener {
        void onDeleteClick();

        void onEmojiClick(String em);

        /**
         * Receives the category index first and the page index within that category second; see
         * dispatchPageSelected.
         */
        void onEmojiPageSelected(int indexOfCategory, int indexOfPage, EmojiCategory categories);
    }

    /**
     * Serves the prebuilt grids as pages. Each position adds or removes the same GridView
     * instance, and that view itself is the page key, which is why isViewFromObject compares by
     * identity.
     */
    public class CategoryPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return gridViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(gridViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = gridViews.get(position);
            container.addView(view);
            return view;
        }
    }

    /**
     * Adapter for one page of emojis. It creates a new cell view on every getView call and does
     * not reuse convertView, so getItem and getItemId are not used by anything here.
     */
    public class EmojiGridAdapter extends BaseAdapter {
        public final List<String> emojis;

        public EmojiGridAdapter(List<String> emojis) {
            this.emojis = emojis;
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String emoji = emojis.get(position);
            View textView = createEmojiView(emoji);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emojiListener != null) {
                        emojiListener.onEmojiClick(emoji);
                    }
                }
            });
            // Replaces the transparent background set in createEmojiView with the shared selector
            // drawable.
            textView.setBackgroundResource(R.drawable.saturn__selector_emoji);

            return textView;
        }
    }

    /**
     * Holds one category's emojis and tab icons. pageCount, startPage and endPage stay zero until
     * populate fills them in, and endPage is inclusive.
     */
    public static class EmojiCategory {
        public String name;
        public String key;
        public List<String> emojis;

        public int iconRes;
        public int iconPressedRes;
        public int pageCount;
        public int startPage;
        public int endPage;

        public EmojiCategory(String name, String key, List<String> emoji, int iconRes, int iconPressedRes) {
            this.name = name;
            this.key = key;
            this.emojis = emoji;
            this.iconRes = iconRes;
            this.iconPressedRes = iconPressedRes;
        }

        public List<String> getEmojis() {
            return emojis;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setStartPage(int startPage) {
            this.startPage = startPage;
        }

        public void setEndPage(int endPage) {
            this.endPage = endPage;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getIconPressedRes() {
            return iconPressedRes;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getStartPage() {
            return startPage;
        }

        public int getEndPage() {
            return endPage;
        }

        @Override
        public String toString() {
            return "EmojiInfo{" +
                    "name='" + name + '\'' +
                    ", key='" + key + '\'' +
                    ", pageCount=" + pageCount +
                    ", startPage=" + startPage +
                    ", endPage=" + endPage +
                    '}';
        }
    }
}
