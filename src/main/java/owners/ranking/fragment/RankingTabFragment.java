/*
 * One tab page of the ranking screen. It is a list fragment that loads feed pages through a
 * RankingMoreLoader, using the tab data and unit from its arguments. A listener registered in
 * onAttach reacts to unit changes. It reloads at once if the tab is visible, and otherwise sets
 * pendingLoad so that setUserVisibleHint reloads the next time the tab is shown. The created,
 * visible and pendingLoad flags together decide when that reload happens. After each merge, every
 * row is tagged with the RANKING page source and its position.
 */
package owners.ranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.core.util.CollectionUtils;
import app.fetcher.page.PageLoader;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.shared.lib.saturn.owners.base.BaseListFragment;
import app.saturn.support.ListenerRegistry;
import app.client.android.saturn.owners.list.adapter.ListAdapter;
import owners.ranking.data.RankingMoreLoader;
import app.client.android.saturn.owners.ranking.listener.UnitChangeListener;

import cn.callalin.android.saturn.owners.model.RankingTabData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

public class RankingTabFragment extends BaseListFragment<JXItemViewModel> {

    /**
     * Set in onCreate. Unit events that arrive before it is set are ignored.
     */
    private boolean created = false;
    private boolean visible = false;
    private boolean pendingLoad = false;

    private RankingTabData tabData;
    private RankingMoreLoader loader;
    private String unit;

    private UnitChangeListener unitListener = new UnitChangeListener() {
        @Override
        public void onUnitChanged(String uint) {
            // Ignores events that arrive before onCreate, and events whose unit is empty or
            // unchanged. The parameter holds the new unit.
            if (!isAdded() || !created || TextUtils.isEmpty(uint) || uint.equals(unit)) {
                return;
            }
            unit = uint;
            if (!visible) {
                // The reload is deferred until setUserVisibleHint reports that the tab is visible.
                pendingLoad = true;
            } else {
                //Tab显示时单位改变，需要重新加载相应数据
                reload();
            }
        }
    };

    @Override
    public RecyclerPresenterAdapter onCreateAdapter() {
        //定制UI
        return new ListAdapter(130, false, true);
    }

    @Override
    public PageLoader<JXItemViewModel> createPageLoader() {
        return new PageLoader<JXItemViewModel>() {
            @Override
            public List<JXItemViewModel> fetchPage(PageModel model) {
                // Before onCreate the loader does not exist yet, and without tab data there is
                // nothing to query, so no page is returned.
                if (loader == null || tabData == null) {
                    return null;
                }
                // The loader is given the same model whose cursor loadMore reads.
                loader.setPageModel(model);
                // The unit is passed as the request's cities argument.
                return loader.loadMore(model, tabData.getType(), unit, tabData.getLabel());
            }
        };
    }

    @Override
    public void refresh() {
        //刷新时重置分页缓存
        loader.resetCursor();
        super.refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ListenerRegistry.getInstance().register(unitListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            unit = bundle.getString(RankingTabsFragment.KEY_RANKING_UNIT);
            RankingTabData data = (RankingTabData) bundle.getSerializable(RankingTabsFragment.KEY_RANKING_TAB);
            if (data != null) {
                tabData = data;
                tabData.getLabel();
            }
        }
        loader = new RankingMoreLoader();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // Before onCreate only the visibility flag is recorded. No pending load can exist yet,
        // because unit events are ignored until then.
        if (!created) {
            return;
        }
        if (visible && isAdded() && pendingLoad) {
            pendingLoad = false;
            reload();
        }
    }

    @Override
    public void onInflated(View view, Bundle savedInstanceState) {
        super.onInflated(view, savedInstanceState);
        //需要手动关闭加载更多
        listView.setLoadingMoreEnabled(false);
    }

    @Override
    public List<JXItemViewModel> mergeItems(List<JXItemViewModel> old, List<JXItemViewModel> newItems, PageModel pageModel) {
        // Indexes cover the whole merged list. For example, 3 old rows plus 2 new rows are
        // numbered 0 to 4, and each merge numbers every row again.
        List<JXItemViewModel> currentItems = super.mergeItems(old, newItems, pageModel);
        if (CollectionUtils.isNotEmpty(currentItems)) {
            for (int i = 0; i < currentItems.size(); i++) {
                JXItemViewModel viewModel = currentItems.get(i);
                viewModel.setPageFrom(JXItemViewModel.PageFrom.RANKING);
                viewModel.setIndex(i);
            }
        }
        return currentItems;
    }

    @Override
    public String getStatName() {
        return "24小时排行榜-排行类型";
    }
}
