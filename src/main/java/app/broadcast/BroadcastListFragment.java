/*
 * Shows a paged feed of items for one board, identified by the broadId read from the fragment
 * arguments in onCreate. The page fetcher hands each page to a BroadcastPageLoader. It first gives
 * the loader the page model, then asks it for items for broadId. onCreate must run before any page
 * is fetched or showNoResult is called, because it creates the loader. Until then the fetcher
 * returns null. Stats events mark the opening, later-page loads, and a duration event on destroy.
 */
package app.broadcast;

import android.os.Bundle;
import android.view.View;

import app.broadcast.loader.BroadcastPageLoader;
import app.fetcher.page.PageLoader;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.shared.lib.saturn.owners.base.BaseListFragment;
import app.owners.adapter.OwnerListAdapter;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

public class BroadcastListFragment extends BaseListFragment<JXItemViewModel> {
    public String broadId;
    public BroadcastPageLoader dataLoader;

    @Override
    public RecyclerPresenterAdapter createItemDecoration() {
        return new OwnerListAdapter(130, false, true);
    }

    @Override
    public PageLoader<JXItemViewModel> createPageFetcher() {
        return new PageLoader<JXItemViewModel>() {
            @Override
            public List<JXItemViewModel> fetchPage(PageModel pageModel) {
                if (dataLoader != null) {
                    dataLoader.setPageModel(pageModel);
                    return dataLoader.loadItems(pageModel, broadId);
                }
                return null;
            }
        };
    }

    @Override
    public void showNoResult() {
        dataLoader.showNoResult();
        super.showNoResult();
    }

    @Override
    public void onPageLoaded(List<JXItemViewModel> dataList) {
        super.onPageLoaded(dataList);
        // Only pages with pageIndex above 1 are logged, so the first load is not counted as a
        // scroll; for example, pageIndex 3 sends "3" as the event parameter.
        if (pageIndex > 1) {
            SaturnStats.recordEvent("内容板块聚合页-信息流-滑动", new String[]{pageIndex + ""});
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SaturnStats.recordEvent("内容板块聚合页");
        Bundle arguments = getArguments();
        if (arguments != null) {
            broadId = arguments.getString("key_broad_id");
        }
        dataLoader = new BroadcastPageLoader();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SaturnStats.recordDurationEvent("内容板块聚合页", broadId);
    }

    @Override
    public void onInflated(View view, Bundle savedInstanceState) {
        super.onInflated(view, savedInstanceState);
        setBackgroundColor(getResources().getColor(R.color.saturn__theme_bg_grey));
    }
}
