/*
 * Shows a paged list of coin records with pull-to-refresh and load-more. initViews wires the views
 * and listeners and then calls onFirstLoad, which resets pageIndex to 1 and runs a CoinPageTask.
 * The task's callbacks pass through the static handle methods into showRecords or onLoadFailed.
 * pageIndex is the shared cursor: load-more asks for its current value, and only an accepted
 * success advances it, so a failed page is asked for again on the next try.
 */
package income.tab.coin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.core.util.CollectionUtils;
import app.saturn.common.fragment.BaseFragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.income.tab.coin.CoinRecordModel;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import income.tab.LineItemDecoration;

import java.util.List;

public class CoinListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * A page shorter than this is taken as the last one.
     */
    public static int pageSize = 20;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout loadingView;
    public ImageView failureView;
    public LinearLayout notCloseView;
    public LinearLayout noDataView;
    public CoinRecordAdapter adapter;

    /**
     * Next page number to request: onFirstLoad sets it to 1, and showRecords raises it after each
     * accepted page.
     */
    public int pageIndex;

    @Override
    public int getLayoutId() {
        return R.layout.saturn__income_list_fragment;
    }

    /**
     * Both views act as retry buttons: each hides itself and restarts from page 1.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_load_failure) {
            failureView.setVisibility(View.GONE);
            onFirstLoad();
        } else if (v.getId() == R.id.layout_not_close) {
            notCloseView.setVisibility(View.GONE);
            onFirstLoad();
        }
    }

    /**
     * A failed first page swaps the spinner for the failure view. A failed later page only closes
     * the footer with failure and leaves pageIndex unchanged, so the same page is requested again.
     */
    public final void onLoadFailed(int pageIndex) {
        if (1 == pageIndex) {
            loadingView.setVisibility(View.GONE);
            failureView.setVisibility(View.VISIBLE);
            refreshLayout.setEnableAutoLoadMore(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Loads one page for the fragment passed in. pageNo is fixed when the task is created, so each
     * callback reports which page it answers.
     */
    public static class CoinPageTask extends ApiTask<CoinListFragment, List<CoinRecordModel>> {

        public int pageNo;

        public CoinPageTask(CoinListFragment fragment, int pageNo) {
            super(fragment);
            this.pageNo = pageNo;
        }

        @Override
        public void onApiSuccess(List<CoinRecordModel> data) {
            // Skips UI work when the fragment was destroyed while the request ran.
            if (get().isDestroyed()) {
                return;
            }
            handleLoadSuccess(get(), data, pageNo);
        }

        @Override
        public void onApiFailure(Exception e) {
            // Base failure handling runs first, even for a destroyed fragment.
            super.onApiFailure(e);
            if (get().isDestroyed()) {
                return;
            }
            handleLoadFailure(get(), pageNo);
        }

        @Override
        public List<CoinRecordModel> request() throws Exception {
            return new CoinRecordApi().queryRecords(pageNo, getPageSize());
        }
    }

    /**
     * Pull-to-refresh and both retry buttons also come through here. Resetting pageIndex makes any
     * late result for a later page mismatch in showRecords, where it is dropped.
     */
    public final void onFirstLoad() {
        loadingView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        pageIndex = 1;
        ApiExecutor.execute(new CoinPageTask(CoinListFragment.this, pageIndex));
    }

    /**
     * Requests pageIndex without changing it; showRecords advances it once the page arrives.
     */
    public final void onLoadMore() {
        ApiExecutor.execute(new CoinPageTask(CoinListFragment.this, pageIndex));
    }

    public static int getPageSize() {
        return pageSize;
    }

    public static void refreshFirstPage(CoinListFragment fragment) {
        fragment.onFirstLoad();
    }

    public static void loadMorePage(CoinListFragment fragment) {
        fragment.onLoadMore();
    }

    public static void handleLoadSuccess(CoinListFragment fragment, List<CoinRecordModel> data, int pageIndex) {
        fragment.showRecords(data, pageIndex);
    }

    public static void handleLoadFailure(CoinListFragment fragment, int pageIndex) {
        fragment.onLoadFailed(pageIndex);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        recyclerView = findView(R.id.coin_x_recycler_view);
        loadingView = findView(R.id.saturn_base_ui_loading_view);
        failureView = findView(R.id.tv_load_failure);
        failureView.setOnClickListener(this);
        notCloseView = findView(R.id.layout_not_close);
        notCloseView.setOnClickListener(this);
        noDataView = findView(R.id.layout_no_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LineItemDecoration(false));
        // pull to refresh
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshFirstPage(CoinListFragment.this);
            }
        });
        // load more
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMorePage(CoinListFragment.this);
            }
        });
        onFirstLoad();
    }

    /**
     * Routes a result by page number. Example: page 1 with 20 records builds a new adapter and
     * pageIndex becomes 2. Page 2 with 7 records is appended, load-more is switched off because 7
     * < 20, and pageIndex becomes 3.
     */
    public final void showRecords(List<CoinRecordModel> data, int page) {
        if (page == 1) {
            refreshLayout.finishRefresh();
            // An empty first page shows the no-data view, and the list stays hidden.
            if (CollectionUtils.isEmpty(data)) {
                loadingView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                refreshLayout.setEnableRefresh(false);
            } else if (data.size() < getPageSize()) {
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setEnableRefresh(false);
                // A fresh adapter for each first page drops any rows left from before a reload.
                adapter = new CoinRecordAdapter();
                recyclerView.setAdapter(adapter);
                adapter.setItems(data);
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(false);
            } else {
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setEnableRefresh(false);
                adapter = new CoinRecordAdapter();
                recyclerView.setAdapter(adapter);
                adapter.setItems(data);
            }
        } else {
            // The footer is closed before the staleness check, so it does not keep spinning for a
            // dropped page.
            refreshLayout.finishLoadMore();
            // A later page that is not the one now expected belongs to a list that was reloaded.
            if (page != pageIndex) {
                return;
            }
            // An empty or short page ends the list; a full page closes the footer as successful
            // and keeps load-more on.
            if (CollectionUtils.isEmpty(data) || data.size() < getPageSize()) {
                adapter.appendRecords(data);
                refreshLayout.setEnableLoadMore(false);
            } else {
                adapter.appendRecords(data);
                refreshLayout.finishLoadMore(true);
            }
        }
        // Runs after every accepted successful page, empty ones included.
        pageIndex++;
    }

}
