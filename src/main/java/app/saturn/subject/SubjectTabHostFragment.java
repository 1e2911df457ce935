/*
 * Hosts one SubjectFeedFragment tab per ActionLink loaded by SubjectTabPresenter, using the tab
 * index as each tab's id. When the links arrive, the tab whose id matches the subject id from the
 * arguments becomes current. A chooser screen can pick another tab, and its result is applied
 * after a short delay. Tab selections, tab clicks and time on the page are reported to
 * SaturnStats.
 */
package app.saturn.subject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.saturn.stats.SaturnStats;
import app.tabhost.TabHostFragment;
import app.owner.subject.tab.SubjectTabPresenter;
import app.ui.card.fragment.LazyFragment;
import app.ui.card.fragment.tab.TabItem;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.saturn.owners.subject.SubjectTabChooserActivity;
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SubjectTabHostFragment extends TabHostFragment {

    /**
     * Filled by onTabsLoaded and read by createTabs, the tab handlers and the chooser launcher.
     */
    private ArrayList<ActionLink> tabLinks = new ArrayList<>();
    private String subjectId;
    /**
     * Index of the tab to show first; getDefaultTabId turns it into the id string used by
     * createTabs.
     */
    private int currentTab = 0;
    private SubjectTabPresenter tabLoader;
    private ActionLink selectedLink;
    /**
     * Checked by the delayed chooser runnable so no tab is selected after onDestroy; onResume
     * clears it again.
     */
    private boolean destroyed;
    private FrameLayout categoryChooser;
    /**
     * Set just before the chooser's selection is applied so onTabSelected does not also record
     * that forced selection.
     */
    private boolean skipTabStat = false;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__common_fragment_tab_host;
    }

    @Override
    public List<TabItem> getTabItems() {
        return createTabs();
    }

    @Override
    public void refreshTabs() {
        super.refreshTabs();
        tabStrip.notifyDataSetChanged();
    }

    @Override
    public String getDefaultTabId() {
        return String.valueOf(currentTab);
    }

    @Override
    public void onRetry() {
        showLoading();
        tabLoader.loadSubjectTabs();
    }

    public List<TabItem> createTabs() {
        List<TabItem> fragments = new ArrayList<>();
        if (!CollectionUtils.isEmpty(tabLinks)) {
            for (int i = 0; i < tabLinks.size(); i++) {
                ActionLink link = tabLinks.get(i);
                Bundle arguments = new Bundle();
                arguments.putSerializable("actionLink", link);
                // The tab id is the position as a string, e.g. "2" for the third link, matching
                // getDefaultTabId.
                fragments.add(new TabItem(new PagerSlidingTabStrip.TabSpec(String.valueOf(i), link.getLabel()),
                        SubjectFeedFragment.class, arguments));
            }
        }
        return fragments;
    }

    @Override
    public void onTabsLoaded(final List links) {
        // An empty list shows the empty state and leaves the previous tabs in place.
        if (CollectionUtils.isEmpty(links)) {
            showEmpty();
            return;
        }

        showContent();
        tabLinks.clear();
        tabLinks.addAll(links);

        // Posted to the content view so the tabs are rebuilt on a later pass of its message queue,
        // after this callback returns.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int defaultTabIndex = findTabIndex(links, subjectId);
                // Any index outside the list falls back to the first tab.
                if (defaultTabIndex < 0 || defaultTabIndex >= tabLinks.size()) {
                    defaultTabIndex = 0;
                }
                currentTab = defaultTabIndex;
                refreshTabs();
                // If the current tab's feed reports that it should not load yet, it is allowed to
                // load.
                LazyFragment subjectFeedFragment = (SubjectFeedFragment) getFragment(currentTab);
                if (subjectFeedFragment != null && !subjectFeedFragment.shouldLoad()) {
                    subjectFeedFragment.setAllowLoad(true);
                }
            }
        });
    }

    /**
     * Matches ids case-insensitively and returns 0 when the subject id is empty or absent; for
     * example, subject id "abc" against link ids "x" and "ABC" gives 1.
     */
    private int findTabIndex(List<ActionLink> links, String subjectId) {
        if (!TextUtils.isEmpty(subjectId)) {
            for (int i = 0; i < links.size(); i++) {
                ActionLink link = links.get(i);
                if (link != null && subjectId.equalsIgnoreCase(link.getId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public String getStatName() {
        return "主题精选";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            subjectId = arguments.getString("key_subject_id");
        }
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume each time the fragment pauses.
        SaturnStats.recordDurationEvent("主题聚合页", new String[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
        SaturnStats.markStart("主题聚合页");
        destroyed = false;
    }

    @Override
    public void onInflated(final View root, Bundle savedInstanceState) {
        super.onInflated(root, savedInstanceState);

        categoryChooser = (FrameLayout) findView(R.id.img_category_chooser);
        categoryChooser.setVisibility(View.VISIBLE);

        categoryChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current tabs and the selected tab's id, or null while selectedLink is
                // unset.
                SubjectTabChooserActivity.start(SubjectTabHostFragment.this, tabLinks,
                        selectedLink != null ? selectedLink.getId() : null);
            }
        });

        tabLoader = new SubjectTabPresenter(this);
        tabLoader.loadSubjectTabs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1000 is handled.
        if (resultCode != Activity.RESULT_OK || requestCode != 1000) {
            return;
        }

        selectedLink = data.getParcelableExtra("key_result_tab_selected");
        int index = 0;
        // Keeps the last tab with the same id, or tab 0 if none matches.
        for (int i = 0; i < tabLinks.size(); i++) {
            if (selectedLink.getId().equals(tabLinks.get(i).getId())) {
                index = i;
            }
        }
        final int tabIndex = index;

        // The selection runs 100 ms later and is dropped if the fragment was destroyed in the
        // meantime.
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // The selection below comes from the chooser, so its tab stat is skipped
                skipTabStat = true;
                pagerAdapter.selectTab(tabIndex, true);
            }
        }, 100L);
    }

    @Override
    public void onTabSelected(int position, View view, boolean force) {
        super.onTabSelected(position, view, force);
        if (tabLinks == null || position >= tabLinks.size()) {
            return;
        }
        ActionLink clickedLink = tabLinks.get(position);
        // Only forced selections change selectedLink and record a stat; the first event value is
        // "2" here and "1" for clicks in onTabClick.
        if (force) {
            selectedLink = clickedLink;
        }

        if (force) {
            if (skipTabStat) {
                skipTabStat = false;
            } else {
                SaturnStats.recordEvent("主题聚合页-Tab选中", new String[]{"2", clickedLink.getId()});
            }
        }
    }

    @Override
    public void onTabClick(int position, View view) {
        super.onTabClick(position, view);
        if (tabLinks == null || position >= tabLinks.size()) {
            return;
        }

        SaturnStats.recordEvent("主题聚合页-Tab选中", new String[]{"1", tabLinks.get(position).getId()});
    }

}
