/*
 * Shows a paged list of money account records with pull-to-refresh and load-more, in the same flow
 * as the coin list. initViews wires the views and calls onFirstLoad, and each MoneyPageTask
 * reports back through the static handle methods into showRecords or onLoadFailed. pageIndex
 * advances only on an accepted success. This list differs in two ways: a failed first page shows a
 * one-row placeholder list instead of the failure view, and loading hides the whole refresh layout
 * rather than just the list.
 */
package income.tab.money;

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
import cn.callalin.android.saturn.owners.income.tab.money.MoneyRecordModel;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import income.tab.LineItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MoneyListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * A short page marks the end of the list.
     */
    public static int pageSize = 20;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout loadingView;
    public ImageView failureView;
    public LinearLayout notCloseView;
    public LinearLayout noDataView;
    public MoneyRecordAdapter adapter;

    /**
     * Next page to request: 1 after onFirstLoad, then raised by showRecords.
     */
    public int pageIndex;

    @Override
    public int getLayoutId() {
        return R.layout.saturn__income_list_fragment;
    }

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
     * On a later page, the footer closes with failure and pageIndex stays the same, so the next
     * load-more asks for the same page again.
     */
    public final void onLoadFailed(int pageIndex) {
        if (1 == pageIndex) {
            loadingView.setVisibility(View.GONE);
            // 加载失败，显示一条无数据的占位项
            refreshLayout.setVisibility(View.VISIBLE);
            List<MoneyRecordModel> records = new ArrayList<>();
            MoneyRecordModel model = new MoneyRecordModel();
            model.isNoDataModel = true;
            records.add(model);
            // The placeholder model has isNoDataModel set, so MoneyRecordAdapter gives it view
            // type 0 and draws a NoDataView row.
            adapter = new MoneyRecordAdapter();
            adapter.setItems(records);
            recyclerView.setAdapter(adapter);
            refreshLayout.setEnableAutoLoadMore(false);
            // With refresh off, pull-to-refresh cannot replace the placeholder.
            refreshLayout.setEnableRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Requests one page for the given fragment. pageNo is captured at creation so each result can
     * be matched to the page it answers.
     */
    public static class MoneyPageTask extends ApiTask<MoneyListFragment, List<MoneyRecordModel>> {

        public int pageNo;

        public MoneyPageTask(MoneyListFragment fragment, int pageNo) {
            super(fragment);
            this.pageNo = pageNo;
        }

        @Override
        public void onApiSuccess(List<MoneyRecordModel> data) {
            // Results for a destroyed fragment are dropped.
            if (get().isDestroyed()) {
                return;
            }
            handleLoadSuccess(get(), data, pageNo);
        }

        @Override
        public void onApiFailure(Exception e) {
            // Base failure handling still runs for a destroyed fragment.
            super.onApiFailure(e);
            if (get().isDestroyed()) {
                return;
            }
            handleLoadFailure(get(), pageNo);
        }

        @Override
        public List<MoneyRecordModel> request() throws Exception {
            return new MoneyRecordApi().queryRecords(pageNo, getPageSize());
        }
    }

    /**
     * Hides the whole refresh layout behind the spinner while page 1 loads. Pull-to-refresh and
     * the retry views also land here, and resetting pageIndex makes late results for later pages
     * be ignored.
     */
    public final void onFirstLoad() {
        loadingView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        pageIndex = 1;
        ApiExecutor.execute(new MoneyPageTask(MoneyListFragment.this, pageIndex));
    }

    /**
     * Asks for pageIndex as it stands; showRecords increments it on success.
     */
    public final void onLoadMore() {
        ApiExecutor.execute(new MoneyPageTask(MoneyListFragment.this, pageIndex));
    }

    public static int getPageSize() {
        return pageSize;
    }

    public static void refreshFirstPage(MoneyListFragment fragment) {
        fragment.onFirstLoad();
    }

    public static void loadMorePage(MoneyListFragment fragment) {
        fragment.onLoadMore();
    }

    public static void handleLoadSuccess(MoneyListFragment fragment, List<MoneyRecordModel> data, int pageIndex) {
        fragment.showRecords(data, pageIndex);
    }

    public static void handleLoadFailure(MoneyListFragment fragment, int pageIndex) {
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
                refreshFirstPage(MoneyListFragment.this);
            }
        });
        // load more
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMorePage(MoneyListFragment.this);
            }
        });
        onFirstLoad();
    }

    /**
     * Example: page 1 with 20 records builds a new adapter and pageIndex becomes 2. Page 2 with 20
     * more is appended, load-more stays open, and pageIndex becomes 3. Page 3 with 0 records turns
     * load-more off and still moves pageIndex to 4.
     */
    public final void showRecords(List<MoneyRecordModel> data, int page) {
        if (page == 1) {
            refreshLayout.finishRefresh();
            // An empty first page shows the no-data view instead of the list.
            if (CollectionUtils.isEmpty(data)) {
                loadingView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                refreshLayout.setEnableRefresh(false);
            } else if (data.size() < getPageSize()) {
                loadingView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setEnableRefresh(false);
                // A new adapter for each first page means a reload never keeps old rows.
                adapter = new MoneyRecordAdapter();
                recyclerView.setAdapter(adapter);
                adapter.setItems(data);
                refreshLayout.setEnableLoadMore(false);
            } else {
                loadingView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setEnableRefresh(false);
                adapter = new MoneyRecordAdapter();
                recyclerView.setAdapter(adapter);
                adapter.setItems(data);
            }
        } else {
            // Closing the footer first keeps it from spinning if the page is then dropped.
            refreshLayout.finishLoadMore();
            // A later page that is not the one now expected belongs to a list that was reloaded.
            if (page != pageIndex) {
                return;
            }
            // An empty or short page ends paging; a full page closes the footer as successful.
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
