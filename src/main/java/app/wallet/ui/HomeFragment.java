/*
 * Shows the wallet home list, made of a header for the wallet info, an empty placeholder and
 * transfer rows. loadData first fetches the wallet info and keeps it in the fragment and in
 * WalletStore, and only then runs the base class load. That load's data provider calls
 * HomeListLoader with this info for each page. HomeAdapter maps each item's class to one of three
 * view types and builds the matching view and presenter.
 */
package app.wallet.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.ui.card.adapter.BaseDataAdapter;
import app.ui.card.adapter.CardPresenterAdapter;
import app.fetcher.page.PageLoader;
import app.ui.card.fragment.BaseAsyncListFragment;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;
import app.wallet.WalletStore;
import wallet.api.ApiCallRunner;
import wallet.api.ApiCallback;
import wallet.api.WalletApi;
import app.wallet.home.HomeListLoader;
import wallet.home.HomeEmptyPresenter;
import wallet.home.HomeHeaderPresenter;
import wallet.home.TransferItemPresenter;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import com.handmark.pulltorefresh.saturn.PullToRefreshBase;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.model.HomeEmptyModel;
import cn.callalin.android.wallet.model.WalletInfo;
import cn.callalin.android.wallet.view.HomeEmptyView;
import cn.callalin.android.wallet.view.HomeHeaderView;
import cn.callalin.android.wallet.view.TransferItemView;

import java.util.List;

public class HomeFragment extends BaseAsyncListFragment {
    private WalletInfo walletInfo;
    private HomeListLoader listener;

    private class HomeAdapter extends CardPresenterAdapter {

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType can return, which are 0, 1 and 2.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Chooses by class: a WalletInfo is the header (0), a HomeEmptyModel the empty
            // placeholder (1), and any other item a transfer row (2).
            Object obj = data.get(position);

            if (obj instanceof WalletInfo) {
                return 0;
            } else if (obj instanceof HomeEmptyModel) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public ItemView createView(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return HomeHeaderView.newInstance(parent);
            } else if (viewType == 1) {
                return HomeEmptyView.newInstance(parent);
            } else {
                return TransferItemView.newInstance(parent);
            }
        }

        @Override
        public BasePresenter2 createPresenter(View view, int viewType) {
            // Uses the same numbers as createView and casts the view made there, so changing one
            // mapping without the others breaks the cast.
            if (viewType == 0) {
                return new HomeHeaderPresenter((HomeHeaderView) view);
            } else if (viewType == 1) {
                return new HomeEmptyPresenter((HomeEmptyView) view);
            } else {
                return new TransferItemPresenter((TransferItemView) view);
            }
        }
    }

    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.wallet__fragment_home;
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);
        // Pull-to-refresh is turned off, so the user cannot start a reload by dragging the list.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        // Until this runs, fetchPage returns null, because it needs both this loader and the
        // wallet info.
        listener = new HomeListLoader();
    }

    @Override
    public String getStatName() {
        return "我的钱包";
    }

    @Override
    public void loadData() {
        ApiCallRunner.execute(new ApiCallback<WalletInfo>() {

            @Override
            public WalletInfo fetchData() throws Exception {
                return new WalletApi().getUserInfo();
            }

            @Override
            public void onSuccess(WalletInfo walletInfo) {
                // The field is overwritten even with null, but WalletStore is only updated with a
                // non-null value, so the store keeps the last good one.
                HomeFragment.this.walletInfo = walletInfo;
                if (HomeFragment.this.walletInfo != null) {
                    WalletStore.setWalletInfo(HomeFragment.this.walletInfo);
                }
                // HomeFragment.super targets the fragment's base class, not the callback; it runs
                // even when the info is null, and fetchPage then returns null.
                HomeFragment.super.loadData();
            }

            @Override
            public void onApiError(int errorCode, String message, ApiResponse alternativeResponse) {
                // On an API error only a log line is written, and the base class load is not
                // started.
                Logger.error("Wallet", "load walletInfo error" + message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public PageModel.PageMode getPageMode() {
        return PageModel.PageMode.CURSOR;
    }

    @Override
    public BaseDataAdapter createAdapter() {
        return new HomeAdapter();
    }

    @Override
    public PageLoader createDataProvider() {
        return new PageLoader() {
            @Override
            public List fetchPage(PageModel pageModel) {
                // Missing prerequisites and failures all yield null. Only an ApiException shows
                // its message as a toast; any other exception is only logged.
                if (HomeFragment.this.walletInfo == null || listener == null) {
                    return null;
                }
                try {
                    // Every page, later ones included, is built from the wallet info fetched by
                    // the most recent loadData.
                    return listener.loadHomeItems(HomeFragment.this.walletInfo, pageModel);
                } catch (ApiException e) {
                    ToastUtils.showToast(e.getMessage());
                    return null;
                } catch (Exception e) {
                    Logger.error("Wallet", "load home items error" + e.getMessage());
                    return null;
                }
            }
        };
    }

    public void refresh() {
        refreshAll();
    }
}
