package app.shared.core.ui.framework.content.pager;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.lib.shared.ui.framework.widget.pager.content.ContentPager;
import app.ui.card.fragment.tab.TabItem;

import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a ViewPager of fragments made from TabItems to the PagerSlidingTabStrip showing their
 * tabs, and reports clicks and selections to a Callback.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter implements ContentPager,
        ViewPager.OnPageChangeListener, PagerSlidingTabStrip.OnTabClickListener {

    public interface Callback {
        void onTabClick(int position, View tabView);

        /** force is true when the selection moved to another tab or the caller forced it. */
        void onTabSelected(int position, View tabView, boolean force);

        void onPageSelected(int position);
    }

    private final ViewPager viewPager;
    private final PagerSlidingTabStrip tabStrip;
    private final Callback callback;
    private final List<TabItem> items = new ArrayList<>();
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public TabPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, PagerSlidingTabStrip tabStrip,
                           Callback callback) {
        super(fragmentManager);
        this.viewPager = viewPager;
        this.tabStrip = tabStrip;
        this.callback = callback;
        viewPager.addOnPageChangeListener(this);
        if (tabStrip != null) {
            tabStrip.setOnTabClickListener(this);
        }
    }

    /** Replaces the pages and their tabs. */
    public void setItems(List<TabItem> tabItems) {
        items.clear();
        if (tabItems != null) {
            items.addAll(tabItems);
        }
        if (viewPager.getAdapter() != this) {
            viewPager.setAdapter(this);
        } else {
            notifyDataSetChanged();
        }
        if (tabStrip != null) {
            List<PagerSlidingTabStrip.Tab> tabs = new ArrayList<>();
            for (TabItem item : items) {
                tabs.add(item.getTab());
            }
            tabStrip.setTabs(tabs);
            tabStrip.notifyDataSetChanged();
        }
    }

    public List<TabItem> getItems() {
        return items;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabItem item = items.get(position);
        return Fragment.instantiate(viewPager.getContext(), item.getFragmentClass().getName(), item.getArguments());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTab().getTitle();
    }

    /** Pages are made again from the items after each change of the items. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragments.get(position) == object) {
            fragments.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    /** The page's fragment, or null while the pager holds none for it. */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    /** Gives the arguments of the page's fragment when it is made next. */
    public void updateFragmentArguments(int position, Bundle arguments) {
        if (position >= 0 && position < items.size()) {
            items.get(position).setArguments(arguments);
        }
    }

    /**
     * Shows the page at position. The callback hears of the selection when the page changes, or
     * when force is true though the page stays.
     */
    public void selectTab(int position, boolean force) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
        } else {
            if (tabStrip != null) {
                tabStrip.setCurrentTab(position);
            }
            if (force) {
                callback.onTabSelected(position, tabView(position), true);
            }
        }
    }

    /** The same as selectTab. */
    public void switchTab(int position, boolean force) {
        selectTab(position, force);
    }

    private View tabView(int position) {
        return tabStrip != null ? tabStrip.getTabView(position) : null;
    }

    @Override
    public void onTabClick(int position, View tabView) {
        callback.onTabClick(position, tabView);
        selectTab(position, false);
    }

    @Override
    public void onPageSelected(int position) {
        if (tabStrip != null) {
            tabStrip.setCurrentTab(position);
        }
        callback.onPageSelected(position);
        callback.onTabSelected(position, tabView(position), true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
