/*
 * Shows the signed-in user's subscriptions as one flat list and lets the user cancel them.
 * onCreate wires the list, the loading view and a local login receiver, then either starts a login
 * check or starts loading. Loading status 1 calls reloadSubscriptions, whose LoadSubscribeTask
 * turns each page into query, car and tail rows in the shared items list. Scrolling near the end
 * fetches the next page with the stored cursor, guarded by loadingMore. Deleting a row resolves to
 * its group's tail row, whose subscription id a CancelSubscribeTask sends to the server before the
 * list reloads from the first page.
 */
package cn.callalin.drunkremind.android.lib.mysubscribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.httpclient.api.ApiExecutor;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.core.utils.Logger;
import app.alert.AlertDialogFragment;
import app.core.statistics.StatisticsManager;
import app.shared.optimus.lib.api.SubscribeApi;
import app.car.api.SubscribedQueryDelete;
import app.ui.base.ViewApiCallback;
import app.ui.base.WeakRefViewCallback;
import app.format.price.ActivityStateUtils;
import app.subscribe.adapter.SubscribeAdapter;
import app.subscribe.adapter.SubscribeAdapter.Item;
import app.shared.optimus.lib.util.ItemActionListener;
import app.shared.optimus.lib.util.LoginChecker;
import app.core.util.ToastUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.views.LoadingView;
import cn.callalin.android.optimus.lib.views.TitleBar;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.CarSubscribe;
import cn.callalin.drunkremind.android.ui.CallalinExportableActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的 - 我的订阅
 */
