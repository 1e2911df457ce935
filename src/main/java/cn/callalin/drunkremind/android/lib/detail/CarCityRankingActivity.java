/*
 * Shows a paged list of cars ranked against one car id. The list is driven by the presenter's
 * refresh and loadMore calls and by its RankingCallback replies. onLoadCars rebuilds the adapter
 * list with the shared loadMoreItem footer last, and appendCars inserts new cars just before it.
 * Each footer update changes the footer object's state, then redraws only its row, found by its
 * index in the list. Scrolling near the end asks for the next page only while the footer allows
 * more loading.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.car.remote.RankingSourceImpl;
import app.clue.dialog.view.RankingCallback;
import app.home.banner.CarListAdapter;
import app.widget.loadmore.EndlessScrollListener;
import app.widget.loadmore.LoadMoreBinder;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;
import cn.callalin.drunkremind.android.lib.detail.presenter.CityRankingPresenter;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CarCityRankingActivity extends BaseActivity implements RankingCallback {

    private RecyclerView rankingList;
    private String carId;
    private CityRankingPresenter presenter;
    private MultiTypeAdapter adapter;
    /**
     * One footer instance is reused across every list rebuild, so a state change on it shows in
     * whichever list currently holds it.
     */
    private LoadMoreBinder.LoadMoreItem loadMoreItem = new LoadMoreBinder.LoadMoreItem();

    public static void start(Context context, String carId) {
        // Without a context or a car id nothing is launched, since the ranking cannot be requested
        // without an id.
        if (context == null || StringUtils.isEmpty(carId)) {
            return;
        }
        Intent intent = new Intent(context, CarCityRankingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("car_id", carId);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void parseArguments(Bundle bundle) {
        // carId stays null when the extra is missing.
        if (bundle != null && bundle.containsKey("car_id")) {
            carId = bundle.getString("car_id");
        }
    }

    @Override
    public void initViews(Bundle bundle) {
        setTitle("同城排名");
        rankingList = findViewById(R.id.rv_city_ranking);
        rankingList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter(new Items());
        // The binders are registered before the adapter is attached, so every item class in the
        // list has a binder by the time rows are bound.
        setupAdapter();
        rankingList.setAdapter(adapter);
        presenter = new CityRankingPresenter(new RankingSourceImpl());
        presenter.attachView(this);
        rankingList.addOnScrollListener(new EndlessScrollListener(5) {
            @Override
            public void onLoadMore() {
                // The footer decides whether another page may be requested; when it refuses, the
                // scroll event is ignored.
                if (!loadMoreItem.canLoadMore()) {
                    return;
                }
                loadMoreItem.setState(1);
                // The footer is absent until the first page arrives, so a negative index skips the
                // redraw.
                int position = adapter.getItems().indexOf(loadMoreItem);
                if (position >= 0) {
                    adapter.notifyItemChanged(position);
                }
                presenter.loadMore(carId);
            }
        });
    }

    @Override
    public void initData() {
        presenter.refresh(carId);
    }

    @Override
    public void onRefreshRequested() {
        // Unlike the first load through initData, a user refresh switches the state layout to
        // loading first.
        showLoading();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.optimus__car_city_ranking_list_activity;
    }

    @Override
    public boolean usesStateLayout() {
        return true;
    }

    @Override
    public String getStatName() {
        return "同城排名页面";
    }

    private void setupAdapter() {
        // Rows show the rating and hide compare, favorite and labels.
        CarListAdapter carListAdapter = new CarListAdapter(CarCityRankingActivity.this, false, "同城排名页面-同城车源详情");
        carListAdapter.setShowRating(true);
        carListAdapter.setShowCompare(false);
        carListAdapter.setShowFavorite(false);
        carListAdapter.setShowLabels(false);
        adapter.register(CarInfo.class, carListAdapter);
        adapter.register(LoadMoreBinder.LoadMoreItem.class, new LoadMoreBinder());
    }

    @Override
    public void setLoading(boolean isLoading) {
        loadMoreItem.setLoading(isLoading);
        int index = adapter.getItems().indexOf(loadMoreItem);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onRefreshError(int code, String message) {
        showError();
    }

    @Override
    public void onLoadError(String message) {
        loadMoreItem.setState(4);
        int index = adapter.getItems().indexOf(loadMoreItem);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onNoMoreData(String message) {
        // The state layout is hidden and the footer, set to loading when the page was asked for,
        // shows that no more pages follow.
        hideState();
        setLoading(false);
    }

    @Override
    public void onLoadCars(int page, int total, List<CarInfo> carInfoList) {
        showContent();
        List items = new Items();
        // The whole list is replaced, so a refresh drops earlier pages and puts the footer back as
        // the last row.
        items.addAll(carInfoList);
        items.add(loadMoreItem);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendCars(List<CarInfo> carInfoList) {
        // An empty page changes nothing. Otherwise cars go in before the footer: with three cars
        // and the footer at index 3, two new cars land at 3 and 4, and the footer moves to 5.
        if (CollectionUtils.isNotEmpty(carInfoList)) {
            List items = adapter.getItems();
            int index = items.indexOf(loadMoreItem);
            if (index >= 0) {
                items.addAll(index, carInfoList);
            } else {
                items.addAll(carInfoList);
            }
            // The list from getItems is edited directly and set again, then the whole list is
            // redrawn rather than just the inserted range.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFailed(int errorCode, String message) {
        // A failed page and an error reply set different footer states, 3 here and 4 in
        // onLoadError; neither touches the cars already shown.
        loadMoreItem.setState(3);
        int index = adapter.getItems().indexOf(loadMoreItem);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }
}
