/*
 * Shows a paged list of cars from the same series as a given car id, and opens a car's detail
 * screen when a row is tapped. onCreate reads the id from the intent extras, hides the list until
 * the first response, and links the list to an empty view and to the loading and error views. It
 * then starts the first load. loadData hands a SameCarSeriesTask to ApiExecutor. The task toggles
 * the views, appends pages to an adapter backed by carList, and keeps the last response in data,
 * whose cursor drives the next page. Stopping the scroll at the bottom requests more while hasMore
 * holds; tapping the error view reloads from the first page.
 */
package cn.callalin.drunkremind.android.ui.buycar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import app.shared.car.common.adapter.AnswerBinder;
import app.car.api.SameSeriesCarList;
import app.ui.base.WeakRefViewCallback;
import app.shared.car.common.utils.CarDetailJumper;
import app.core.util.ToastUtils;
import app.core.httpclient.api.ApiExecutor;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.statistics.StatisticsManager;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.optimus.lib.R;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SameCarSeriesActivity extends CallalinActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
    public ListView listView;
    /**
     * This list is handed to the adapter at creation, so it starts out as the adapter's backing
     * rows.
     */
    public List<CarInfo> carList = new ArrayList<CarInfo>();
    public AnswerBinder adapter;

    public View loadingView;
    public View emptyView;
    public View errorView;

    /**
     * Last successful response, null until the first page returns; its cursor and hasMore flag
     * drive paging.
     */
    public FetchResponse<CarInfo> data;
    public String carId;
    /**
     * Set only by the scroll handler before a next-page load and cleared by both task outcomes;
     * the initial load and retries leave it unchanged.
     */
    private boolean loadingMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimus__car_same_series_list_activity);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("car_id")) {
            carId = bundle.getString("car_id");
        }
        listView = (ListView)findViewById(R.id.sameCarSeriesList);
        // The local and the field assigned below come from the same id. setEmptyView lets the
        // ListView show this view and hide itself whenever the adapter is empty.
        View emptyView = findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
        // The list stays hidden until onApiSuccess makes it visible, so only the loading view
        // shows at first.
        listView.setVisibility(View.GONE);

        adapter = new AnswerBinder(this, carList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        loadingView = findViewById(R.id.loading);
        this.emptyView = findViewById(R.id.empty_view);
        errorView = findViewById(R.id.llMsgNetError);
        errorView.setOnClickListener(this);

        loadData(true);
    }

    /**
     * Runs one page request. With refresh true, it sends no cursor and clears the current rows
     * when it starts. With refresh false, it sends the previous response's cursor and appends the
     * result.
     */
    public static class SameCarSeriesTask extends WeakRefViewCallback<SameCarSeriesActivity, FetchResponse<CarInfo>> {
        public final boolean refresh;

        public SameCarSeriesTask(SameCarSeriesActivity items, View view, boolean refresh) {
            super(items, view);
            this.refresh = refresh;
        }

        @Override
        public void onApiSuccess(FetchResponse<CarInfo> response) {
            getItems().loadingMore = false;
            getLoadingView(getItems()).setVisibility(View.GONE);
            getErrorView(getItems()).setVisibility(View.GONE);
            getListView(getItems()).setVisibility(View.VISIBLE);
            setData(getItems(), response);

            // A non-empty page is appended. An empty first page shows the empty view, while an
            // empty later page leaves the rows as they are.
            if (CollectionUtils.isNotEmpty(getData(getItems()).getList())) {
                getAdapter(getItems()).addData(getData(getItems()).getList());
                getAdapter(getItems()).notifyDataSetChanged();
            } else if (refresh) {
                getEmptyView(getItems()).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onApiFailure(Exception e) {
            super.onApiFailure(e);
            getItems().loadingMore = false;
            getLoadingView(getItems()).setVisibility(View.GONE);
            // Any failure hides the list and the empty view and shows only the error view, whose
            // click handler reloads from the first page.
            getErrorView(getItems()).setVisibility(View.VISIBLE);
            getListView(getItems()).setVisibility(View.GONE);
            getEmptyView(getItems()).setVisibility(View.GONE);
            ToastUtils.showToast("网络不给力");
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            getLoadingView(getItems()).setVisibility(View.VISIBLE);
            getEmptyView(getItems()).setVisibility(View.GONE);
            getErrorView(getItems()).setVisibility(View.GONE);

            // Clearing at start keeps a refresh from appending the first page onto old rows.
            if (refresh && CollectionUtils.isNotEmpty(getAdapter(getItems()).getData())) {
                getAdapter(getItems()).getData().clear();
                getAdapter(getItems()).notifyDataSetChanged();
            }
        }

        @Override
        public FetchResponse<CarInfo> request() throws Exception {
            ValueHolder valueHolder = new ValueHolder();
            // The cursor is sent only when paging after a response; otherwise the holder stays
            // empty and the first page is requested.
            if (!refresh && getData(getItems()) != null) {
                valueHolder.setValue(getData(getItems()).getCursor());
            }
            // Requests are keyed by the car id taken from the launching intent.
            return new SameSeriesCarList().fetchSameSeriesCars(valueHolder, getCarId(getItems()));
        }
    }

    /**
     * Static accessors let the nested static task reach the activity's fields through the instance
     * it holds.
     */
    public static FetchResponse getData(SameCarSeriesActivity items) {
        return items.data;
    }

    public static FetchResponse setData(SameCarSeriesActivity items, FetchResponse data) {
        items.data = data;
        return data;
    }

    public static String getCarId(SameCarSeriesActivity items) {
        return items.carId;
    }

    public static View getLoadingView(SameCarSeriesActivity items) {
        return items.loadingView;
    }

    public static View getErrorView(SameCarSeriesActivity items) {
        return items.errorView;
    }

    public static ListView getListView(SameCarSeriesActivity items) {
        return items.listView;
    }

    public static AnswerBinder getAdapter(SameCarSeriesActivity items) {
        return items.adapter;
    }

    public static View getEmptyView(SameCarSeriesActivity items) {
        return items.emptyView;
    }

    /**
     * Unlike the price list, this method builds no filter and leaves the paging flag to its
     * caller.
     */
    public final void loadData(boolean refresh) {
        ApiExecutor.execute(new SameCarSeriesTask(this, loadingView, refresh));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view != listView) return;
        // Paging is checked only once scrolling stops.
        if (scrollState != 0) return; // 0 = OnScrollListener.SCROLL_STATE_IDLE = Stopped

        // The bottom counts as reached when the last visible position is within one of the row
        // count; with 15 rows, a last visible position of 14 or 15 qualifies.
        if (Math.abs(listView.getLastVisiblePosition() - listView.getAdapter().getCount()) < 2) { // 真正底部
            if (!loadingMore && data.isHasMore()) {
                // The flag is set before the request is queued so further idle events at the
                // bottom do not start duplicate page loads.
                loadingMore = true;
                loadData(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> statisticsMap = new HashMap<String, Object>();
        statisticsMap.put("position", position);
        StatisticsManager.onEventWithParams("optimus", "同车系车源列表-车源详情点击", statisticsMap, 0L);

        // The clicked position indexes the adapter's data directly, since this list has no header
        // rows.
        CarDetailJumper.launch(this, (CarInfo) adapter.getData().get(position), false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llMsgNetError) {
            loadData(true);
        }
    }

    public static void start(Context context, String carId) {
        // The event is logged even when the context is null or the id is empty and nothing
        // launches.
        StatisticsManager.onEvent(context, "optimus", "车源详情-同车系推荐-更多");
        if (context == null || StringUtils.isEmpty(carId)) return;
        Intent intent = new Intent(context, SameCarSeriesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("car_id", carId);
        intent.putExtras(bundle);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getStatName() {
        return "页面：买车－车源详情－同车系车源";
    }
}
