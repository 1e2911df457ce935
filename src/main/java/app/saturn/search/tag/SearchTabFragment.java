/*
 * Hosts three search result pages, each a SearchResultFragment that starts with an empty query and
 * a different SearchType. Two listeners registered with ListenerRegistry in onCreate drive the
 * page: a keyword listener shows the tab strip, divider and pager only while the keyword is
 * non-empty and returns to the first tab when it is cleared, and a tab listener switches pages by
 * index. After the view is created, the strip is gone and the pager is invisible until a keyword
 * arrives.
 */
package app.saturn.search.tag;

import android.os.Bundle;
import android.view.View;

import app.core.util.StringUtils;
import app.saturn.support.ListenerRegistry;
import app.saturn.support.TagEventTracker;
import app.saturn.search.listener.OnKeywordChangedListener;
import app.saturn.search.listener.OnTabSelectedListener;
import app.debug.tools.DimenUtils;
import app.ui.card.fragment.tab.BaseTabFragment;
import app.ui.card.fragment.tab.TabItem;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.search.data.SearchType;
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SearchTabFragment extends BaseTabFragment {

    private OnKeywordChangedListener searchTextListener = new OnKeywordChangedListener() {
        @Override
        public void onKeywordChanged(String keyword, boolean changed) {
            // An empty keyword resets to the first tab before hiding everything, so the next
            // search starts on that tab; the changed flag is not read.
            if (StringUtils.isEmpty(keyword)) {
                selectTab(0, null);
            }
            getTabStrip().setVisibility(StringUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
            findViewById(R.id.divider).setVisibility(StringUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
            setTabsVisible(!StringUtils.isEmpty(keyword));
        }
    };

    private OnTabSelectedListener tabClickListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(int index) {
            // Indexes at or beyond the tab count are ignored; with three tabs, index 3 does
            // nothing.
            if (index < tabAdapter.getCount()) {
                selectTab(index, null);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.saturn__fragment_search_tab;
    }

    @Override
    public List<TabItem> getTabItems() {
        List<TabItem> list = new ArrayList<>();
        // Each tab id matches its position, and the pages differ only in the SearchType passed to
        // createArguments.
        list.add(new TabItem(new PagerSlidingTabStrip.Tab("0", "综合"),
                SearchResultFragment.class,
                SearchResultFragment.createArguments("", SearchType.ALL)));

        list.add(new TabItem(new PagerSlidingTabStrip.Tab("1", "问答"),
                SearchResultFragment.class,
                SearchResultFragment.createArguments("", SearchType.ASK)));

        list.add(new TabItem(new PagerSlidingTabStrip.Tab("2", "用户"),
                SearchResultFragment.class,
                SearchResultFragment.createArguments("", SearchType.USER)));

        return list;
    }

    @Override
    public void onPageSelected(int position, View tabView) {
        super.onPageSelected(position, tabView);
        // Position 1 is the second tab, built with SearchType.ASK; only that tab logs an event.
        if (position == 1) {
            TagEventTracker.onEvent("搜索－搜索结果－点击问答tab");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListenerRegistry.getInstance().register(searchTextListener);
        ListenerRegistry.getInstance().register(tabClickListener);
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);
        // Starts hidden; the keyword listener shows the strip, divider and pager once a non-empty
        // keyword arrives.
        getTabStrip().setVisibility(View.GONE);
        setTabLimit(2);
        setTabsVisible(false);
    }

    /** Hidden result pages stay laid out, so the pager makes them at once and they hear the first keyword. */
    @Override
    public void setTabsVisible(boolean visible) {
        viewPager.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onTabChanged(int position, View tabView, boolean changed) {
        super.onTabChanged(position, tabView, changed);
        // getContext returns null when the fragment is not attached, so layout is applied only
        // while isAdded is true.
        if (isAdded()) {
            DimenUtils.applyTabStripLayout(getContext(), getTabStrip());
        }
    }
}
