package owners.ranking.fragment;

import android.os.Bundle;
import android.view.View;

import app.core.util.CollectionUtils;
import app.tabhost.TabHostFragment;
import app.ui.card.fragment.tab.TabItem;
import owners.ranking.presenter.UserRankingTabPresenter;

import cn.callalin.android.saturn.owners.model.RankingTabData;
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * The user ranking: one UserRankingListFragment per tab that the user-rank tab list gives. The tab
 * of the given ranking type is selected first; tab ids are list positions as strings.
 */
public class UserRankingTabsFragment extends TabHostFragment {

    public static final String KEY_RANKING_TYPE = "key_ranking_type";
    public static final String KEY_RANKING_TAB = "key_ranking_TAB";
    public static final String KEY_RANKING_UNIT = "key_ranking_unit";

    private final List<RankingTabData> tabs = new ArrayList<>();
    private UserRankingTabPresenter tabPresenter;
    private int rankingType;
    private int unit;
    private int selectedIndex = 0;

    @Override
    public List<TabItem> getTabItems() {
        List<TabItem> tabItems = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            Bundle args = new Bundle();
            args.putSerializable(KEY_RANKING_TAB, tabs.get(i));
            args.putInt(KEY_RANKING_UNIT, unit);
            tabItems.add(new TabItem(new PagerSlidingTabStrip.g_2(String.valueOf(i), tabs.get(i).getLabel()),
                    UserRankingListFragment.class, args));
        }
        return tabItems;
    }

    @Override
    public void notifyTabsChanged() {
        super.notifyTabsChanged();
        tabStrip.notifyDataSetChanged();
    }

    @Override
    public String getInitTabId() {
        return String.valueOf(selectedIndex);
    }

    @Override
    public void onReload() {
        showLoading();
        tabPresenter.loadUserRankingTabs();
    }

    @Override
    public void showData(List list) {
        if (CollectionUtils.isEmpty(list)) {
            showNoResult();
            return;
        }
        showContent();
        tabs.clear();
        tabs.addAll(list);
        // Types of 0 or less, and types not in the list, select the first tab.
        selectedIndex = 0;
        for (int i = 0; i < tabs.size(); i++) {
            if (rankingType > 0 && tabs.get(i) != null && tabs.get(i).getType() == rankingType) {
                selectedIndex = i;
                break;
            }
        }
        notifyTabsChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            rankingType = arguments.getInt(KEY_RANKING_TYPE);
            unit = arguments.getInt(KEY_RANKING_UNIT);
        }
    }

    @Override
    public void onInflated(View view, Bundle savedInstanceState) {
        super.onInflated(view, savedInstanceState);
        tabPresenter = new UserRankingTabPresenter(this);
        tabPresenter.loadUserRankingTabs();
    }
}
