/*
 * Shows a loading indicator while a page of the list loads and removes it when the page loads or
 * fails. When the loading view reports it cannot display, a loading tip is laid over the refresh
 * layout instead. The loading view is created in onViewCreated2, so onPrepare and both load
 * callbacks depend on that having run first.
 */
package app.ask.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.debug.tools.CoverTipsHelper;
import app.debug.tools.EmptyTipsHelper;

import app.ui.card.fragment.BaseAsyncListFragment;

import cn.callalin.android.saturn.core.utils.SaturnTipsType;
import cn.callalin.android.saturn.core.view.SaturnLoadingView;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.util.List;

public abstract class BaseLoadingFragment<M extends BaseModel> extends BaseAsyncListFragment<M> {
    /**
     * Created in onViewCreated2 and null before it; every other method here calls it without a
     * null check.
     */
    public SaturnLoadingView loadingView;

    /**
     * The page's inflated layout.
     */
    public View getContentView() {
        return getRootView();
    }

    /**
     * Loads the list again from the retry of the empty or error view.
     */
    public void retryLoad() {
        tryLoad();
    }

    @Override
    public void onPrepare() {
        // When the overlay cannot be shown, the empty tips are hidden first so the empty message
        // and the loading tip are not visible together.
        if (loadingView.cannotDisplay()) {
            EmptyTipsHelper.hideEmptyTips(refreshLayout);
            CoverTipsHelper.showTips(refreshLayout, SaturnTipsType.LOADING);
        } else {
            loadingView.show((ViewGroup) getView());
        }
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);

        loadingView = new SaturnLoadingView(view.getContext());
        loadingView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onPageLoadFailed(PageModel pageModel) {
        super.onPageLoadFailed(pageModel);

        // Both the overlay and the cover tip are hidden, because onPrepare may have used either
        // one.
        loadingView.hide();
        CoverTipsHelper.hide(refreshLayout, new SaturnTipsType[]{SaturnTipsType.LOADING});
    }

    @Override
    public void onPageLoaded(PageModel pageModel, List<M> list) {
        super.onPageLoaded(pageModel, list);

        // Same teardown as the failure path, for whichever indicator onPrepare showed.
        loadingView.hide();
        CoverTipsHelper.hide(refreshLayout, new SaturnTipsType[]{SaturnTipsType.LOADING});
    }
}
