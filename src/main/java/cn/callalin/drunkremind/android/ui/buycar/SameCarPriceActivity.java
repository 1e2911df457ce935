/*
 * Shows a paged list of cars priced near the car passed in the launching intent, and opens a car's
 * detail screen when its row is tapped. onCreate reads that CarInfo, closes the screen if it has
 * no price, wires up the list and the loading, empty and error views, and starts the first load.
 * loadData hands a SameCarPriceTask to ApiExecutor. The task's callbacks switch which view is
 * visible, append each page to the adapter, and keep the last response in data, whose cursor
 * drives the next page. When scrolling stops at the bottom, the next page loads if one exists.
 * Tapping the error view reloads from the first page.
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
import app.car.api.SamePriceCarList;
import app.ui.base.WeakRefViewCallback;
import app.shared.car.common.utils.CarDetailJumper;
import app.core.util.ToastUtils;
import app.core.httpclient.api.ApiExecutor;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.core.util.CollectionUtils;
import app.core.statistics.StatisticsManager;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.optimus.lib.R;
import cn.callalin.drunkremind.android.model.CarFilter;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.HashMap;
import java.util.Map;

public class SameCarPriceActivity extends CallalinActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
    public ListView listView;
    public AnswerBinder adapter;

    public View loadingView;
    public View emptyView;
    public View errorView;

    /**
     * Last successful page response, null until the first one arrives; its cursor seeds the next
     * request and its hasMore flag gates further paging.
     */
    public FetchResponse<CarInfo> data;
    public CarInfo carInfo;
    /**
     * Set by loadData and cleared by either task outcome, so the scroll handler cannot queue a
     * second page while one is in flight.
     */
    private boolean loadingMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimus__car_same_price_list_activity);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("EXTRA_CAR_INFO")) {
            carInfo = (CarInfo) bundle.getParcelable("EXTRA_CAR_INFO");
        }

        // loadData derives its price range from carInfo.price, so without a price the screen shows
        // a toast and closes instead of loading.
        if (carInfo == null || carInfo.price == null) {
            ToastUtils.showToast("没有查询结果。");
            finish();
            return;
        }

        listView = (ListView)findViewById(R.id.sameCarSeriesList);
        // The adapter starts with no data; each successful page is appended through addData.
        adapter = new AnswerBinder(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        loadingView = findViewById(R.id.loading);
        emptyView = findViewById(R.id.empty_view);
        errorView = findViewById(R.id.llMsgNetError);
        errorView.setOnClickListener(this);

        loadData(true);
    }

    /**
     * Runs one page request against the enclosing activity it is given. With refresh true, it
     * sends no cursor and clears the current rows before the request. With refresh false, it sends
     * the previous response's cursor so the result is appended.
     */
    public static class SameCarPriceTask extends WeakRefViewCallback<SameCarPriceActivity, FetchResponse<CarInfo>> {
        public final boolean refresh;

        public SameCarPriceTask(SameCarPriceActivity items, View view, boolean refresh) {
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

            // A non-empty page is appended. An empty page on refresh shows the empty view, while
            // an empty page during paging leaves the existing rows untouched.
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
            // On failure the list is hidden and only the error view shows, even when earlier pages
            // had loaded; tapping it restarts from the first page.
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

            // Rows are cleared when the request starts, not when it returns, so a refresh never
            // mixes old and new pages.
            if (refresh && CollectionUtils.isNotEmpty(getAdapter(getItems()).getData())) {
                getAdapter(getItems()).getData().clear();
                getAdapter(getItems()).notifyDataSetChanged();
            }
        }

        @Override
        public FetchResponse<CarInfo> request() throws Exception {
            ValueHolder valueHolder = new ValueHolder();
            // The holder stays empty on refresh or before any response, which asks for the first
            // page.
            if (!refresh && getData(getItems()) != null) {
                valueHolder.setValue(getData(getItems()).getCursor());
            }
            // The request is keyed only by the car's id.
            return new SamePriceCarList().fetchSamePriceCars(valueHolder, getCarInfo(getItems()).id);
        }
    }

    /**
     * Static accessors let the nested static task reach the activity's fields through the instance
     * it holds.
     */
    public static View getLoadingView(SameCarPriceActivity items) {
        return items.loadingView;
    }

    public static View getErrorView(SameCarPriceActivity items) {
        return items.errorView;
    }

    public static ListView getListView(SameCarPriceActivity items) {
        return items.listView;
    }

    public static View getEmptyView(SameCarPriceActivity items) {
        return items.emptyView;
    }

    public static AnswerBinder getAdapter(SameCarPriceActivity items) {
        return items.adapter;
    }

    public static FetchResponse getData(SameCarPriceActivity items) {
        return items.data;
    }

    public static FetchResponse setData(SameCarPriceActivity items, FetchResponse data) {
        items.data = data;
        return data;
    }

    public static CarInfo getCarInfo(SameCarPriceActivity items) {
        return items.carInfo;
    }

    /**
     * The bounds are 80% and 125% of the price, divided by 10000 and truncated to int. For
     * example, a price of 150000 gives 150000*0.8/10000 = 12 and 150000*1.25/10000 = 18.75, which
     * truncates to 18.
     */
    public final void loadData(boolean refresh) {
        CarFilter filter = new CarFilter();
        filter.setMinPrice((int)(carInfo.price * 0.8 / 10000));
        filter.setMaxPrice((int)(carInfo.price * 1.25 / 10000));
        // Set before the task is queued, so a scroll event arriving before the request starts is
        // already blocked.
        loadingMore = true;
        ApiExecutor.execute(new SameCarPriceTask(this, loadingView, refresh));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view != listView) return;
        // Paging is checked only when scrolling has stopped, not on every scroll frame.
        if (scrollState != 0) return; // 0 = OnScrollListener.SCROLL_STATE_IDLE = Stopped

        // The bottom is reached when the last visible position is within one of the adapter count.
        // With 20 rows and last visible position 19, |19-20| = 1 < 2, so the next page loads.
        if (Math.abs(listView.getLastVisiblePosition() - listView.getAdapter().getCount()) < 2) { // 真正底部
            // Until the first success, data is null and no further page is requested.
            if (data != null && data.isHasMore() && !loadingMore) {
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
        StatisticsManager.onEventWithParams("optimus", "同价格车源列表-车源详情点击", statisticsMap, 0L);

        // The clicked position indexes the adapter's data directly, since no header rows are added
        // to this list.
        CarDetailJumper.launch(this, (CarInfo) adapter.getData().get(position), false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llMsgNetError) {
            loadData(true);
        }
    }

    public static void start(Context context, CarInfo carInfo) {
        // The event is logged before the argument checks, so it is recorded even when nothing is
        // launched.
        StatisticsManager.onEvent(context, "optimus", "车源详情-同价位推荐-更多");
        if (context == null || carInfo == null) return;
        Intent intent = new Intent(context, SameCarPriceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_CAR_INFO", carInfo);
        intent.putExtras(bundle);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getStatName() {
        return "页面：买车－车源详情－同价格车源";
    }
}
