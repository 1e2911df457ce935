/*
 * Hosts a tabbed screen that swaps between its tab container and a tip area showing loading, error
 * or no-result views. Each state method hides one container and shows the other. For the tip area,
 * it clears it before adding a lazily created error or loading view that is then reused. The retry
 * paths reloadData and loadData both pass through onRetry to onReload and so to refreshTabs,
 * unless a subclass overrides them. showData passes loaded tabs through onTabsLoaded, which shows
 * the tabs and refreshes them. onInflated must run before any state method, since those methods
 * use the containers it looks up.
 */
package app.tabhost;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.state.ListStateView;
import app.ui.card.fragment.tab.BaseTabFragment;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.view.SaturnCommonErrorView;
import cn.callalin.android.saturn.core.view.SaturnCommonLoadingView;

import java.util.List;

public abstract class TabHostFragment extends BaseTabFragment implements ListStateView {
    public ViewGroup tabsContainer;
    public FrameLayout tipLayout;

    public SaturnCommonErrorView errorView;
    public SaturnCommonLoadingView loadingView;

    @Override
    public int getContentLayoutId() {
        return R.layout.saturn__common_fragment_tab_host;
    }

    @Override
    public void onInflated(View view, Bundle savedInstanceState) {
        super.onInflated(view, savedInstanceState);
        RelativeLayout layoutContent = (RelativeLayout) findViewById(R.id.layout_content);
        tabsContainer = (ViewGroup) findViewById(R.id.tabs_container);

        tipLayout = ((FrameLayout) findViewById(R.id.layout_tip));
    }

    public void showNoResult() {
        tabsContainer.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);

        // errorView is created once, on first use, and shared by the no-result, no-network and
        // error-retry states; each call only changes its message, image and click handler.
        if (errorView == null) {
            errorView = SaturnCommonErrorView.newInstance(tipLayout);
        }
        // removeAllViews runs before addView because the reused errorView may already sit in
        // tipLayout, and a view can have only one parent.
        tipLayout.removeAllViews();
        errorView.show(cn.callalin.android.core.config.CallalinConfig.getContext().getString(R.string.saturn__message_no_result),
                R.drawable.saturn__ic_search_no_result, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry from the no-result state hides the tip area and goes through
                        // loadData.
                        tipLayout.setVisibility(View.GONE);
                        loadData();
                    }
                });
        tipLayout.addView(errorView);
    }

    @Override
    public void showNetworkErrorRetry() {
        tabsContainer.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);

        if (errorView == null) {
            errorView = SaturnCommonErrorView.newInstance(tipLayout);
        }
        tipLayout.removeAllViews();
        errorView.show(cn.callalin.android.core.config.CallalinConfig.getContext().getString(R.string.saturn__message_no_network), R.drawable.saturn__empty_view_image, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipLayout.setVisibility(View.GONE);
                reloadData();
            }
        });
        tipLayout.addView(errorView);
    }

    public void showContent() {
        tipLayout.setVisibility(View.GONE);
        tabsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNetwork() {
        tabsContainer.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);

        if (errorView == null) {
            errorView = SaturnCommonErrorView.newInstance(tipLayout);
        }
        tipLayout.removeAllViews();
        errorView.show(cn.callalin.android.core.config.CallalinConfig.getContext().getString(R.string.saturn__message_no_network), R.drawable.saturn__empty_view_image, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the retry from showNetworkErrorRetry, this click leaves tipLayout visible
                // while reloading.
                reloadData();
            }
        });
        tipLayout.addView(errorView);
    }

    @Override
    public void showLoading() {
        tabsContainer.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);

        // loadingView is likewise created once and kept for later loading states.
        if (loadingView == null) {
            loadingView = SaturnCommonLoadingView.newInstance(tipLayout);
        }
        // Clearing first also drops any error view, so only the loading view is shown.
        tipLayout.removeAllViews();
        tipLayout.addView(loadingView);
        loadingView.show();
    }

    public void reloadData() {
        onRetry();
    }

    public void onRetry() {
        onReload();
    }

    /** Loads the tabs again; subclasses that load them override this or onRetry. */
    public void onReload() {
        refreshTabs();
    }

    public void loadData() {
        onRetry();
    }

    /** The presenters hand the loaded tabs to showData. */
    @Override
    public void showData(List dataList) {
        onTabsLoaded(dataList);
    }

    public void onTabsLoaded(List links) {
        // showContent runs before refreshTabs so the tab container is visible again when
        // refreshTabs runs.
        showContent();
        refreshTabs();
    }

    public void showEmpty() {
        showNoResult();
    }
}