public class MySubscribeActivity extends CallalinExportableActivity implements
        AdapterView.OnItemClickListener,
        LoadingView.OnLoadingStatusChangeListener,
        AbsListView.OnScrollListener {

    public ListView listView;

    /**
     * Checked after each successful load; when true, the list gets a long-click listener that asks
     * before deleting the pressed row.
     */
    public boolean longClickEnabled = true;
    /**
     * Together with hasData, decides in updateClearButton whether the title bar shows the clear
     * text.
     */
    public boolean clearEnabled = false;
    public TitleBar titleBar;
    public boolean hasData;

    /**
     * Last page returned by a LoadSubscribeTask; its cursor drives the next page request and its
     * hasMore flag gates scroll loading. It is null before the first load and after a null
     * response.
     */
    public FetchResponse<CarSubscribe> subscribePage;

    /**
     * Row list shared with the adapter: each subscription adds one type 0 query row, one type 1
     * row per car, then one type 2 row holding the subscription id.
     */
    public List<Item> items = new ArrayList<>();
    public SubscribeAdapter adapter;
    /**
     * Set by deleteItem just before a CancelSubscribeTask is built.
     */
    public String selectedQuery = "";
    /**
     * Set when a next-page load starts and cleared on either outcome, so repeated idle scrolls
     * cannot queue a second page request.
     */
    private boolean loadingMore;

    public LoadingView loadingView;

    @Override
    public String getStatName() {
        return "页面：我的－我的订阅";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_subscribe_activity);
        titleBar = findViewById(R.id.topbar);
        titleBar.setOnRightClickedListener(new TitleBar.OnRightClickedListener() {
            @Override
            public void onRightClicked() {
                showClearConfirm();
            }
        });
        titleBar.setShowRight(false);

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        TextView footerView = (TextView) LayoutInflater.from(this).inflate(R.layout.optimus__my_footer_more_info, listView, false);
        footerView.setText("没有更多订阅了");
        // Added before setAdapter, which older platform versions require; being non-selectable
        // with no data, it only marks the end of the list.
        listView.addFooterView(footerView, null, false);
        // The adapter holds the same items list, so the tasks mutate items and then call
        // notifyDataSetChanged.
        adapter = new SubscribeAdapter(this, items, itemActionListener);
        listView.setAdapter(adapter);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnLoadingStatusChangeListener(this);
        // Registered before the login check so that a login or cancel broadcast sent afterwards is
        // caught; onDestroy unregisters it.
        IntentFilter registFilter = new IntentFilter();
        registFilter.addAction("cn.callalin.android.account.ACTION_LOGIN_CANCELED");
        registFilter.addAction("cn.callalin.android.account.ACTION_LOGINED");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, registFilter);

        // Logged-out users go through the login check first; loading then waits for the logined
        // broadcast, and a cancel broadcast finishes the activity.
        if (!AccountManager.getInstance().isLoggedIn()) {
            StatisticsManager.recordEvent(this, "optimus", "我的-我的订阅-未登录");
            LoginChecker.check(this, CheckType.TRUE, 1, "[二手车]我的-我的订阅");
        } else {
            loadingView.startLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    @Override
    public void onLoadingStatusChange(LoadingView view, int status) {
        // Only status 1 reloads; the empty image and text are set first so that the showEmpty call
        // in updateClearButton displays them after an empty result.
        if (status == 1) {
            loadingView.setEmptyImage(R.drawable.optimuslib__loadingview_subscribe_empty_icon);
            loadingView.setEmptyInfo("亲，你还没有添加订阅哦");
            reloadSubscriptions();
        }
    }

    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action matches neither branch, because equalsIgnoreCase returns false for
            // null.
            if ("cn.callalin.android.account.ACTION_LOGIN_CANCELED".equalsIgnoreCase(action)) {
                if (!isFinishing()) {
                    finish();
                }
            } else if ("cn.callalin.android.account.ACTION_LOGINED".equalsIgnoreCase(action)) {
                loadingView.startLoading();
            }
        }
    };


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (absListView != listView) {
            return;
        }

        if (scrollState != SCROLL_STATE_IDLE) {
            return;
        }

        // getAdapter returns the list's wrapped adapter, whose count includes the footer. With 10
        // rows the count is 11: a last visible position of 10 gives 1 and loads, while 8 gives 3
        // and does not. A page is only requested if the previous response reported more and no
        // page load is running.
        if (Math.abs(listView.getLastVisiblePosition() - listView.getAdapter().getCount()) < 2
            && subscribePage != null && subscribePage.isHasMore() && !loadingMore) {
            loadingMore = true;
            // isRefresh false makes request send the stored cursor and makes onApiSuccess append
            // rows instead of clearing them.
            ApiExecutor.execute(new LoadSubscribeTask(this, loadingView, false));
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    public final void reloadSubscriptions() {
        // A refresh sends no cursor and clears all rows on success, so the list restarts at the
        // first page.
        ApiExecutor.execute(new LoadSubscribeTask(this, loadingView, true));
    }

    /**
     * Only a type 2 tail row holds the subscription id, so query and car rows recurse to the next
     * index until they reach it. For rows query, car, car, tail, index 0 walks 1, 2, 3 and cancels
     * the tail's id. Every group is built ending in a tail row, which keeps the walk in bounds.
     */
    public void deleteItem(int index) {
        Item item = (Item) adapter.getItems().get(index);
        // 查询行和车辆行交给其后的行处理，直到含订阅ID的末行
        if (item.type == 0 || item.type == 1) {
            deleteItem(index + 1);
            return;
        }
        // The id is kept in a field because CancelSubscribeTask reads it from the activity when
        // the task is created.
        selectedQuery = (String) item.data;
        ApiExecutor.execute(new CancelSubscribeTask(this, null));
    }

    /**
     * Calls deleteItem for every index; each call resolves to the tail row of the group that index
     * belongs to.
     */
    public void deleteAll() {
        for (int i = 0; i < adapter.getItems().size(); i++) {
            deleteItem(i);
        }
    }

    public void showClearConfirm() {
        AlertDialogFragment fragment = AlertDialogFragment.newInstance("确定清空数据?", "是", "否");
        fragment.setListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onButtonClick(int index) {
                // 索引0是确认删除
                if (index == 0) {
                    deleteAll();
                }
            }
        });
        fragment.show(getSupportFragmentManager(), null);
    }

    public void updateClearButton() {
        // Counts the rows of SubscribeAdapter itself, so the footer is not included; zero rows
        // switch the loading view to its empty state.
        int itemCount = adapter.getCount();
        boolean hasData = itemCount > 0;
        if (!hasData) {
            this.hasData = false;
            loadingView.showEmpty();
        } else {
            this.hasData = true;
        }
        // The right text is null unless clearing is enabled and rows exist.
        titleBar.setRightText((clearEnabled && this.hasData) ? "清空" : null);
    }

    /**
     * Cancels one subscription on the server; the id is fixed when the task is constructed, so
     * later changes to selectedQuery do not affect it.
     */
    public static class CancelSubscribeTask extends WeakRefViewCallback<MySubscribeActivity, Boolean> {

        private final String queryId;

        public CancelSubscribeTask(MySubscribeActivity activity, View view) {
            super(activity, view);
            this.queryId = getSelectedQuery(activity);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            ToastUtils.show("网络不给力");
        }

        @Override
        public void onApiSuccess(Boolean ret) {
            // Other screens learn of the cancellation through the local DELETE broadcast; the
            // whole list is then reloaded rather than edited in place.
            ToastUtils.show("取消订阅成功");
            //发置广播取消订阅
            LocalBroadcastManager.getInstance(CallalinConfig.getContext()).
                    sendBroadcast(new Intent("cn.callalin.android.optimus.subscribe.DELETE"));
            reloadSubscriptionsOf(getItems());
        }

        @Override
        public Boolean request() throws Exception {
            AuthUser user = AccountManager.getInstance().getUser();
            SubscribedQueryDelete delete = new SubscribedQueryDelete();
            // queryId holds the subscription id that deleteItem set when this task was created.
            delete.addParam("id", queryId);
            // Without a signed-in user, the request is sent with an empty token.
            delete.addParam("authToken", user != null ? user.getAuthToken() : "");
            return delete.delete();
        }
    }

    /**
     * Fetches one page of subscriptions, either from the start or after the stored cursor, and
     * rebuilds or extends the activity's rows from it.
     */
    public static class LoadSubscribeTask extends ViewApiCallback<MySubscribeActivity, FetchResponse<CarSubscribe>> {

        public final boolean isRefresh;

        public LoadSubscribeTask(MySubscribeActivity activity, LoadingView loadingView, boolean isRefresh) {
            super(activity, loadingView);
            this.isRefresh = isRefresh;
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            // The inherited getItems() yields the activity here; clearing the flag lets the next
            // idle scroll retry the page.
            getItems().loadingMore = false;
            ToastUtils.show("网络不给力");
        }

        @Override
        public void onApiSuccess(FetchResponse<CarSubscribe> page) {
            super.onApiSuccess(page);
            getItems().loadingMore = false;
            // The page is stored, and on a refresh the rows are cleared, before the null check. A
            // null page on a refresh therefore leaves no rows and no cursor.
            setSubscribePage(getItems(), page);
            if (isRefresh) {
                MySubscribeActivity.getItems(getItems()).clear();
            }

            if (page == null) {
                getItems().adapter.notifyDataSetChanged();
                return;
            }

            // A subscription with two cars adds four rows: query, car, car, tail.
            for (CarSubscribe subscribe : page.getList()) {
                Item queryItem = new Item();
                try {
                    // If the query cannot be URL-decoded, the raw query string is kept so the row
                    // still shows something.
                    queryItem.data = URLDecoder.decode(subscribe.query, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    Logger.error("Exception", e);
                    queryItem.data = subscribe.query;
                }
                queryItem.type = 0;
                MySubscribeActivity.getItems(getItems()).add(queryItem);
                boolean hasCars = false;
                for (CarInfo carInfo : subscribe.cars) {
                    Item carItem = new Item();
                    carItem.data = carInfo;
                    carItem.type = 1;
                    MySubscribeActivity.getItems(getItems()).add(carItem);
                    hasCars = true;
                }
                Item tailItem = new Item();
                tailItem.data = subscribe.id;
                tailItem.type = 2;
                // hideTip is true whenever the subscription contributed at least one car row.
                tailItem.hideTip = hasCars;
                MySubscribeActivity.getItems(getItems()).add(tailItem);
            }
            getItems().adapter.notifyDataSetChanged();
            // 设置删除监听
            if (getItems().longClickEnabled) {
                // The listener is set again on each successful load; no header view is added, so
                // the list position equals the index into items.
                getItems().listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        MySubscribeActivity activity = (MySubscribeActivity) activityOf(LoadSubscribeTask.this);
                        confirmDelete(activity, position);
                        return true;
                    }
                });
            }
            // Runs after the rows are rebuilt, so an empty result shows the empty state.
            getItems().updateClearButton();
        }

        public static Object activityOf(LoadSubscribeTask task) {
            return task.getItems();
        }

        @Override
        public FetchResponse<CarSubscribe> request() throws Exception {
            // The cursor stays unset on a refresh and before any page is stored, so the first page
            // is requested.
            ValueHolder cursor = new ValueHolder();
            if (!isRefresh && getSubscribePage(getItems()) != null) {
                cursor.setValue(getSubscribePage(getItems()).getCursor());
            }
            return new SubscribeApi().fetch(cursor);
        }
    }

    /**
     * These static helpers give the static nested tasks access to the activity's members.
     */
    public static void reloadSubscriptionsOf(MySubscribeActivity activity) {
        activity.reloadSubscriptions();
    }

    public final void showDeleteConfirm(final int position) {
        AlertDialogFragment fragment = AlertDialogFragment.newInstance("确定删除该条信息?", "确定", "取消");
        fragment.setListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onButtonClick(int index) {
                // 索引0是确认删除
                if (index == 0) {
                    deleteItem(position);
                }
            }
        });
        fragment.show(getSupportFragmentManager(), null);
    }

    public static void confirmDelete(MySubscribeActivity activity, int position) {
        activity.showDeleteConfirm(position);
    }

    public ItemActionListener itemActionListener = new ItemActionListener() {
        @Override
        public void onItemAction(int position, View v) {
            // The cancel button deletes straight away, without the confirm dialog that a long
            // press shows.
            if (v.getId() == R.id.cancel_subscribe) {
                // 删除
                deleteItem(position);
            } else if (v.getId() == R.id.filter_layout) {
                // The row's data is cast to String, as query rows hold their decoded query; an
                // empty query opens nothing.
                Item item = (Item) adapter.getItems().get(position);
                String q = (String) item.data;
                if (!TextUtils.isEmpty(q)) {
                    FilterParam fp = FilterParam.from(q, false);
                    ActivityStateUtils.launchForResult(MySubscribeActivity.this, fp, -1);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // A long press on a row's view is passed on to the list, so the list's long-click
            // listener handles it.
            return listView.performLongClick();
        }
    };

    /**
     * Returns the page it stores, so a single call both sets and reads it.
     */
    public static FetchResponse<CarSubscribe> setSubscribePage(MySubscribeActivity activity, FetchResponse<CarSubscribe> subscribePage) {
        return activity.subscribePage = subscribePage;
    }

    public static FetchResponse<CarSubscribe> getSubscribePage(MySubscribeActivity activity) {
        return activity.subscribePage;
    }

    public static List<Item> getItems(MySubscribeActivity activity) {
        return activity.items;
    }

    public static String getSelectedQuery(MySubscribeActivity activity) {
        return activity.selectedQuery;
    }
}
