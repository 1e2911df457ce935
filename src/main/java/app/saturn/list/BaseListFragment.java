package app.saturn.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;

import app.fetcher.page.PageLoader;
import app.fetcher.presenter.RecyclerPresenterAdapter;

import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

/**
 * A community list page paged by cursor: the topic list page under the hook names the user pages
 * use. A page gives its loader through createPageFetcher or createDataLoader, and its adapter
 * through createAdapter; afterViewCreated runs once the list is set up.
 */
public abstract class BaseListFragment<M extends BaseModel> extends BaseTopicListFragment<M> {

    @Override
    public PageLoader<M> createDataSource() {
        return createPageFetcher();
    }

    /**
     * The loader of the pages; by default the one createDataLoader gives.
     */
    public PageLoader<M> createPageFetcher() {
        return createDataLoader();
    }

    /**
     * Overridden by the pages that name their loader so; a page overrides this or createPageFetcher.
     */
    public PageLoader<M> createDataLoader() {
        throw new UnsupportedOperationException(getClass().getName() + " gives no page loader");
    }

    @Override
    public PageModel.PageMode getPageMode() {
        return PageModel.PageMode.CURSOR;
    }

    /**
     * The adapter showing the list, null before the view is created.
     */
    public RecyclerPresenterAdapter<M> getContentAdapter() {
        return pageListAdapter;
    }

    @Override
    public void onViewCreated2(View view, Bundle args) {
        super.onViewCreated2(view, args);
        afterViewCreated(view, args);
    }

    public void afterViewCreated(View view, Bundle savedInstanceState) {
    }

    public void setBackgroundColor(@ColorInt int color) {
        setRootBackgroundColor(color);
    }
}
