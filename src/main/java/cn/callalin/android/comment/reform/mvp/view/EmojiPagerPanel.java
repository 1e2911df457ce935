/*
 * Builds a paged emoji picker: a ViewPager of GridViews sits above a row of page-indicator bars,
 * and below that is a tab row with one icon per category plus a delete button. Construction lays
 * out the empty views and starts loading emoji data. When the loader calls back, buildCategories
 * fills the category list and populate cuts each category into pages of rows times columns, giving
 * each category a contiguous range of global page indices. Those ranges tie the parts together: a
 * swipe or tab tap changes the pager page, notifyPageSelected maps it back to a category and an
 * in-category page, and updateIndicators redraws the bars and tab highlight. Emoji taps, delete
 * taps and page changes are reported to the optional EmojiListener.
 */
package cn.callalin.android.comment.reform.mvp.view;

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
     * Filled once by buildCategories in a fixed order. A category's index here is also its tab's
     * position in tabContainer and the categoryIndex passed to the listener.
     */
    public List<EmojiCategory> categories = new ArrayList<>();

    public ViewPager viewPager;
    public LinearLayout tabContainer;
    public LinearLayout indicatorContainer;
    /**
     * Holds one GridView per page for all categories in order, so an index into this list is the
     * ViewPager's global page position; EmojiPagerAdapter serves pages straight from it.
     */
    public List<GridView> pageViews = new ArrayList<>();

    // 每页最大的表情行数
    public int maxRowEmojiCount = 3;
    // 每页最大的表情列数
    public int maxColumnEmojiCount = 7;
    // 文字的大小
    public int textSize = 22;
    // padding
    public int emojiPaddingDp = 5;

    // tab 的高度
    public int tabHeightDp = 50;
    /**
     * Read each time an event fires rather than captured, so a listener set after populate still
     * receives clicks; it may be null, and events are then dropped.
     */
    public EmojiListener emojiListener;
    /**
     * Pixel height set by populate from computeGridHeight and applied both to the pager and to
     * every page grid.
     */
    public int gridHeight;
    /**
     * Kept so populate can unregister the previous listener before adding a new one; otherwise a
     * second populate would deliver each page change twice.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Callbacks for the hosting view. The pagePosition in onCategoryPageSelected counts from zero
     * within the category, not across the whole pager.
     */
    public interface EmojiListener {

        void onCategoryPageSelected(int categoryPosition, int pagePosition, EmojiCategory category);

        void onDeleteClick();

        void onEmojiClick(String emoji);

    }

    /**
     * Adapter for a single page. Its list is a subList slice of one category, so its size is at
     * most rows times columns.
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
            // 设置 item view 的内容和点击事件
            final String emoji = this.emojis.get(position);
            View emojiView = createEmojiView(emoji);
            // The click handler closes over this cell's emoji string and forwards it unchanged to
            // the listener.
            emojiView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emojiListener != null) {
                        emojiListener.onEmojiClick(emoji);
                    }
                }
            });
            // Replaces the transparent background that createEmojiView set.
            emojiView.setBackgroundResource(R.drawable.saturn__selector_emoji);
            return emojiView;
        }

    }


    /**
     * Used when the panel is inflated from XML, as in the publish layout. Both constructors build
     * the views and start the asynchronous load.
     */
    public EmojiPagerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public EmojiPagerPanel(Context context) {
        super(context);
        setup();
    }

    /**
     * Order matters: loadData's callback calls populate, which writes into the views that
     * initViews creates.
     */
    public final void setup() {
        initViews();
        loadData();
    }

    public final void initViews() {
        // The resulting vertical stack is the pager, then a wrapper holding the indicator row, a
        // divider, the tab row and a second divider.
        setOrientation(LinearLayout.VERTICAL);
        viewPager = new ViewPager(getContext());
        LayoutParams vpParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        viewPager.setLayoutParams(vpParams);
        addView(viewPager);

        tabContainer = new LinearLayout(getContext());
        tabContainer.setBackgroundColor(Color.DKGRAY);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setBackgroundColor(Color.parseColor("#f5f5f5"));
        // The tab row height uses tabHeightDp as read at this point, so changing that field later
        // does not resize the row.
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(tabHeightDp));
        tabContainer.setLayoutParams(indicatorParams);

        indicatorContainer = new LinearLayout(getContext());
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER);
        // Twenty dp of bottom padding separates the indicator bars from the divider below them.
        indicatorContainer.setPadding(0, 0, 0, DensityUtils.dpToPx(20.0F));
        LayoutParams indicatorContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        indicatorContainer.setLayoutParams(indicatorContainerParams);


        View v = new View(getContext());
        v.setBackgroundColor(Color.parseColor("#cbcbcb"));
        // The height of 1 is in raw pixels, not dp, so the dividers stay one pixel thick on every
        // density.
        LayoutParams vParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        v.setLayoutParams(vParams);
        View y = new View(getContext());
        y.setBackgroundColor(Color.parseColor("#cbcbcb"));
        LayoutParams yParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        y.setLayoutParams(yParams);

        LinearLayout layout = new LinearLayout(getContext());
        LayoutParams l = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(l);
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(indicatorContainer);
        layout.addView(v);
        layout.addView(tabContainer);

        addView(layout);
        layout.addView(y);
    }

    public final void loadData() {
        // The load is handed to CallalinConfig.execute, and buildCategories and populate run only
        // from the loader's completion callback, wrapped in ToastUtils.post. Until then categories
        // is empty and the pager has no adapter.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                EmojiDataLoader.getInstance().loadEmojiData(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                buildCategories();
                                populate();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Reads the loader's data, which must be ready by now, and appends five categories, each with
     * a label, a key, an emoji list and normal and selected tab icons.
     */
    public final void buildCategories() {
        EmojiData emojiData = EmojiDataLoader.getInstance().getEmojiData();
        categories.add(new EmojiCategory("表情", "people", emojiData.getPeople(), R.drawable.saturn__emoji_expression_face, R.drawable.saturn__emoji_expression_face_p));
        categories.add(new EmojiCategory("自然", "nature", emojiData.getNature(), R.drawable.saturn__emoji_expression_tree, R.drawable.saturn__emoji_expression_tree_p));
        categories.add(new EmojiCategory("物品", "objects", emojiData.getObjects(), R.drawable.saturn__emoji_expression_bell, R.drawable.saturn__emoji_expression_bell_p));
        categories.add(new EmojiCategory("城市", "places", emojiData.getPlaces(), R.drawable.saturn__emoji_expression_car, R.drawable.saturn__emoji_expression_car_p));
        categories.add(new EmojiCategory("标记", "symbol", emojiData.getSymbols(), R.drawable.saturn__emoji_expression_symbol, R.drawable.saturn__emoji_expression_symbol_p));
    }

    /**
     * Rebuilds the pages, tabs, page listener and adapter from categories. The row and column
     * counts and textSize are read here, so their setters take effect only on the next call.
     */
    public void populate() {
        // Both counts must be positive, because their product is the divisor when counting pages.
        if (maxColumnEmojiCount <= 0 || maxRowEmojiCount <= 0) {
            throw new RuntimeException("参数错误");
        }
        // 每次都刷新
        pageViews.clear();
        tabContainer.removeAllViews();

        // 每页表情符号数量
        int pageEmojiCount = maxColumnEmojiCount * maxRowEmojiCount;
        // 当前处理的页
        int currentPage = 0;
        // 当前处理的分类 index
        int categoryIndex = 0;

        gridHeight = computeGridHeight();
        // The pager gets a fixed height, replacing the WRAP_CONTENT set in initViews.
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, gridHeight));
        // 遍历表情
        for (EmojiCategory category : categories) {
            // 计算该种分类表情的总页数
            int pageCount = category.getEmojis().size() / pageEmojiCount;
            // Rounds the page count up. With the default 7 columns and 3 rows a page holds 21, so
            // 50 emojis give 50 / 21 = 2, plus one page for the remainder of 8, for 3 pages in
            // all; an empty list gives 0 pages.
            if (category.getEmojis().size() % pageEmojiCount != 0) {
                pageCount += 1;
            }
            category.setPageCount(pageCount);
            // Pages are numbered across all categories: if the first category has 3 pages it owns
            // pages 0 to 2, and the next one starts at 3. A zero-page category gets an endPage one
            // below its startPage, so notifyPageSelected never matches it, though it still gets a
            // tab.
            category.setStartPage(currentPage);
            category.setEndPage(category.getStartPage() + category.getPageCount() - 1);
            // 计算下一种分类的起始页
            currentPage += category.getPageCount();
            // 当前分类需要显示的页数
            for (int i = 0; i < category.getPageCount(); i++) {
                // 第一个分页从0开始， 因此 i * pageEmojiCount
                int endPos = (i + 1) * pageEmojiCount;
                // The last page is clamped to the list size; in the 50-emoji example page 2 covers
                // indices 42 up to 50 and holds 8 emojis.
                if (endPos >= category.getEmojis().size()) {
                    endPos = category.getEmojis().size();
                }
                // subList is a view over the category's own list, not a copy.
                List<String> pageEmojis = category.getEmojis().subList(i * pageEmojiCount, endPos);
                GridView gridView = new GridView(getContext());
                AbsListView.LayoutParams vpParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                        gridHeight);
                gridView.setLayoutParams(vpParams);
                // The column count matches maxColumnEmojiCount, so each grid lays out rows of that
                // many cells.
                gridView.setNumColumns(maxColumnEmojiCount);
                gridView.setVerticalScrollBarEnabled(false);
                gridView.setAdapter(new EmojiGridAdapter(pageEmojis));
                pageViews.add(gridView);
            }

            // The tab receives categoryIndex, which matches this category's position in
            // categories.
            tabContainer.addView(createTabIcon(categoryIndex, category));
            categoryIndex++;
        }

        // 创建删除按钮
        View del = createDeleteButton();
        // The delete button gets its handler here, not in createDeleteButton.
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emojiListener != null) {
                    emojiListener.onDeleteClick();
                }
            }
        });
        del.setBackgroundResource(R.drawable.saturn__selector_emoji);

        // The delete button is added after every category tab, so it is the last child.
        tabContainer.addView(del);
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // A fresh adapter is set because pageViews has just been rebuilt.
        viewPager.setAdapter(new EmojiPagerAdapter());
        // Calls the listener directly, so the listener callback, the indicators and the tab
        // highlight for page 0 appear without waiting for a page change.
        pageChangeListener.onPageSelected(0);
    }

    public EmojiListener getEmojiListener() {
        return emojiListener;
    }

    public int getMaxColumnEmojCount() {
        return maxColumnEmojiCount;
    }

    public int getMaxRowEmojiCount() {
        return maxRowEmojiCount;
    }

    /**
     * 选中表情后的回调
     */
    public void setEmojiListener(EmojiListener listener) {
        this.emojiListener = listener;
    }

    /**
     * 每行表情数量
     */
    public void setMaxColumnEmojCount(int count) {
        // Stores the value only; populate must run again for the grids to change.
        this.maxColumnEmojiCount = count;
    }

    /**
     * 每列表情数量
     */
    public void setMaxRowEmojiCount(int count) {
        this.maxRowEmojiCount = count;
    }

    /**
     * Maps a global page index to its category by scanning the start and end ranges. With
     * categories on pages 0 to 2 and 3 to 5, page 4 gives categoryIndex 1 and in-category page 1.
     * If no range matches, nothing happens.
     */
    public final void notifyPageSelected(int pagePosition) {
        // 寻找到下标对应的分类
        int categoryIndex = 0;
        for (EmojiCategory category : categories) {
            if (pagePosition >= category.getStartPage() && pagePosition <= category.getEndPage()) {
                // 该页属于当前分类
                pagePosition = pagePosition - category.getStartPage();
                if (emojiListener != null) {
                    emojiListener.onCategoryPageSelected(categoryIndex, pagePosition, category);
                }
                // updateIndicators runs whether or not a listener is set.
                updateIndicators(categoryIndex, pagePosition, category);
                break;
            }
            categoryIndex++;
        }

    }

    /**
     * Jumps the pager to the category's first page with a smooth scroll, and any resulting page
     * change then goes through notifyPageSelected. Before the data has loaded, categories is
     * empty, so every index throws.
     */
    public void selectCategory(int categoryIndex) {
        if (categoryIndex < 0 || categoryIndex >= categories.size()) {
            throw new IndexOutOfBoundsException();
        }
        EmojiCategory category = categories.get(categoryIndex);
        viewPager.setCurrentItem(category.getStartPage(), true);
    }

    /**
     * 创建某个表情的显示视图
     */
    public View createEmojiView(String emoji) {
        // Each emoji is plain text. textSize is in sp, the default unit of TextView.setTextSize,
        // with 2dp padding on the sides and emojiPaddingDp above and below.
        TextView view = new TextView(getContext());
        view.setTextSize(textSize);
        int px2 = DensityUtils.dpToPx(2.0F);
        int px5 = DensityUtils.dpToPx(emojiPaddingDp);
        view.setPadding(px2, px5, px2, px5);
        view.setText(emoji);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Draws a 7dp by 3dp bar with 3dp margins on each side, blue when it marks the current page
     * and grey otherwise.
     */
    public View createIndicatorDot(boolean selected) {
        TextView indicatorDot = new TextView(getContext());
        LayoutParams indicatorDotParams = new LayoutParams(DensityUtils.dpToPx(7.0F),
                DensityUtils.dpToPx(3.0F));
        indicatorDotParams.setMargins(DensityUtils.dpToPx(3.0F), 0, DensityUtils.dpToPx(3.0F), 0);
        indicatorDot.setLayoutParams(indicatorDotParams);
        if (selected) {
            indicatorDot.setBackgroundColor(Color.parseColor("#1dacf9"));
        } else {
            indicatorDot.setBackgroundColor(Color.parseColor("#bfbfbf"));
        }
        return indicatorDot;
    }

    public View createTabIcon(final int categoryIndex, EmojiCategory category) {
        ImageView tabIcon = new ImageView(getContext());
        // A tap only moves the pager; the highlight changes when notifyPageSelected reacts to the
        // new page.
        tabIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCategory(categoryIndex);
            }
        });
        tabIcon.setPadding(0, DensityUtils.dpToPx(12.0F), 0, DensityUtils.dpToPx(12.0F));
        tabIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Zero width with weight 1 makes every tab and the delete button share the row equally.
        LayoutParams tabIconParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        tabIconParams.gravity = Gravity.CENTER;
        tabIconParams.weight = 1;
        tabIcon.setLayoutParams(tabIconParams);
        // The selected-state entry must come before the empty state set, because a
        // StateListDrawable uses the first matching entry and the empty set matches every state.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(category.getSelectedIconRes()));
        drawable.addState(new int[]{}, getResources().getDrawable(category.getNormalIconRes()));
        tabIcon.setImageDrawable(drawable);
        return tabIcon;
    }

    /**
     * Sized like a tab icon so it takes an equal share of the row. It has no click handler until
     * populate adds one.
     */
    public View createDeleteButton() {
        ImageView tabIcon = new ImageView(getContext());

        tabIcon.setPadding(0, DensityUtils.dpToPx(12.0F), 0, DensityUtils.dpToPx(12.0F));
        tabIcon.setImageResource(R.drawable.saturn__emoji_expression_cancel);
        tabIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams tabIconParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        tabIconParams.weight = 1;
        tabIconParams.gravity = Gravity.CENTER;
        tabIcon.setLayoutParams(tabIconParams);
        return tabIcon;
    }

    /**
     * Sums six emoji paddings and three text heights in sp, truncates that sum to an int, then
     * adds 40dp. With the defaults at a density and font scale of 1, 6 × 5 + 3 × 22 = 96, and
     * adding 40 gives 136 pixels.
     */
    public final int computeGridHeight() {
        return (int) (DensityUtils.dpToPx(emojiPaddingDp) * 6
                + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getContext().getResources().getDisplayMetrics()) * 3)
                + DensityUtils.dpToPx(40.0F);
    }

    /**
     * page receives a category index and seletedIndex the page within that category, as
     * notifyPageSelected passes them. The bar row is rebuilt with one bar per page of the
     * category. The matching tab is marked selected, which switches its StateListDrawable to the
     * selected icon, and it gets a #dfdfdf background.
     */
    public final void updateIndicators(int page, int seletedIndex, EmojiCategory category) {
        indicatorContainer.removeAllViews();
        for (int i = 0; i < category.getPageCount(); i++) {
            indicatorContainer.addView(createIndicatorDot(seletedIndex == i));
        }

        // Stops before the delete button, the last child, so it keeps its selector background.
        for (int i = 0; i < tabContainer.getChildCount() - 1; i++) {
            tabContainer.getChildAt(i).setSelected(i == page);
            if (i == page) {
                tabContainer.getChildAt(i).setBackgroundColor(Color.parseColor("#dfdfdf"));
            } else {
                tabContainer.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Holds one category's emojis and tab icons. The constructor leaves startPage, endPage and
     * pageCount at zero, and populate fills them in, with endPage inclusive.
     */
    public static class EmojiCategory {
        public String name;
        public String key;
        public int startPage;
        public int endPage;
        public int pageCount;
        public List<String> emojis;
        public int normalIconRes;
        public int selectedIconRes;

        public EmojiCategory(String name, String key, List<String> emojis, int normalIconRes, int selectedIconRes) {
            this.name = name;
            this.key = key;
            this.emojis = emojis;
            this.normalIconRes = normalIconRes;
            this.selectedIconRes = selectedIconRes;
        }

        public void setEndPage(int endPage) {
            this.endPage = endPage;
        }

        public int getEndPage() {
            return endPage;
        }

        public int getNormalIconRes() {
            return normalIconRes;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getSelectedIconRes() {
            return selectedIconRes;
        }

        public int getStartPage() {
            return startPage;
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

        public List<String> getEmojis() {
            return emojis;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setStartPage(int startPage) {
            this.startPage = startPage;
        }
    }

    /**
     * Serves the prebuilt grids. instantiateItem attaches the page's GridView and returns that
     * view itself as the key, which is why isViewFromObject compares by identity and destroyItem
     * only detaches the view.
     */
    public class EmojiPagerAdapter extends PagerAdapter {

        public EmojiPagerAdapter() {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

}
