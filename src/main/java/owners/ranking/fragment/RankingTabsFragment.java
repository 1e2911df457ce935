/*
 * Hosts the ranking tabs. onInflated asks a RankingTabPresenter for the tab list. showData stores
 * the tabs and then, in a task posted to the root view, selects the tab matching rankingType,
 * refreshes the strip and loads that tab's fragment if it has not loaded yet. Each tab becomes a
 * RankingTabFragment whose arguments hold its RankingTabData and the current unit. A unit change
 * rebuilds the arguments for every tab. Time on the page is measured from onCreate to onDestroy,
 * and each tab selection records a stats event.
 */
package owners.ranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.core.util.CollectionUtils;
import app.saturn.stats.SaturnStats;
import app.saturn.support.ListenerRegistry;
import app.tabhost.TabHostFragment;
import app.ui.card.fragment.tab.TabItem;
import app.client.android.saturn.owners.ranking.listener.UnitChangeListener;
import owners.ranking.presenter.RankingTabPresenter;

import cn.callalin.android.saturn.owners.model.RankingTabData;
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class RankingTabsFragment extends TabHostFragment {

    /**
     * KEY_RANKING_TYPE and KEY_RANKING_UNIT are read from this fragment's own arguments, while
     * KEY_RANKING_TAB and KEY_RANKING_UNIT are written into each child tab's arguments.
     */
    public static final String KEY_RANKING_TYPE = "key_ranking_type";
    public static final String KEY_RANKING_TAB = "key_ranking_TAB";
    public static final String KEY_RANKING_UNIT = "key_ranking_unit";

    /**
     * Never null. It is cleared and refilled in place by showData.
     */
    private List<RankingTabData> tabs;
    private RankingTabPresenter tabPresenter;
    private int rankingType;
    /**
     * Turned into a string by getInitTabId, which matches the position-based tab ids from
     * buildTabs.
     */
    private int selectedIndex = 0;
    private String unit;

    private UnitChangeListener unitListener = new UnitChangeListener() {
        @Override
        public void onUnitChanged(String u) {
            if (!isAdded()) {
                return;
            }
            if (TextUtils.isEmpty(u)) {
                return;
            }
            unit = u;
            // With no adapter or no tabs yet, the new unit is only stored. buildTabs picks it up
            // later.
            if (pagerAdapter != null && CollectionUtils.isNotEmpty(tabs)) {
                for (int i = 0; i < tabs.size(); i++) {
                    pagerAdapter.updateFragmentArguments(i, createTabArguments(i));
                }
            }
        }
    };

    public RankingTabsFragment() {
        this.tabs = new ArrayList<>();
    }

    @Override
    public List<TabItem> getTabItems() {
        return buildTabs();
    }

    @Override
    public void notifyTabsChanged() {
        super.notifyTabsChanged();
        // The strip is told separately so that its titles are redrawn from the new tab list.
        tabStrip.notifyDataSetChanged();
    }

    @Override
    public String getInitTabId() {
        return String.valueOf(selectedIndex);
    }

    @Override
    public void onReload() {
        showLoading();
        tabPresenter.loadRankingTabs();
    }

    public final List<TabItem> buildTabs() {
        List<TabItem> tabItems = new ArrayList<>();
        if (CollectionUtils.isEmpty(tabs)) {
            return tabItems;
        }
        for (int i = 0; i < tabs.size(); i++) {
            RankingTabData data = tabs.get(i);
            Bundle args = createTabArguments(i);
            // Each tab's id is its position as a string, for example "0" or "1". getInitTabId
            // depends on this.
            tabItems.add(new TabItem(new PagerSlidingTabStrip.g_2(String.valueOf(i), data.getLabel()),
                    RankingTabFragment.class, args));
        }
        return tabItems;
    }

    public final Bundle createTabArguments(int position) {
        // An out-of-range position gives null arguments.
        if (tabs != null && position >= 0 && position < tabs.size()) {
            RankingTabData tab = tabs.get(position);
            Bundle args = new Bundle();
            args.putSerializable(KEY_RANKING_TAB, tab);
            args.putString(KEY_RANKING_UNIT, unit);
            return args;
        }
        return null;
    }

    @Override
    public void showData(List list) {
        if (CollectionUtils.isEmpty(list)) {
            showNoResult();
            return;
        } else {
            showContent();
        }

        tabs.clear();
        tabs.addAll(list);
        // The tab choice and the fragment lookup run from the root view's message queue instead of
        // inline.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                int index = indexOfType(list, rankingType);
                // indexOfType already falls back to 0. This guard also covers the case where tabs
                // has changed size since the task was posted. Example: if rankingType 3 is found
                // at position 2, tab 2 is selected.
                if (index < 0 || index >= tabs.size()) {
                    index = 0;
                }
                selectedIndex = index;
                notifyTabsChanged();
                RankingTabFragment fragment = (RankingTabFragment) getFragment(selectedIndex);
                // Only the selected tab is loaded here, and only if it has not loaded before.
                if (fragment != null && !fragment.isLoaded()) {
                    fragment.load(true);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing type reads as 0, which indexOfType treats as a request for the first tab.
            rankingType = arguments.getInt(KEY_RANKING_TYPE);
            unit = arguments.getString(KEY_RANKING_UNIT);
        }
        ListenerRegistry.getInstance().register(unitListener);
        SaturnStats.markStart("排行页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SaturnStats.recordDurationEvent("排行页");
    }

    @Override
    public void onInflated(View view, Bundle savedInstanceState) {
        super.onInflated(view, savedInstanceState);
        setOffscreenPageLimit(2);
        tabPresenter = new RankingTabPresenter(this);
        tabPresenter.loadRankingTabs();
    }

    public final int indexOfType(List<RankingTabData> list, int type) {
        // A type of zero or less, or a type that no tab matches, selects position 0.
        if (type > 0) {
            for (int i = 0; i < list.size(); ++i) {
                RankingTabData item = list.get(i);
                if (item != null && type == item.getType()) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onTabSelected(int position, View child, boolean isChecked) {
        super.onTabSelected(position, child, isChecked);
        // Positions outside the stored tabs are not recorded.
        if (CollectionUtils.isNotEmpty(tabs) && position < tabs.size()) {
            SaturnStats.recordEvent("排行页-Tab选中", new String[]{tabs.get(position).getLabel()});
        }
    }
}
