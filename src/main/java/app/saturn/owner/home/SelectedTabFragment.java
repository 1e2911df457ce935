/*
 * Shows the featured tab of the car owner community as a paged list with ad items mixed in.
 * TopicListLoader, created in onCreate, supplies each page, and refreshes reset its cursor first.
 * A login listener sets hasPendingRefresh, and the next onResume refreshes the list once.
 * Visibility changes after onCreate start and record a duration stat for the tab.
 */
package app.saturn.owner.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import account.login.callback.AuthUserListener;
import app.advert.view.AdItemViewFactory;
import app.saturn.stats.SaturnStats;
import app.debug.tools.SaturnLog;
import app.base.mobile.saturn.owners.home.adapter.JXItemAdAdapter;
import owners.list.TopicListLoader;
import app.owners.home.presenter.AdPresenter;
import app.shared.lib.saturn.owners.base.BaseListFragment;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.fetcher.page.PageLoader;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemNewAdView;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.view.AdItemView;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

public class SelectedTabFragment extends BaseListFragment<JXItemViewModel> {

    public TopicListLoader presenter;
    public boolean created = false;

    /**
     * Ad items use options built with 130 and a factory that creates a JXItemNewAdView bound to an
     * AdPresenter for each ad handler.
     */
    @Override
    public RecyclerPresenterAdapter<JXItemViewModel> createAdapter() {
        AdOptions.Builder builder = new AdOptions.Builder(130);
        builder.setItemViewFactory(new AdItemViewFactory() {
            @Override
            public AdItemView createView(Context context, AdItemHandler adItemHandler, AdOptions adOptions) {
                JXItemNewAdView view = JXItemNewAdView.newInstance(getActivity());
                new AdPresenter(view).bind(adItemHandler);
                return view;
            }
        });
        return new JXItemAdAdapter(builder.build(),true,true);
    }

    @Override
    public PageLoader<JXItemViewModel> createPageLoader() {
        return new PageLoader<JXItemViewModel>() {
            @Override
            public List<JXItemViewModel> fetchPage(PageModel pageModel) {
                try {
                    if (presenter == null) {
                        return null;
                    }
                    presenter.preparePage(pageModel);
                    return presenter.loadPage(pageModel);
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    return null;
                }
            }
        };
    }

    @Override
    public void onDataLoaded(List<JXItemViewModel> list) {
        super.onDataLoaded(list);
        // Only pages after the first are recorded as scroll events, with the page index as the
        // value.
        if (pageIndex > 1) {
            SaturnStats.recordEvent("精选Tab页-信息流-滑动", String.valueOf(pageIndex));
        }
    }

    @Override
    public void onRefreshRequested() {
        // The cursor is reset before the base class reloads, so the reload starts from the
        // beginning.
        refreshData();
        super.onRefreshRequested();
    }

    /**
     * Requires onCreate to have run, since presenter is only created there.
     */
    public final void refreshData() {
        presenter.resetCursor();
    }

    @Override
    public String getStatName() {
        return "车友社区首页-精选";
    }

    @Override
    public void onPageLoaded(PageModel pageModel, List<JXItemViewModel> items) {
        super.onPageLoaded(pageModel, items);
    }

    @Override
    public void onViewCreated2(View contentView, Bundle savedInstanceState) {
        super.onViewCreated2(contentView, savedInstanceState);
        // Sets the list's background to the grey theme colour.
        setContentBackground(getResources().getColor(R.color.saturn__theme_bg_grey));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag, the loader and the login listener are all set up here, before any page fetch
        // or visibility stat.
        super.onCreate(savedInstanceState);
        created = true;
        presenter = new TopicListLoader();
        AccountManager.getInstance().addListener(loginListener);
    }

    @Override
    public void onDestroy() {
        // The adapter is cast to JXItemAdAdapter, the type createAdapter returns, and released.
        super.onDestroy();
        if (adapter != null) {
            ((JXItemAdAdapter) adapter).release();
        }
    }

    // Set by the account listener; the list is refreshed on the next resume.
    public boolean hasPendingRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the refresh, so one login event causes only one reload.
        if (hasPendingRefresh) {
            onRefreshRequested();
            hasPendingRefresh = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!created) {
            return;
        }
        if (isVisibleToUser) {
            SaturnStats.beginDurationEvent("车主社区-精选Tab页");
        } else {
            // Recording the duration event is wrapped so that an exception is printed instead of
            // being thrown from the visibility change.
            try {
                SaturnStats.recordDurationEvent("车主社区-精选Tab页");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both onLoginSuccess and onFinish mark a refresh as pending; the other callbacks do nothing.
     */
    public AuthUserListener loginListener = new AuthUserListener() {
        @Override
        public void onLoginSuccess(@NonNull AuthUser authUser) {
            hasPendingRefresh = true;
        }

        @Override
        public void onFinish(@NonNull AuthUser authUser) {
            hasPendingRefresh = true;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onBind(@NonNull AuthUser authUser) {

        }

        @Override
        public void onRegister(@NonNull AuthUser authUser) {

        }
    };
}
