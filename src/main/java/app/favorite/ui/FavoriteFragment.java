/*
 * Shows the user's favorite cars and a "guess you like" recommendation list in one RecyclerView
 * driven by a MultiTypeAdapter over the shared items list. createContentView builds the views,
 * registers a binder per item type through registerEvents, attaches both presenters, picks a price
 * range and city code, and registers a local broadcast receiver. loadData rebuilds items from
 * FavoriteSyncManager, asks the search presenter for car details by a comma-joined id string, and
 * reuses or requests recommendations. showCars and onCarsAppended fill in the results; clearing
 * all or long-click deleting changes the favorites and the list.
 */
package app.favorite.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.LazyStateFragment;
import app.carlist.model.CarItemWrapper;
import app.feed.model.EmptyItem;
import app.carlist.model.ObjectListHolder2;
import app.carlist.model.StringHolder;
import app.carlist.model.TopicRecommendListHolder;
import app.car.remote.CarSearchApiImpl;
import app.home.banner.BarItemAdapter;
import app.carlist.CarInfoAdapter;
import app.carlist.view.CarListView;
import app.subscribe.view.SubscribeView2;
import app.core.util.ToastUtils;
import app.alert.AlertDialogFragment;
import share.dialog.ShareProgressDialog;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.favorite.sync.FavoriteSyncManager;
import app.favorite.sync.LocationManager;
import app.favorite.sync.ResultCallback;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.android.optimus.lib.views.TitleBar;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.homepage.presenter.HomePagePresenter;
import cn.callalin.drunkremind.android.lib.model.entity.BarItem;
import cn.callalin.drunkremind.android.lib.model.entity.BrowseHistory;
import cn.callalin.drunkremind.android.lib.model.entity.HotStages;
import cn.callalin.drunkremind.android.lib.myfavorite.presenter.SearchCarListByIdsPresenter;
import cn.callalin.drunkremind.android.model.CarBrandInfo;
import cn.callalin.drunkremind.android.model.CarFavoriteEntity;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.CarSerialStats;
import cn.callalin.drunkremind.android.model.GoldMedalMerchantEntity;
import cn.callalin.drunkremind.android.ui.DnaSettings;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public class FavoriteFragment extends LazyStateFragment implements SubscribeView2, CarListView {
    /**
     * Backing list of the adapter; it holds, in order, the header or empty item, the favorite
     * wrappers, then the recommendation bar and cars.
     */
    public Items items;
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public TitleBar titleBar;

    /**
     * 查询收藏列表
     */
    public SearchCarListByIdsPresenter searchPresenter;
    /**
     * 城市编码
     */
    public String cityCode;

    /**
     * 车辆id分割字符串
     */
    public String carIds;

    /**
     * 收藏车辆列表
     */
    public List<CarItemWrapper> favoriteItems = new ArrayList<>();

    /**
     * 收藏列表
     */
    public List<CarFavoriteEntity> favoriteEntities;

    /**
     * 猜你喜欢
     */
    public final BarItem guessYouLikeBar = new BarItem("猜你喜欢", false);
    /**
     * Cache of recommended cars that loadData never clears, so once filled, later reloads re-add
     * it instead of asking the presenter again.
     */
    public List<CarInfo> guessCarList = new ArrayList<>();

    /**
     * Recommendation requests go through this presenter; loadData calls loadRecommendCars on it
     * when the cache is empty.
     */
    public HomePagePresenter homePagePresenter;

    /**
     * 查询的价格区间
     */
    public Range range;

    /**
     * A single instance is kept so the long-click handler can find and remove exactly this header
     * from items.
     */
    public StringHolder headerItem = new StringHolder();


    /**
     * Kept as one instance so indexOf can tell whether the empty placeholder is already shown.
     */
    public EmptyItem emptyItem = new EmptyItem();

    /**
     * 刷新收藏车辆
     */
    public final void reloadFavorites() {

        // Favorites and recommendations are rebuilt through the same path used for the first load.
        loadData();
    }

    /**
     * 收藏成功后，刷新收藏列表
     */
    public BroadcastReceiver addSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case against the same string registered in the
            // filter in createContentView.
            if (intent.getAction().equalsIgnoreCase("cn.callalin.android.favorite.ADD_SUCCESS")) {
                // adapter is null until createContentView runs, so a broadcast arriving earlier
                // does not reload.
                if (adapter != null) {
                    reloadFavorites();
                }
            }

        }
    };

    /**
     * 清空收藏列表
     */
    public final void clearFavorites() {
        // The dialog is shown and dismissed in the same synchronous call, with every removal made
        // in between.
        ProgressDialog dialog = new ShareProgressDialog(getActivity());
        dialog.setMessage("正在清空...");
        dialog.setCancelable(false);
        dialog.show();
        List<CarFavoriteEntity> entities = FavoriteSyncManager.getInstance().getFavoriteList();
        // Each favorite is removed one by one through the sync manager, and the list reloads only
        // if there was something to remove; the success toast shows either way.
        if (CollectionUtils.isNotEmpty(entities)) {
            for (int i = 0; i < entities.size(); i++) {
                FavoriteSyncManager.getInstance().removeFavorite(entities.get(i));
            }
            reloadFavorites();
        }
        dialog.dismiss();
        ToastUtils.show("清空成功");
    }

    @Override
    public String getStatName() {
        return "收藏列表";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.optimus__my_favorite_fragment, container, false);
        titleBar = (TitleBar) contentView.findViewById(R.id.title_bar);
        titleBar.setOnRightClickedListener(new TitleBar.OnRightClickedListener() {
            @Override
            public void onRightClicked() {
                clearFavorites();
            }

        });
        titleBar.setOnLeftClickedListener(new TitleBar.OnLeftClickedListener() {
            @Override
            public void onLeftClicked() {
                // The guard keeps finish from being called on an activity that is already gone.
                if (!isActivityGone()) {
                    getActivity().finish();
                }
            }
        });

        recyclerView = (RecyclerView) contentView.findViewById(R.id.favorite_recyclerview);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // adapter and items must exist before registerEvents, which registers binders on this
        // adapter.
        adapter = new MultiTypeAdapter();
        recyclerView.setAdapter(adapter);

        items = new Items();
        adapter.setItems(items);

        registerEvents();

        //初始化查询的Presenter
        searchPresenter = new SearchCarListByIdsPresenter(new CarSearchApiImpl());
        // Car detail results for the ids sent in loadData come back through showCars, and failures
        // through showFilter or showError2.
        searchPresenter.attachView(this);

        homePagePresenter = new HomePagePresenter();
        homePagePresenter.attachView(this);
        //查询的价格区间
        if ((range = DnaSettings.getInstance(getActivity()).getDnaRange()) == null) {
            range = new Range(3, 5);
        }
        cityCode = LocationManager.getInstance().getCity();
        // Without a located city, a fixed default code is used so the recommendation request still
        // has a city.
        if (StringUtils.isEmpty(cityCode)) {
            cityCode = "110000";
        }
        if (getActivity() != null) {
            IntentFilter addSuccessFilter = new IntentFilter();
            addSuccessFilter.addAction("cn.callalin.android.favorite.ADD_SUCCESS");
            // The receiver is registered on the context from CallalinConfig, and onDestroyView
            // unregisters it from the same context under the same getActivity check.
            LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(addSuccessReceiver, addSuccessFilter);
        }
        return contentView;
    }


    @Override
    public void loadData() {

        // Both lists are cleared so a reload does not duplicate rows.
        favoriteItems.clear();
        items.clear();
        // 每次加载都重新拼接车辆id
        carIds = null;
        favoriteEntities = FavoriteSyncManager.getInstance().getFavoriteList();
        // The clear button in the title bar is shown only when there are stored favorites.
        titleBar.setShowRight(CollectionUtils.isNotEmpty(favoriteEntities));
        if (CollectionUtils.isNotEmpty(favoriteEntities)) {
            for (CarFavoriteEntity favoriteEntity : favoriteEntities) {

                // Entries that are null or have an empty carid get no row and are left out of the
                // id string.
                if (favoriteEntity == null || StringUtils.isEmpty(favoriteEntity.carid))
                    continue;
                CarItemWrapper carItemWrapper = new CarItemWrapper();
                carItemWrapper.setEntity(favoriteEntity);
                favoriteItems.add(carItemWrapper);
                // Ids are joined with commas; carids "12" and "34" give carIds "12,34".
                if (StringUtils.isEmpty(carIds)) {
                    carIds = favoriteEntity.carid;
                } else {
                    carIds += "," + favoriteEntity.carid;
                }

            }
            //根据车辆id查询车辆详细信息
            if (StringUtils.isNotEmpty(carIds)) {

                // The request is sent before the rows are added, so the wrappers show at once
                // without car details and showCars fills them in later.
                searchPresenter.searchByIds(carIds);
                // If every entry was skipped, carIds stays empty and neither the header nor the
                // empty item is added.
                items.add(headerItem);

                items.addAll(favoriteItems);
                adapter.notifyDataSetChanged();
            }
        } else {
            items.add(emptyItem);
        }


        //猜你喜欢，没有缓存时再查询
        if (CollectionUtils.isNotEmpty(guessCarList)) {
            items.add(guessYouLikeBar);
            items.addAll(guessCarList);
            adapter.notifyDataSetChanged();
        } else {

            // Favorites are drawn first; onCarsAppended appends the recommendations when they
            // arrive.
            adapter.notifyDataSetChanged();
            homePagePresenter.loadRecommendCars(cityCode, range);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Failures while unregistering are logged and not rethrown, so view teardown goes on.
            try {
                LocalBroadcastManager.getInstance(CallalinConfig.getContext()).unregisterReceiver(addSuccessReceiver);
            } catch (Exception e) {
                Logger.error("optimus", "Unregister exception", e);
            }
        }

    }

    /**
     * Registers a binder for each item type the list can hold; the CarItemWrapper binder also
     * carries the long-click delete flow.
     */
    public final void registerEvents() {
        CarListAdapter carListAdapter = new CarListAdapter(getActivity(), "", getActivity().getSupportFragmentManager());
        carListAdapter.setLongClickListener(new CarListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final Context context, final CarItemWrapper item) {
                final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance("确定删除该条信息?", "确定", "取消");
                alertDialogFragment.setListener(new AlertDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which) {
                        // Only which == 0 deletes; any other value does nothing.
                        if (which == 0) {
                            if (item != null) {
                                final ProgressDialog dialog = new ProgressDialog(getActivity());
                                dialog.setCancelable(false);
                                dialog.setMessage("正在删除...");
                                dialog.show();

                                // Removal runs asynchronously, and the progress dialog stays up
                                // until the callback returns.
                                FavoriteSyncManager.getInstance().removeFavoriteAsync(item.getEntity(), new ResultCallback<Boolean>() {
                                    @Override
                                    public void onResult(Boolean isSuccess) {
                                        dialog.dismiss();

                                        if (isSuccess) {
                                            // items is taken again from the adapter so the field
                                            // refers to the list the adapter is showing.
                                            items = (Items) adapter.getItems();
                                            // The list is only changed if the deleted wrapper is
                                            // still in it; the success toast shows either way.
                                            if (items.indexOf(item) >= 0) {
                                                items.remove(item);
                                                //判断是否需要显示空
                                                boolean hasItem = false;
                                                // Scans for any remaining favorite wrapper to decide
                                                // whether the empty state is needed.
                                                for (int i = 0; i < items.size(); i++) {
                                                    if (items.get(i) instanceof CarItemWrapper) {
                                                        hasItem = true;
                                                        break;
                                                    }
                                                }
                                                // With no wrappers left and no empty item shown, the
                                                // header is replaced by the empty item at the top
                                                // and the clear button is hidden. For example,
                                                // [header, car A, bar, rec1] after removing car A
                                                // becomes [empty, bar, rec1].
                                                if (items == null || (!hasItem && items.indexOf(emptyItem) < 0)) {
                                                    if (items == null) {
                                                        items = new Items();
                                                    }
                                                    if (items.indexOf(headerItem) >= 0) {
                                                        items.remove(headerItem);
                                                    }
                                                    items.add(0, emptyItem);
                                                    titleBar.setShowRight(false);
                                                }
                                                adapter.notifyDataSetChanged();
                                            }

                                            ToastUtils.show("删除成功");
                                        } else {
                                            ToastUtils.show("删除失败");
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                alertDialogFragment.show(getFragmentManager(), null);
            }
        });
        adapter.register(CarItemWrapper.class, carListAdapter);
        adapter.register(StringHolder.class, new DeleteTipAdapter(getActivity()));
        adapter.register(EmptyItem.class, new EmptyFavoriteAdapter(getActivity()));
        adapter.register(BarItem.class, new BarItemAdapter());
        // This binder draws the recommended CarInfo rows that follow the guess-you-like bar.
        adapter.register(CarInfo.class, new CarInfoAdapter(getActivity(), "猜你喜欢", getFragmentManager(), false));
    }

    @Override
    public void showFilter(int errorCode, String errorMessage) {
        // Failures of the id search are only logged; the favorite rows stay without car details.
        Logger.info("optimus", "我的收藏根据ids获取到列表Error");
    }

    /**
     * These view callbacks have empty bodies and leave the list unchanged.
     */
    @Override
    public void showLoading(String loadingMessage) {

    }

    @Override
    public void showError(String errorMessage) {
        Logger.info("optimus", "我的收藏获取猜你喜欢列表失败Error");
    }

    @Override
    public void showNotice(String noticeMessage) {

    }

    @Override
    public void showEmpty(String emptyMessage) {

    }

    @Override
    public void showDialog(String dialogMessage) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showToast(String toastMessage) {

    }

    @Override
    public void showPrompt(String promptMessage) {

    }

    @Override
    public void showWarning(String warningMessage) {

    }

    @Override
    public void showError2(String errorMessage) {
        // A network failure of the id search is only logged, like showFilter.
        Logger.info("optimus", "我的收藏根据ids获取到列表NetError");
    }

    @Override
    public void showCars(List<CarInfo> carList) {
        Logger.info("optimus", "我的收藏根据ids获取到列表成功");
        // Nothing is matched when either the results or the current favorites are empty.
        if (CollectionUtils.isNotEmpty(carList) && CollectionUtils.isNotEmpty(favoriteItems)) {

            for (int i = 0; i < favoriteItems.size(); i++) {
                CarItemWrapper carItemWrapper = favoriteItems.get(i);
                // Wrappers without an entity or carid cannot be matched and are skipped.
                if (carItemWrapper == null || carItemWrapper.getEntity() == null || !StringUtils.isNotEmpty(carItemWrapper.getEntity().carid)) {
                    continue;
                }
                // Every result is checked for each wrapper, so if two results share an id, the
                // later one is kept.
                for (int j = 0; j < carList.size(); j++) {
                    CarInfo carInfo = carList.get(j);
                    if (carInfo == null)
                        continue;
                    // A favorite takes the CarInfo whose id equals its carid.
                    if (carItemWrapper.getEntity().carid.equals(carInfo.getId())) {
                        // The wrapper is the same object already placed in items, so setting its
                        // CarInfo and notifying is enough to redraw it; a favorite with carid "34"
                        // gets the result whose id is "34".
                        favoriteItems.get(i).setCarInfo(carInfo);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCarsLoaded(List<CarInfo> cars) {

    }

    @Override
    public void onCarSerialStatsLoaded(List<CarSerialStats> carSerialStats) {

    }

    @Override
    public void onCarBrandsLoaded(List<CarBrandInfo> carBrands) {

    }

    /**
     * Recommendation results arrive here and are appended after the favorite rows.
     */
    @Override
    public void onCarsAppended(List<CarInfo> carList) {
        Logger.info("optimus", "我的收藏获取猜你喜欢列表成功");
        // Filled only while the cache is empty, so a second response does not add the bar and cars
        // twice.
        if (CollectionUtils.isNotEmpty(carList) && guessCarList.isEmpty()) {
            guessCarList.addAll(carList);
            items.add(guessYouLikeBar);
            items.addAll(guessCarList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBrowseHistoryLoaded(BrowseHistory browseHistory) {

    }

    @Override
    public void onInterestedCarsLoaded(TopicRecommendListHolder interestedCars) {

    }

    @Override
    public void onAddClueSuccess(ObjectListHolder2 data) {

    }

    @Override
    public void onLoadingStateChanged(boolean loadingState) {

    }

    @Override
    public void onHotStagesLoaded(@NonNull HotStages hotStages) {

    }

    @Override
    public void onGoldMedalMerchantsLoaded(List<GoldMedalMerchantEntity> goldMedalMerchantEntities) {

    }
}
