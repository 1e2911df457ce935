package app.ui.card.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.shared.core.ui.framework.content.pager.TabPagerAdapter;
import app.ui.card.fragment.BaseRootFragment;
import app.ui.card.fragment.LazyFragment;

import cn.callalin.android.framework.core.R;
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of tabs: the layout's PagerSlidingTabStrip (id tab_strip) shows the tabs of the
 * TabItems that getTabItems gives, and its ViewPager (id view_pager) the fragment of each.
 * Subclasses name some hooks in more than one way; each name below falls through to the next, so
 * the one a subclass overrides is the one used.
 */
public abstract class BaseTabFragment extends BaseRootFragment implements TabPagerAdapter.Callback {
    public PagerSlidingTabStrip tabStrip;
    /** The tab strip, as a scroll view. */
    public HorizontalScrollView tabScrollView;
    public ViewPager viewPager;
    /** The pager showing the tabs' pages. */
    public View contentView;
    public TabPagerAdapter pagerAdapter;
    /** The same adapter as pagerAdapter. */
    public TabPagerAdapter tabAdapter;
    /** The same adapter as pagerAdapter. */
    public TabPagerAdapter contentPresenter;

    @Override
    public int getLayoutResId() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return getContentLayoutId();
    }

    public int getContentLayoutId() {
        return R.layout.ui_framework__fragment_tab;
    }

    public List<TabItem> getTabItems() {
        return createTabs();
    }

    public List<TabItem> createTabs() {
        return buildTabs();
    }

    public List<TabItem> buildTabs() {
        return getTabs();
    }

    public List<TabItem> getTabs() {
        return createPageItems();
    }

    public List<TabItem> createPageItems() {
        return new ArrayList<>();
    }

    /** The tab selected when the tabs are set: by default the one whose id getDefaultTabId gives, else the first. */
    public int getDefaultTabIndex() {
        String id = getDefaultTabId();
        if (id != null && pagerAdapter != null) {
            List<TabItem> items = pagerAdapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                if (id.equals(items.get(i).getTab().getId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    public String getDefaultTabId() {
        return getInitTabId();
    }

    public String getInitTabId() {
        return getTabIdString();
    }

    public String getTabIdString() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab_strip);
        tabScrollView = tabStrip;
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        contentView = viewPager;
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), viewPager, tabStrip, this);
        tabAdapter = pagerAdapter;
        contentPresenter = pagerAdapter;
        return view;
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        setTabItems(getTabItems());
        onViewInflated(view, savedInstanceState);
    }

    public void onViewInflated(View view, Bundle savedInstanceState) {
        onInflated(view, savedInstanceState);
    }

    public void onInflated(View view, Bundle savedInstanceState) {
    }

    /** Shows these tabs and selects the default one. */
    public void setTabItems(List<TabItem> tabItems) {
        pagerAdapter.setItems(tabItems);
        int count = pagerAdapter.getCount();
        if (count > 0) {
            int index = getDefaultTabIndex();
            pagerAdapter.selectTab(index >= 0 && index < count ? index : 0, true);
        }
    }

    /** Makes the tabs again from getTabItems. */
    public void refreshTabs() {
        setTabItems(getTabItems());
    }

    public void notifyTabsChanged() {
        refreshTabs();
    }

    public void onTabShown() {
        refreshTabs();
    }

    /** Selects the tab at index; non-null args are added to its page's arguments. */
    public void selectTab(int index, Bundle args) {
        if (args != null) {
            TabItem item = index >= 0 && index < pagerAdapter.getItems().size() ? pagerAdapter.getItems().get(index) : null;
            if (item != null) {
                Bundle arguments = item.getArguments() != null ? item.getArguments() : new Bundle();
                arguments.putAll(args);
                item.setArguments(arguments);
            }
            Fragment fragment = getFragment(index);
            if (fragment != null && fragment.getArguments() != null && fragment.getArguments() != args) {
                fragment.getArguments().putAll(args);
            }
        }
        pagerAdapter.selectTab(index, true);
    }

    public void setCurrentTab(int index, Bundle args) {
        selectTab(index, args);
    }

    public int getCurrentTabIndex() {
        return viewPager.getCurrentItem();
    }

    public PagerSlidingTabStrip.Tab getTab(int index) {
        return tabStrip != null ? tabStrip.getTab(index) : null;
    }

    public PagerSlidingTabStrip getTabStrip() {
        return tabStrip;
    }

    /** The page's fragment, or null while the pager holds none for it. */
    public Fragment getFragment(int index) {
        return pagerAdapter.getFragment(index);
    }

    public Fragment getTabFragment(int index) {
        return getFragment(index);
    }

    public Fragment getCurrentFragment() {
        return getFragment(getCurrentTabIndex());
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setTabLimit(int limit) {
        setOffscreenPageLimit(limit);
    }

    /** Shows or hides the tabs' pages. */
    public void setTabsVisible(boolean visible) {
        viewPager.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /** Whether the user sees this screen; the pages ask it of their parent. */
    public boolean isUserVisible() {
        return getUserVisibleHint();
    }

    /** The first time the screen is seen, the current page may load if it waits for that. */
    public void onFirstVisible() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof LazyFragment && !((LazyFragment) fragment).shouldLoad()) {
            ((LazyFragment) fragment).setAllowLoad(true);
        }
    }

    /** The screen's title; the base has none. */
    public String getTitle() {
        return null;
    }

    @Override
    public void onTabClick(int position, View tabView) {
        onItemClick(position, tabView);
    }

    public void onItemClick(int position, View tabView) {
    }

    @Override
    public void onTabSelected(int position, View tabView, boolean force) {
        onTabChanged(position, tabView, force);
    }

    public void onTabChanged(int position, View tabView, boolean changed) {
    }

    @Override
    public void onPageSelected(int position) {
        onPageSelected(position, tabStrip != null ? tabStrip.getTabView(position) : null);
    }

    public void onPageSelected(int position, View tabView) {
    }
}
