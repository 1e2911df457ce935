package owners.ranking.fragment;

import android.os.Bundle;

import app.fetcher.page.PageLoader;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.shared.lib.saturn.owners.base.BaseListFragment;
import owners.ranking.adapter.RankingItemAdapter;
import owners.ranking.data.RankingListLoader;

import cn.callalin.android.saturn.owners.model.RankingTabData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

/**
 * One tab of the user ranking: the tips, the top three and the other ranked users of the tab's
 * type, page after page.
 */
public class UserRankingListFragment extends BaseListFragment<JXItemViewModel> {

    private RankingTabData tabData;
    private int unit;
    private RankingListLoader loader;

    @Override
    public RecyclerPresenterAdapter createAdapter() {
        return new RankingItemAdapter();
    }

    @Override
    public PageLoader<JXItemViewModel> createPageLoader() {
        return new PageLoader<JXItemViewModel>() {
            @Override
            public List<JXItemViewModel> fetchPage(PageModel model) {
                // No page until onCreate has read the tab from the arguments.
                if (loader == null || tabData == null) {
                    return null;
                }
                try {
                    return loader.loadItems(model, tabData, unit);
                } catch (Exception e) {
                    // A failed page is reported to the list as no page.
                    return null;
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabData = (RankingTabData) bundle.getSerializable(UserRankingTabsFragment.KEY_RANKING_TAB);
            unit = bundle.getInt(UserRankingTabsFragment.KEY_RANKING_UNIT);
        }
        loader = new RankingListLoader();
    }
}
