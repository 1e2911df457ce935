/*
 * Loads one category's we-media accounts page by page through BaseListFragment hooks and feeds
 * them to a TordaRiaSubscribeAdapter. loadPage fetches from CategoryApi2, and shouldSkipData drops
 * results whose task name is not the current category id. onDataReceived replaces or appends rows
 * and sets the load-more state. setCategoryId and onNetErrorClick clear the list and reload; the
 * adapter is only created in onViewCreated, so both need the view to exist first.
 */
package app.subscribe.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.news.list2.BaseListFragment;

import cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2.SubscribeTordariaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of we-media accounts in one category. The first page is fetched fresh; each later
 * page uses the tordaRiaId of the last loaded item as its cursor.
 */
public class TordaRiaSubscribeCategoryFragment extends BaseListFragment<List<SubscribeTordariaEntity>> {
    public TordaRiaSubscribeAdapter adapter;
    public long categoryId;
    /**
     * Returned by getPreLoadCount: 0 until the first page arrives, then 5; setCategoryId puts it
     * back to 0.
     */
    public int listState = 0;

    public static TordaRiaSubscribeCategoryFragment newInstance(long categoryId) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_subscribe_category_id", categoryId);
        TordaRiaSubscribeCategoryFragment fragment = new TordaRiaSubscribeCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        // Expects the arguments bundle that newInstance sets up.
        categoryId = bundle.getLong("key_subscribe_category_id");
    }

    @Override
    public int getPreLoadCount() {
        return listState;
    }

    @Override
    public void onNetErrorClick() {
        showEmpty();
        enablePullRefresh(true);
        startLoadMore();
        adapter.replaceItems(new ArrayList<SubscribeTordariaEntity>());
        reload(true);
    }

    @Override
    public String getTaskName() {
        // The category id as text, so 12 becomes "12"; shouldSkipData compares result task names
        // against it.
        return categoryId + "";
    }

    public void setCategoryId(long categoryId) {
        // Setting the same id does nothing, so the loaded list is kept.
        if (this.categoryId == categoryId) {
            return;
        }
        this.categoryId = categoryId;
        // A new category starts over: preload count back to 0, pull-to-refresh and load-more on,
        // rows cleared, then a fresh reload.
        listState = 0;
        enablePullRefresh(true);
        startLoadMore();
        adapter.replaceItems(new ArrayList<SubscribeTordariaEntity>());
        reload(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        disableItemAnimations();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new TordaRiaSubscribeAdapter();
        setAdapter(adapter);
        reload(true);
    }

    @Override
    public void onViewReady(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public String getStatName() {
        return "自媒体号分类";
    }

    @Override
    public List<SubscribeTordariaEntity> loadPage(int page) throws Exception {
        if (page == 1 || page == 1) {
            return new CategoryApi2().fetchTordaRiaList(true, -1, categoryId);
        } else {
            // The cursor is the tordaRiaId of the last row shown, or -1 when the adapter holds
            // nothing yet.
            long minId = CollectionUtils.isNotEmpty(adapter.getItems()) ? adapter.getItems().get(adapter.getItems().size() - 1).tordaRiaId : -1;
            return new CategoryApi2().fetchTordaRiaList(false, minId, categoryId);
        }
    }

    @Override
    public boolean shouldSkipData(List<SubscribeTordariaEntity> data, int page, String taskName) {
        // A result tagged with another category id, such as "3" arriving after a switch to 7, is
        // dropped. An empty task name falls through to the base rule.
        if (StringUtils.isNotEmpty(taskName) && !taskName.equals(getTaskName())) {
            return true;
        }
        return super.shouldSkipData(data, page, taskName);
    }

    @Override
    public void onDataReceived(List<SubscribeTordariaEntity> data, int page) {
        // Page 1 replaces all rows and turns pull-to-refresh off, and page 3 appends. Any other
        // page number leaves the rows unchanged but still updates the load-more state below.
        if (page == 1) {
            enablePullRefresh(false);
            adapter.replaceItems(data);
            showContent();
            finishLoadMore();
            listState = 5;
        } else if (page == 3) {
            adapter.appendItems(data);
            finishLoadMore();
        }
        // A full page is taken as 20 rows: a page of 19 ends paging, while exactly 20 keeps
        // load-more on.
        if (data.size() < 20) {
            markNoMore();
        } else {
            enableLoadMore();
        }
    }
}
