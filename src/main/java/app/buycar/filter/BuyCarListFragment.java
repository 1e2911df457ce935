/*
 * Drives the buy-car list screen: it builds the header, filter tabs, quick-select panel and two
 * multi-type lists, sends filter changes to presenters and folds their callbacks back into the
 * lists. Filter state lives in currentFilter.filterParam; tabs, quick select, search, series-rank
 * clicks and broadcasts edit it and call refreshList, which reaches loadData only once
 * createContentView has set viewCreated2. Callbacks rebuild or patch the main item list, which
 * starts with the filter header and ends with the load-more item, with ad, down-payment and
 * find-car rows inserted among the cars. A nested touch interceptor turns a downward drag at the
 * list top into opening the quick-select panel.
 */
package app.buycar.filter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.RemoteConfig;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;
import app.lib.car.main.feature.buycar.view.BuyCarFilterView;
import app.lib.car.main.feature.buycar.view.BuyCarListView;
import app.buycar.filter.contract.ListStateView;
import app.lib.car.main.feature.buycar.view.SubscribeListView;
import app.buycar.filter.contract.SubscribeView;
import app.car.remote.BrandListRemoteImpl;
import app.car.remote.ExistenceCheckerImpl;
import app.car.remote.FilterCarSourceImpl;
import app.car.remote.FilterCountSourceImpl;
import app.car.remote.SubscribeListApi;
import app.carlist.model.EmptyHolderH;
import app.city.CityChangeListener;
import app.base.core.city.CityManager;
import app.compare.CompareManager;
import app.core.base.LazyStateFragment;
import app.favorite.sync.LocationManager;
import app.common.LoginHelper;
import app.core.util.ToastUtils;
import app.format.UrlUtils;
import app.format.price.ActivityStateUtils;
import app.format.price.FilterStore;
import app.home.banner.BrandListModel;
import app.home.banner.CarListAdapter;
import app.widget.loadmore.LoadMoreBinder;
import app.selectcar.AscSelectCarHelper;
import app.core.statistics.StatisticsManager;
import app.core.util.CollectionUtils;
import app.util.HandlerUtils;
import app.core.utils.Logger;
import app.core.utils.NumberUtils;
import app.core.util.StringUtils;
import app.core.util.WebUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.android.optimus.lib.views.TabView;
import cn.callalin.android.select.car.library.AscSelectCarParam;
import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.callalin.android.select.car.library.model.entity.AscBrandEntity;
import cn.callalin.android.select.car.library.model.entity.AscSerialEntity;
import cn.callalin.android.selectcity.SelectCityStartupActivity;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.CurrentFilterItem;
import cn.callalin.drunkremind.android.lib.buycar.FilterItem;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.buycar.presenter.BuyCarFilterPresenter;
import cn.callalin.drunkremind.android.lib.buycar.presenter.BuyCarListFilterPresenter;
import cn.callalin.drunkremind.android.lib.buycar.presenter.StageSalePresenter;
import cn.callalin.drunkremind.android.lib.buycar.presenter.SubscribeListPresenter;
import cn.callalin.drunkremind.android.lib.buycar.presenter.SubscribePresenter;
import cn.callalin.drunkremind.android.lib.compare.CompareActivity;
import cn.callalin.drunkremind.android.lib.model.entity.BuyCarListFirstAdItem;
import cn.callalin.drunkremind.android.lib.model.entity.FindCarItem;
import cn.callalin.drunkremind.android.lib.model.entity.SeriesSaleRankEntity;
import cn.callalin.drunkremind.android.lib.stagesale.StageSaleActivity;
import cn.callalin.drunkremind.android.lib.widget.CompareButton;
import cn.callalin.drunkremind.android.model.CarBrandInfo;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.CarSearchSerial;
import cn.callalin.drunkremind.android.model.CarSubscribe;
import cn.callalin.drunkremind.android.ui.DnaSettings;
import cn.callalin.drunkremind.android.ui.buycar.CarSerialListActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import me.drakeet.multitype.Items;

/**
 * Acts as the view for four presenter contracts plus a subscribe-list view built inline, listens
 * to the filter TabView, and observes CompareManager so compare marks on car rows are redrawn when
 * the compared set changes.
 */
public class BuyCarListFragment extends LazyStateFragment implements BuyCarListView, BuyCarFilterView, SubscribeView, ListStateView, TabView.OnTabChangeListener, Observer {

    public static final String TAG = BuyCarListFragment.class.getSimpleName();

    /**
     * The presenters are created and attached in createContentView, so every method that calls one
     * assumes the view has been created.
     */
    public BuyCarListFilterPresenter listFilterPresenter;
    public BuyCarFilterPresenter filterPresenter;
    public StageSalePresenter stageSalePresenter;
    public SubscribePresenter subscribePresenter;
    public SubscribeListPresenter subscribeListPresenter;

    public TabView filterTabView;
    public View filterContainer;
    public View stageSaleView;

    /**
     * The empty page is a separate view handed to the state layout, with its own RecyclerView and
     * adapter; that adapter only ever holds the filter header, so users can change filters from
     * the empty page.
     */
    public View emptyView;
    public RecyclerView emptyRecyclerView;
    public TextView findCarHelpView;
    /**
     * Main list adapter; its item list is rebuilt in onCarInfoLoaded and patched in place by the
     * insert and load-more methods. Most changes also notify emptyAdapter so the shared header
     * redraws on both lists.
     */
    public MultiTypeAdapter adapter;
    public MultiTypeAdapter emptyAdapter;

    /**
     * Read by the CarInfo linker in initFilters: true picks the large-image binder, false the
     * default one. Flipped by the layout toggle in the header.
     */
    public boolean largeImageMode;
    /**
     * Size of the first page of cars from the last onCarInfoLoaded; insertDownPaymentItem only
     * places the down-payment card when this is at least 10.
     */
    public int carInfoCount = 0;
    /**
     * Reset to null by every loadData, then set by onDownPaymentLoaded; while null,
     * insertDownPaymentItem does nothing.
     */
    public BrandListModel downPaymentItem;
    public EmptyHolderH separatorItem;                 // 用来分隔两组车源的分割线
    public QuickSelectFragment quickSelectFragment;
    public View quickSelectContainer;
    /**
     * Single header item shared by both adapters; its filterParam is the one filter state that all
     * loading, subscribing and UI syncing read and write.
     */
    public final CurrentFilterItem currentFilter = new CurrentFilterItem();
    public final SeriesSaleRankItem seriesSaleRankItem = new SeriesSaleRankItem();
    /**
     * Always the last row placed by onCarInfoLoaded; further pages are inserted before it, and its
     * state is changed by load-more and error callbacks.
     */
    public LoadMoreBinder.LoadMoreItem loadMoreItem = new LoadMoreBinder.LoadMoreItem();
    /**
     * Set when a login started from the subscribe button (request code 153) succeeds; the next
     * onSubscribeListLoaded clears it and calls subscribe, so the request is sent after the user's
     * existing subscriptions are known.
     */
    public boolean pendingSubscribe = false;
    /**
     * Count of filter labels reported by the header adapter; a DNA_SAVE broadcast only resets the
     * filter while this is 0.
     */
    public int filterLabelCount = 0;
    public BuyCarListFirstAdItem firstAdItem;
    public FindCarItem findCarItem;
    public boolean isTabletMode;
    /**
     * Stored from arguments; createContentView opens it after a delay only when it is 0 to 2.
     */
    public int initialFilterTab = -1;                  // 打开列表时自动展开的筛选 tab
    public String cityCode;
    public String cityName;
    /**
     * Becomes true at the end of createContentView; refreshList and the account receiver check it
     * so nothing touches views or presenters before they exist.
     */
    public boolean viewCreated2;

    // 顶部栏
    public TextView locationTextView;
    public TextView integrationLocationTextView;
    public ImageView backImageView;
    public TextView countTextView;
    public ToggleButton changeListLayoutToggle;
    public LinearLayout searchLayout;
    public CompareButton compareButton;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public DragTouchInterceptor touchInterceptor = new DragTouchInterceptor();

    /**
     * Page name returned for statistics.
     */
    @Override
    public String getStatName() {
        return "页面：底部导航－买车";
    }

    /**
     * 加载数据的入口，刷新有筛选项变更的请调用此方法刷新
     */
    @Override
    public void loadData() {
        // Every caller reaches this with views built, since quickSelectFragment and the presenters
        // are used below. A null filter is replaced with an empty FilterParam first so every later
        // call can read it.
        if (currentFilter.filterParam == null) {
            currentFilter.filterParam = new FilterParam();
        }
        // Persists brand, series, label and level to FilterStore before any request, so the stored
        // filter matches what is being loaded.
        FilterStore.saveBrandFilter(currentFilter.filterParam.getBrandId(), currentFilter.filterParam.getBrandName());
        FilterStore.saveSeriesFilter(currentFilter.filterParam.getSeriesId(), currentFilter.filterParam.getSeriesName());
        FilterStore.saveLabelFilter(currentFilter.filterParam.getLabel());
        FilterStore.saveLevelFilter(currentFilter.filterParam.getLevel());

        // Runs before the requests because syncSortLabel fills in the default order when none is
        // set, and the list request then carries that order.
        syncSortLabel();

        quickSelectFragment.updateFilter(currentFilter.filterParam);

        // Puts the state layout into loading before the list request; finishLoading in
        // onCarInfoLoaded or the error callbacks ends it.
        startLoading(1);

        listFilterPresenter.loadFilterResult(currentFilter.filterParam, cityCode);
        // The current time is passed along with the count request and comes back to onCountLoaded
        // as updateTime.
        filterPresenter.loadFilterCount(currentFilter.filterParam, cityCode, System.currentTimeMillis());

        // 首付根据车源列表结果展示
        downPaymentItem = null;
        // Requests the brands for the stage-sale card; the result arrives in onDownPaymentLoaded,
        // which sets downPaymentItem again.
        applyPriceRange(currentFilter.filterParam);

        // 加载订阅列表
        loadSubscribeList();

        // 加载 车系热销排行
        seriesSaleRankItem.setMinPrice(currentFilter.filterParam.getMinPrice());
        // The rank item is reset with the new price bounds and city and cleared of data, so a
        // stale ranking is not shown; onSeriesSaleRankLoaded fills it or removes its row.
        seriesSaleRankItem.setMaxPrice(currentFilter.filterParam.getMaxPrice());
        seriesSaleRankItem.setCityName(cityName);
        seriesSaleRankItem.setData(null);
        // The ranking is requested only when onlyHasPrice says the filter holds just a price; the
        // bounds are multiplied by 10000 before sending, e.g. 5 to 10 becomes 50000 to 100000.
        if (currentFilter.filterParam.onlyHasPrice()) {
            listFilterPresenter.loadSeriesSaleRank(currentFilter.filterParam.getMinPrice() * 10000,
                    currentFilter.filterParam.getMaxPrice() * 10000,
                    cityCode);
        }
    }

    /**
     * A failed load-more request marks only the load-more row (state 4) and redraws it; the loaded
     * cars stay as they are.
     */
    @Override
    public void onSearchError(String message) {
        Logger.log(TAG, message);

        loadMoreItem.setState(4);
        int index = adapter.getItems().indexOf(loadMoreItem);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * An empty result from the list presenter shows the error state and hides quick select so the
     * drag panel cannot be pulled over it.
     */
    @Override
    public void onDataEmpty(String message) {
        // 无数据时的空状态页面
        showErrorState();
        quickSelectContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the panel, clears the tab selection and removes whatever fragment sits in
     * filter_content. executePendingTransactions runs the removal at once, so a replace that
     * follows in onTabChanged does not race with it.
     */
    public final void hideFilterFragment() {
        filterContainer.setVisibility(View.GONE);
        filterTabView.selectTab(-1, true);
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.filter_content);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
    }

    /**
     * 发起订阅请求
     */
    public final void subscribe() {
        // Builds the query from the current filter; nothing is sent if that query is empty or
        // LocationManager has no city. The fragment's own cityCode is appended as the city
        // parameter, and onSubscribeResult gets the outcome.
        String query = FilterParam.toUrl(currentFilter.filterParam);
        if (StringUtils.isNotEmpty(query) && StringUtils.isNotEmpty(LocationManager.getInstance().getCity())) {
            query = query + "&city=" + cityCode;
            Logger.log("subscribe", query);
            subscribePresenter.subscribe(query);
        }
    }

    /**
     * 主列表的刷新方法，刷新有筛选项变更的请调用此方法刷新
     */
    public final void refreshList() {
        // Filter changes can come from broadcasts and listeners before the view exists; this guard
        // drops them until createContentView has finished.
        if (!viewCreated2)return;
        loadData();
    }

    /**
     * Returns the sort option whose param equals the filter's order, or the first option when the
     * order is empty or matches none, so the sort panel always has a selection to show.
     */
    public final FilterItem getSelectedSortItem() {
        if (currentFilter.filterParam == null) {
            currentFilter.filterParam = new FilterParam();
        }
        FilterParam filterParam = currentFilter.filterParam;
        if (StringUtils.isEmpty(filterParam.getOrder())) {
            return ConstantsHolder.sortItems.get(0);
        }
        for (int i = 0; i < ConstantsHolder.sortItems.size(); i++) {
            if (filterParam.getOrder().equals(ConstantsHolder.sortItems.get(i).getParam())) {
                return ConstantsHolder.sortItems.get(i);
            }
        }
        return ConstantsHolder.sortItems.get(0);
    }

    /**
     * Subscriptions are only fetched for a logged-in account; otherwise the header keeps whatever
     * list it already has.
     */
    public final void loadSubscribeList() {
        if (AccountManager.getInstance().isLoggedIn()) {
            subscribeListPresenter.loadSubscribeList();
        }
    }

    /**
     * Needs the header views found first; createContentView calls it right after the findViewById
     * calls. Tablet mode shows the integrated city label and a back arrow, phone mode the plain
     * city label and the layout toggle.
     */
    public final void setupHeader() {

        locationTextView.setVisibility(isTabletMode ? View.GONE : View.VISIBLE);
        changeListLayoutToggle.setVisibility(isTabletMode ? View.GONE : View.VISIBLE);
        integrationLocationTextView.setVisibility(isTabletMode ? View.VISIBLE : View.GONE);
        backImageView.setVisibility(isTabletMode ? View.VISIBLE : View.GONE);

        // If either the city code or name is missing, both come from LocationManager, and a
        // location refresh starts when CityManager has no saved city.
        if (StringUtils.isEmpty(cityName) || StringUtils.isEmpty(cityCode)) {
            cityCode = LocationManager.getInstance().getCity();
            cityName = LocationManager.getInstance().getDistrict();
            if (!CityManager.getInstance().hasSavedCity()) {
                LocationManager.getInstance().refreshLocation(getActivity());
            }
        }
        // 顶部城市栏信息
        locationTextView.setText(cityName);
        locationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCitySelect();
            }
        });

        integrationLocationTextView.setText(cityName);
        integrationLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCitySelect();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 搜索");
                StatisticsManager.logEvent(getActivity(), "optimus", "买车-搜索");

                Intent intent = new Intent(getActivity(), CarSerialListActivity.class);
                // Request code 152 is handled in onActivityResult, which replaces the whole filter
                // with the chosen series.
                startActivityForResult(intent, 152);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 买车列表-头部-对比入口");
                    Intent intent = new Intent(getActivity(), CompareActivity.class);
                    startActivity(intent);
                }
            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        compareButton.setIconColor(Color.parseColor("#333333"));
        // Only changes which binder the CarInfo linker picks; notifying both adapters rebinds
        // visible rows with the other layout without reloading data.
        changeListLayoutToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                largeImageMode = isChecked;
                if (isChecked) {
                    StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 视图模式切换-小图切大图");
                } else {
                    StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 视图模式切换-大图切小图");
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    emptyAdapter.notifyDataSetChanged();
                }
                Logger.log(getLogTag(), "切换列表布局tbchangeListLayout监听变化状态：" + isChecked);
            }
        });
    }

    /**
     * Inserts the find-car card once per list: after the 15th car, or before the load-more row
     * when there are fewer than 15 cars. Returns at once if the card is already in the list.
     */
    public final void insertFindCarItem(){
        if (findCarItem == null) {
            findCarItem = new FindCarItem();
        }
        List items = adapter.getItems();
        if (items.indexOf(findCarItem) >= 0) {
            return;
        }

        // index counts every item passed and curIndex only cars; at the 15th car index is bumped
        // past it before the break. E.g. with header then 20 cars, index ends at 16, just after
        // the 15th car.
        int index = 0;
        int curIndex = 0;
        for (Object obj : items) {
            if (obj instanceof CarInfo) {
                curIndex ++;
                if (curIndex == 15) {
                    index++;
                    break;
                }
            }
            index++;
        }
        // When the 15th car is the last item, index equals the list size and the card is appended
        // with a full refresh instead of a positional insert.
        if (curIndex >= 15) {
            if (items.size() > index) {
                items.add(index, findCarItem);
                adapter.notifyItemInserted(index);
            } else {
                items.add(findCarItem);
                adapter.notifyDataSetChanged();
                emptyAdapter.notifyDataSetChanged();
            }
        } else {// 车源不足15个,只有一屏车源不足时
            // A list with one item holds only the header, so no card is added there.
            if (items.size() > 1) {
                index = items.indexOf(loadMoreItem);
                if (index >= 0) {
                    items.add(index, findCarItem);
                    adapter.notifyItemInserted(index);
                } else {
                    items.add(downPaymentItem);
                    adapter.notifyItemInserted(items.size() - 1);
                }
            }
        }
    }

    /**
     * Reads the ad from the remote config key on every call and parses it with fastjson; a parse
     * error is logged and the previously parsed item, if any, is kept.
     */
    public final void insertFirstAdItem(){
        List items = adapter.getItems();
        String firstAd = RemoteConfig.getInstance().getStringConfig("optimus_list_Tbanner", "");
        if (StringUtils.isNotEmpty(firstAd)) {
            try {
                firstAdItem = JSON.parseObject(firstAd, BuyCarListFirstAdItem.class);
            } catch (JSONException e) {
                Logger.log("Exception",e);
            }
        }

        // When the ad is already in the list, both lists are just redrawn so a changed config is
        // shown without another insert.
        if (items.indexOf(firstAdItem) >= 0) {
            adapter.notifyDataSetChanged();
            emptyAdapter.notifyDataSetChanged();
            return;
        }
        // No ad row is added when nothing was parsed or when the ad has neither image nor action
        // URL.
        if (firstAdItem == null || (StringUtils.isEmpty(firstAdItem.getImageUrl()) && StringUtils.isEmpty(firstAdItem.getActionUrl()))) {
            return;
        }
        // The ad goes right after the series-rank row, else right after the filter header, else at
        // the top. E.g. header at 0 and rank at 1 put the ad at 2.
        int index = items.indexOf(seriesSaleRankItem);
        if (index >= 0) {
            index++;
        } else {
            index = items.indexOf(currentFilter);
            if (index >= 0) {
                index++;
            } else {
                index = 0;
            }
        }
        items.add(index, firstAdItem);
        adapter.notifyItemInserted(index);
    }

    /**
     * Request code 1 returns RESULT_CITY_CODE and RESULT_CITY_NAME to onActivityResult, which
     * saves them and updates the city label.
     */
    public final void startCitySelect() {
        StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 城市切换");
        StatisticsManager.logEvent(getActivity(), "optimus", "买车-城市切换");

        Intent intent = new Intent(getActivity(), SelectCityStartupActivity.class);
        intent.putExtra("EXTRA_SHOW_WHOLE_COUNTRY", true);
        intent.putExtra("EXTRA_SHOW_LOCATION_DIALOG", false);
        intent.putExtra("EXTRA_SHOW_WHOLE_PROVINCE", true);
        intent.putExtra("EXTRA_ONLY_SHOW_CITY", false);
        startActivityForResult(intent, 1);
    }

    /**
     * Registers the row binders on the main adapter and the header binder on both adapters; must
     * run after both adapters exist, since createContentView creates them first.
     */
    public final void initFilters() {
        CurrentFilterAdapter currentFilterAdapter = new CurrentFilterAdapter(getActivity(),
                new CurrentFilterAdapter.FilterCountListener() {

                    @Override
                    public void onFiltersCleared() {
                        // Clearing filters reloads from the header's updated state, then both
                        // lists are redrawn so the header shows no labels at once.
                        refreshList();

                        adapter.notifyDataSetChanged();
                        emptyAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCountChanged(int count) {
                        filterLabelCount = count;
                        Logger.log(getLogTag(), "showingFilterLabelCount:" + filterLabelCount);
                    }
                },
                new CurrentFilterAdapter.AddSerialListener() {

                    @Override
                    public void onAddSerial() {
                        // Adding a series opens the car picker at the current brand when one is
                        // set; the result arrives with request code 256, the same one the brand
                        // tab uses.
                        AscSelectCarParam selectCarParam = AscSelectCarParam.forSerial();
                        selectCarParam.setShowAllBrand(true);
                        selectCarParam.setShowAllSerial(true);
                        if(currentFilter.filterParam.getBrandId()>0){
                            selectCarParam.setBrandId((long) currentFilter.filterParam.getBrandId());
                        }
                        AscSelectCarHelper.launch(BuyCarListFragment.this, selectCarParam, 256);
                    }
                },
                new CurrentFilterAdapter.SubscribeListener() {

                    @Override
                    public void onSubscribe() {
                        StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 订阅");

                        // A user who is not logged in is sent to login with code 153;
                        // accountReceiver sees that code after login and sets pendingSubscribe,
                        // and the subscription is sent once the subscribe list has loaded.
                        if (!AccountManager.getInstance().isLoggedIn()) {
                            LoginHelper.startLogin(getActivity(), CheckType.TRUE, 153,
                                    "[二手车]买车-订阅");
                        } else {
                            Logger.log(getLogTag(), "订阅");
                            subscribe();
                        }
                    }
                });
        adapter.register(CurrentFilterItem.class, currentFilterAdapter);
        emptyAdapter.register(CurrentFilterItem.class, currentFilterAdapter);

        SeriesSaleRankBinder seriesRankBinder = new SeriesSaleRankBinder();
        // A click on a ranked series sets brand and series on top of the current filter, keeping
        // price and other settings, and reloads.
        seriesRankBinder.setClickListener(new SeriesSaleRankBinder.OnSeriesClickListener() {
            @Override
            public void onSeriesClick(SeriesSaleRankEntity sale, int position) {
                StatisticsManager.logEvent(getContext(), "ershouche-6", "点击 买车列表-热销排行-推荐车系");

                String brandName = sale.getBrandName();
                String serialName = sale.getSeriesName();
                int brandId = sale.getBrandId();
                int serialId = sale.getSeriesId();

                currentFilter.filterParam.setBrandId(brandId);
                currentFilter.filterParam.setBrandName(brandName);
                currentFilter.filterParam.setSeriesId(serialId);
                currentFilter.filterParam.setSeriesName(serialName);

                refreshList();
            }
        });
        adapter.register(SeriesSaleRankItem.class, seriesRankBinder);

        // Two car binders that differ only in their boolean flag; the linker below picks index 0
        // (carListAdapter) or index 1 (selectCarListAdapter) by largeImageMode.
        CarListAdapter carListAdapter = new CarListAdapter(getActivity(), false, "车源信息", true, getFragmentManager());
        CarListAdapter selectCarListAdapter = new CarListAdapter(getActivity(), true, "车源信息", true, getFragmentManager());
        carListAdapter.setShowCompare(true);
        selectCarListAdapter.setShowCompare(true);
        adapter.register(CarInfo.class).to(carListAdapter, selectCarListAdapter).withLinker(new Linker<CarInfo>() {

            @Override
            public int index(int position, @NonNull CarInfo carInfo) {
                if (largeImageMode) {
                    return 1;
                }
                return 0;
            }
        });
        adapter.register(BuyCarListFirstAdItem.class, new FirstAdItemBinder());
        adapter.register(BrandListModel.class, new StageSaleAdapter());
        adapter.register(EmptyHolderH.class, new EmptyHolderBinder());
        adapter.register(FindCarItem.class, new FindCarBinder());
        adapter.register(LoadMoreBinder.LoadMoreItem.class, new LoadMoreBinder());
    }

    /**
     * Writes the name of the sort option matching the filter's order into tab 0. With no order
     * set, it also stores the first option's param in the filter, so later requests and
     * getSelectedSortItem agree on the default.
     */
    public final void syncSortLabel() {
        if (currentFilter.filterParam == null) {
            currentFilter.filterParam = new FilterParam();
        }
        FilterParam filterParam = currentFilter.filterParam;
        if (StringUtils.isEmpty(filterParam.getOrder())) {
            filterTabView.setTabText(ConstantsHolder.sortItems.get(0).getName(), 0);
            currentFilter.filterParam.setOrder(ConstantsHolder.sortItems.get(0).getParam());
        } else if (CollectionUtils.isNotEmpty(ConstantsHolder.sortItems)) {
            for (int i = 0; i < ConstantsHolder.sortItems.size(); i++) {
                if (filterParam.getOrder().equals(ConstantsHolder.sortItems.get(i).getParam())) {
                    filterTabView.setTabText(ConstantsHolder.sortItems.get(i).getName(), 0);
                    break;
                }
            }
        }
    }

    /**
     * 选择数据后需要进行 车源列表刷新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes: 152 for search, 1 for city selection and 256 for the brand
        // or series picker.
        super.onActivityResult(requestCode, resultCode, data);
        if (152 == requestCode
                && resultCode == Activity.RESULT_OK
                && data != null) {
            Bundle bundle = data.getExtras();
            CarSearchSerial serial = null;
            if (bundle != null) {
                serial = (CarSearchSerial) bundle.get("__car_serial_choosed");
            }
            // A search result replaces the whole filter, so price, labels and sort are dropped;
            // the brand is kept only when its name is non-empty and its id is positive.
            if (serial != null) {
                currentFilter.filterParam = new FilterParam();
                currentFilter.filterParam.setSeriesId(serial.series);
                currentFilter.filterParam.setSeriesName(serial.seriesName);
                if (StringUtils.isNotEmpty(serial.brandName) && serial.brand != null && serial.brand > 0) {
                    currentFilter.filterParam.setBrandName(serial.brandName);
                    currentFilter.filterParam.setBrandId(serial.brand);
                }
                refreshList();
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // The new city is saved and shown on whichever label the current mode displays; no
            // reload is started here.
            cityCode = data.getStringExtra("RESULT_CITY_CODE");
            cityName = data.getStringExtra("RESULT_CITY_NAME");

            LocationManager.getInstance().saveLocation(cityCode, cityName);

            if (isTabletMode) {
                integrationLocationTextView.setText(cityName);
            } else {
                locationTextView.setText(cityName);
            }

        } else if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
            if (AscSelectCarHelper.hasResult(data)) {
                AscSelectCarResult result = AscSelectCarHelper.getResult(data);
                if (result != null) {
                    String brandName = result.getBrandName();
                    String serialName = result.getSerialNameAbbr();
                    int brandId = (int) result.getBrandId();
                    int serialId = (int) result.getSerialId();

                    // A negative brand id with no positive series id clears only the series and
                    // keeps the current brand; any other result sets brand and series together.
                    if (brandId < 0 && serialId <= 0) {
                        currentFilter.filterParam.setSeriesId(0);
                        currentFilter.filterParam.setSeriesName(null);
                    } else {
                        currentFilter.filterParam.setBrandId(brandId);
                        currentFilter.filterParam.setBrandName(brandName);
                        currentFilter.filterParam.setSeriesId(serialId);
                        currentFilter.filterParam.setSeriesName(serialName);
                    }

                    hideFilterFragment();
                    refreshList();
                }
            }
        }
    }

    /**
     * Undoes the registrations made in createContentView: the global DNA receiver, the local
     * account receiver, the city listener and the CompareManager observer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            try {
                getActivity().unregisterReceiver(dnaSaveReceiver);
                LocalBroadcastManager.getInstance(CallalinConfig.getContext()).unregisterReceiver(accountReceiver);
            } catch (Exception e) {
                Logger.logError(TAG, "Unregister exception", e);
            }
        }
        CityManager.getInstance().removeListener(accountListener);
        CompareManager.getInstance().deleteObserver(this);
    }

    /**
     * CompareManager notifies through this method; rebinding both lists refreshes the compare
     * state on each car row.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyAdapter.notifyDataSetChanged();
        }
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Local broadcasts about subscriptions, login, logout, favorites and browse history,
     * registered in createContentView; most branches act only once viewCreated2 is set.
     */
    public BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A deleted subscription reloads the list so the header's subscribed state matches the
            // server.
            if (action.equals("cn.callalin.android.optimus.subscribe.DELETE")) {
                if (AccountManager.getInstance().isLoggedIn() && viewCreated2) {
                    subscribeListPresenter.loadSubscribeList();
                }

            } else if (action.equalsIgnoreCase("cn.callalin.android.account.ACTION_LOGINED") && viewCreated2) {
                // Request code 153 marks a login that started from the subscribe button; the
                // subscribe list is reloaded either way, and its callback sends the pending
                // subscription.
                if (NumberUtils.parseInt(intent.getStringExtra("__account_login_extra_data__")) == 153) {
                    pendingSubscribe = true;
                }
                subscribeListPresenter.loadSubscribeList();
            } else if (action.equalsIgnoreCase("cn.callalin.android.account.ACTION_LOGOUT") && viewCreated2) {
                // Logging out drops the local subscriptions so the header no longer shows the
                // current filter as subscribed.
                currentFilter.subscribeList.clear();
                adapter.notifyDataSetChanged();
                emptyAdapter.notifyDataSetChanged();
            } else if ((action.equalsIgnoreCase("cn.callalin.android.favorite.ADD_SUCCESS")
                    || action.equalsIgnoreCase("cn.callalin.android.favorite.DELETE_SUCCESS")
                    || action.equalsIgnoreCase("cn.callalin.android.browsehistory.ADD_SUCCESS")
                    || action.equalsIgnoreCase("cn.callalin.android.browsehistory.DALETE_SUCCESS"))
                    && adapter != null) {
                adapter.notifyDataSetChanged();
                emptyAdapter.notifyDataSetChanged();
            } else if ("cn.callalin.android.account.ACTION_LOGINED".equalsIgnoreCase(action)) {
                // 从订阅入口登录成功后，等订阅列表加载完再发起订阅
                int requestCode = NumberUtils.parseInt(intent.getStringExtra("__account_login_extra_data__"));
                // Reached for a login only while viewCreated2 is false, since the branch above
                // takes it otherwise; it just records the pending subscription without loading
                // anything.
                if (requestCode == 153) {
                    pendingSubscribe = true;
                }
            }
        }
    };

    /**
     * Registered on the activity for DNA_SAVE; it acts only when the header shows no filter
     * labels, so a filter the user set is not overwritten.
     */
    public BroadcastReceiver dnaSaveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.callalin.android.DNA_SAVE".equals(action) && filterLabelCount == 0) {
                currentFilter.filterParam = new FilterParam();
                Range savedRange = DnaSettings.getInstance(getActivity()).getDnaRange();
                // The saved range replaces the price only when both ends are non-zero; otherwise
                // the reload runs with an empty filter.
                if (savedRange != null && savedRange.from != 0 && savedRange.to != 0) {
                    currentFilter.filterParam.setMinPrice(savedRange.from);
                    currentFilter.filterParam.setMaxPrice(savedRange.to);
                }
                refreshList();
            }
        }
    };

    /**
     * Reloads the list in the city LocationManager reports whenever CityManager announces a city
     * change.
     */
    public CityChangeListener accountListener = new CityChangeListener() {

        @Override
        public void onCityChanged() {
            cityCode = LocationManager.getInstance().getCity();
            cityName = LocationManager.getInstance().getDistrict();
            if (isTabletMode) {
                integrationLocationTextView.setText(cityName);
            } else {
                locationTextView.setText(cityName);
            }
            refreshList();
        }
    };

    /**
     * Puts only valid values in the arguments: the filter when not null, the tab only when 0 to 3,
     * and the city only when both code and name are non-empty; initArguments reads them back.
     */
    public static BuyCarListFragment newInstance(FilterParam filterParam, int showFilterTab, String cityCode, String cityName) {
        Bundle bundle = new Bundle();
        if (filterParam != null) {
            bundle.putParcelable(INITIAL_PARAM, filterParam);
        }
        if (showFilterTab >= 0 && showFilterTab <= 3) {
            bundle.putInt("show_filter_tab", showFilterTab);
        }
        if (StringUtils.isNotEmpty(cityCode) && StringUtils.isNotEmpty(cityName)) {
            bundle.putString("city_code", cityCode);
            bundle.putString("city_name", cityName);
        }
        BuyCarListFragment fragment = new BuyCarListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String INITIAL_PARAM = "initial_param";

    @Override
    public void initArguments(Bundle bundle) {
        // A filter passed in arguments replaces the default one held by currentFilter; without it
        // the field is left as it is.
        FilterParam initParam = bundle.getParcelable(INITIAL_PARAM);
        if (initParam != null) {
            currentFilter.filterParam = initParam;
        }
        String cityCode = bundle.getString("city_code");
        String cityName = bundle.getString("city_name");
        if (StringUtils.isNotEmpty(cityCode) && StringUtils.isNotEmpty(cityName)) {
            this.cityCode = cityCode;
            this.cityName = cityName;
        }
        // Defaults to -1, which createContentView treats as no tab to open.
        initialFilterTab = bundle.getInt("show_filter_tab", -1);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Tablet mode is read before setupHeader, which uses it to choose which header views to
        // show.
        isTabletMode = ActivityStateUtils.isTablet(getActivity());
        View view = inflater.inflate(R.layout.optimus__buy_car_list_fragment, container, false);

        locationTextView = view.findViewById(R.id.location_tv);
        integrationLocationTextView = view.findViewById(R.id.intergartion_location_tv);
        backImageView = view.findViewById(R.id.back_iv);
        changeListLayoutToggle = view.findViewById(R.id.change_list_layout_tb);
        searchLayout = view.findViewById(R.id.search_ll);
        compareButton = view.findViewById(R.id.layout_buy_car_list_compare);

        setupHeader();


        countTextView = (TextView) view.findViewById(R.id.count_tv);

        filterTabView = (TabView) view.findViewById(R.id.filter_tabs_tabview);
        filterTabView.setOnTabChangeListener(this);
        // Runs after filterTabView is found, since it writes into tab 0.
        syncSortLabel();

        quickSelectContainer = view.findViewById(R.id.quick_select_container);
        filterContainer = view.findViewById(R.id.filter_container_rl);

        // stateLayout is the field getStateLayout returns; the drag code and animateFilterPanel
        // move this view, not the RecyclerView.
        stateLayout = (StateLayout) view.findViewById(R.id.load_view);
        stateLayout.setOnRefreshListener(new StateLayout.OnRefreshListener() {

            // Retry from the error or empty state hides quick select and runs the full load again.
            @Override
            public void onRefresh() {
                quickSelectContainer.setVisibility(View.INVISIBLE);
                loadData();
            }
        });

        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.optimus__buy_car_list_empty_layout, stateLayout, false);
        emptyRecyclerView = emptyView.findViewById(R.id.empty_recyclerView);
        findCarHelpView = emptyView.findViewById(R.id.tv_help_find_car);
        findCarHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.logEvent(CallalinConfig.getContext(), "ershouche-6", "点击 买车列表-帮我找车");
                WebUtils.openUrl(CallalinConfig.getContext(), "http://share.m.example/activity.example/ershouche-helpme?shareProduct=ershouche&shareKey=ershouche-helpme&placeKey=ershouche-helpme");
            }
        });
        stateLayout.setEmptyView(emptyView);
        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyAdapter = new MultiTypeAdapter();
        emptyRecyclerView.setAdapter(emptyAdapter);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        stageSaleView = view.findViewById(R.id.iv_buy_car_list_stage_sale);
        stageSaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stage-sale screen gets a brand or series only when the filter holds both a
                // positive id and a non-empty name for it; otherwise null is passed for that part.
                AscBrandEntity brandEntity = null;
                AscSerialEntity serialEntity = null;
                FilterParam filterParam = currentFilter.filterParam;
                if (filterParam != null) {
                    int brandId = filterParam.getBrandId();
                    String brandName = filterParam.getBrandName();
                    if (brandId > 0 && StringUtils.isNotEmpty(brandName)) {
                        brandEntity = new AscBrandEntity();
                        brandEntity.setId(brandId);
                        brandEntity.setName(brandName);
                    }
                    int serialId = filterParam.getSeriesId();
                    String serialName = filterParam.getSeriesName();
                    if (serialId > 0 && StringUtils.isNotEmpty(serialName)) {
                        serialEntity = new AscSerialEntity();
                        serialEntity.setId(serialId);
                        serialEntity.setName(serialName);
                    }
                }
                StageSaleActivity.startWithBrand(view.getContext(), brandEntity, serialEntity);
                StatisticsManager.logEvent(getContext(), "ershouche-6", "点击 分期购浮标入口");
            }
        });

        adapter = new MultiTypeAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling stops, the load-more item allows it and
                // the last visible row is within 4 of the end. E.g. 30 rows with row 26 visible
                // gives 26 + 4 >= 30, so loading starts.
                if (layoutManager == null || adapter == null) {
                    return;
                }
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadMoreItem.canLoadMore() && lastVisibleItemPosition + 4 >= adapter.getItemCount()) {
                    // Marking the row as loading (state 1) before the request keeps further idle
                    // scrolls from sending the same request while canLoadMore reports otherwise.
                    loadMoreItem.setState(1);
                    int index = adapter.getItems().indexOf(loadMoreItem);
                    if (index >= 0) {
                        adapter.notifyItemChanged(index);
                    }

                    listFilterPresenter.loadMoreFilterResult(currentFilter.filterParam, cityCode);
                }
            }
        });

        initFilters();

        quickSelectFragment = new QuickSelectFragment();
        // quickSelectFragment is created here because loadData calls updateFilter on it.
        getChildFragmentManager()
                .beginTransaction()
                .replace(quickSelectContainer.getId(), quickSelectFragment, null)
                .hide(quickSelectFragment)
                .show(quickSelectFragment)
                .commitAllowingStateLoss();
        quickSelectFragment.setListener(new QuickSelectFragment.QuickSelectListener() {
            @Override
            public void onQuickSelect(int position, Range range) {
                // Every quick-select choice closes the panel and replaces the whole filter with a
                // single criterion: a price range, one label, or one brand.
                StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 快速选车-" + DnaSettings.getInstance(getActivity()).getRangeName(range));

                animateFilterPanel(false, new DecelerateInterpolator(4f));
                currentFilter.filterParam = new FilterParam();
                currentFilter.filterParam.setMinPrice(range.from);
                currentFilter.filterParam.setMaxPrice(range.to);
                refreshList();
            }

            @Override
            public void onQuickSelect(int position, FilterItem filterItem) {
                StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 快速选车-" + filterItem.getName());

                animateFilterPanel(false, new DecelerateInterpolator(4f));
                currentFilter.filterParam = new FilterParam();
                List<String> labelList = new ArrayList<>();
                labelList.add(filterItem.getParam());
                currentFilter.filterParam.setLabel(labelList);
                refreshList();
            }

            @Override
            public void onQuickSelect(int position, CarBrandInfo carBrandInfo) {
                StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 快速选车-" + carBrandInfo.brandName);

                animateFilterPanel(false, new DecelerateInterpolator(4f));
                currentFilter.filterParam = new FilterParam();
                currentFilter.filterParam.setBrandId(carBrandInfo.brand);
                currentFilter.filterParam.setBrandName(carBrandInfo.brandName);
                refreshList();
            }
        });

        // presenter init
        listFilterPresenter = new BuyCarListFilterPresenter(new FilterCarSourceImpl());
        // The presenters are attached before viewCreated2 is set, so no refreshList can reach
        // loadData before they exist.
        listFilterPresenter.attachView(this);

        filterPresenter = new BuyCarFilterPresenter(new FilterCountSourceImpl());
        filterPresenter.attachView(this);

        stageSalePresenter = new StageSalePresenter(new BrandListRemoteImpl());
        stageSalePresenter.attachView(this);
        subscribePresenter = new SubscribePresenter(new ExistenceCheckerImpl());
        subscribePresenter.attachView(this);
        subscribeListPresenter = new SubscribeListPresenter(new SubscribeListApi());
        // Subscription results go to this inline view rather than to the fragment itself.
        subscribeListPresenter.attachView(new SubscribeListView() {
            @Override
            public void onSubscribeListLoaded(List<CarSubscribe> data) {
                Logger.log("SubscribeList", "get subscribeList");
                // The local list is rebuilt from the server on each load: each subscription
                // becomes a one-entry map from its city parameter to the FilterParam parsed from
                // its query, and entries missing either are skipped.
                currentFilter.subscribeList.clear();
                if (CollectionUtils.isNotEmpty(data)) {
                    for (CarSubscribe subscribeInfo : data) {
                        if (StringUtils.isNotEmpty(subscribeInfo.query)) {
                            Logger.log("optimus", "subscribeInfo.query = " + subscribeInfo.query);
                            String cityCode = UrlUtils.getParam(subscribeInfo.query, "city");
                            FilterParam curFilterParam = FilterParam.from(subscribeInfo.query, false);
                            if (StringUtils.isNotEmpty(cityCode)
                                    && curFilterParam != null) {
                                HashMap<String, FilterParam> map = new HashMap<>();
                                map.put(cityCode, curFilterParam);
                                currentFilter.subscribeList.add(map);
                            }
                        }
                    }
                }
                // The header receives the city in use so it can match the current filter against
                // subscriptions for that city.
                currentFilter.cityCode = cityCode;
                adapter.notifyDataSetChanged();
                emptyAdapter.notifyDataSetChanged();

                // A subscribe request held back by login is sent here, after the existing
                // subscriptions are loaded, and the flag is cleared first so it runs only once.
                if (pendingSubscribe) {
                    pendingSubscribe = false;
                    subscribe();
                }
            }

            @Override
            public void onSubscribeListError(int errorCode, String errorMsg) {

            }

            @Override
            public void onSubscribeListFailed(String errorMsg) {

            }

            @Override
            public void onLoadingChanged(boolean show) {
            }
        });

        // A click on the filter content area closes the panel.
        view.findViewById(R.id.filter_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilterFragment();
            }
        });

        // Receivers are registered only while attached to an activity; onDestroyView unregisters
        // the same two.
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.callalin.android.DNA_SAVE");
            getActivity().registerReceiver(dnaSaveReceiver, filter);
            IntentFilter accountFilter = new IntentFilter();
            accountFilter.addAction("cn.callalin.android.optimus.subscribe.DELETE");
            accountFilter.addAction("cn.callalin.android.account.ACTION_LOGINED");
            accountFilter.addAction("cn.callalin.android.account.ACTION_LOGOUT");
            accountFilter.addAction("cn.callalin.android.favorite.ADD_SUCCESS");
            accountFilter.addAction("cn.callalin.android.favorite.DELETE_SUCCESS");
            accountFilter.addAction("cn.callalin.android.browsehistory.ADD_SUCCESS");
            accountFilter.addAction("cn.callalin.android.browsehistory.DALETE_SUCCESS");
            LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(accountReceiver, accountFilter);
        }

        CityManager.getInstance().addListener(accountListener);

        separatorItem = new EmptyHolderH();

        getStateLayout().setEmptyText("该条件下暂无车源");
        // The tab is opened after 500 ms so the tab view is laid out first; tab 3 is accepted by
        // newInstance but not opened here.
        if (initialFilterTab >= 0 && initialFilterTab < 3) {
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    filterTabView.setCurrentTab(initialFilterTab);
                }
            }, 500L);
        }
        // Set last so refreshList and the account receiver start acting only once every view,
        // adapter and presenter above exists.
        viewCreated2 = true;
        CompareManager.getInstance().addObserver(this);
        return view;
    }

    /**
     * 分期购浮标状态更新
     */
    public final void applyPriceRange(FilterParam filterParam) {
        // Maps the filter's price range to one of three fixed brackets for the stage-sale request.
        // A minimum of 10 or more gives 15 to 100, 3 to 9 gives 9 to 15, anything lower gives 1 to
        // 9; e.g. min 5 gives 9 to 15.
        FilterParam apiParam = new FilterParam();
        // When both bounds sit at Integer.MIN_VALUE and Integer.MAX_VALUE, meaning no price limit,
        // apiParam is sent as a fresh FilterParam with no bracket set.
        if (filterParam.getMinPrice() != Integer.MIN_VALUE || filterParam.getMaxPrice() != Integer.MAX_VALUE) {
            if (filterParam.getMinPrice() >= 10) {
                apiParam.setMinPrice(15);
                apiParam.setMaxPrice(100);
            } else if (filterParam.getMinPrice() >= 3 && filterParam.getMinPrice() < 10) {
                apiParam.setMinPrice(9);
                apiParam.setMaxPrice(15);
            } else {
                apiParam.setMinPrice(1);
                apiParam.setMaxPrice(9);
            }
        }
        stageSalePresenter.loadCarBrands(cityCode, apiParam);
    }

    /**
     * Tab -1 closes the panel. Tabs 0, 2 and 3 build a panel fragment with a callback that writes
     * into the filter and reloads; tab 1 launches the car picker and leaves fragment null, so the
     * panel is hidden.
     */
    @Override
    public void onTabChanged(TabView tabView, int index, String tabName) {
        if (index == -1) {
            hideFilterFragment();
            return;
        }
        LazyStateFragment fragment = null;
        switch (index) {
            case 0:
                StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 排序");
                StatisticsManager.logEvent(getActivity(), "optimus", "买车-排序");

                fragment = SortFilterFragment.newInstance(null, false, true, getSelectedSortItem());
                ((SortFilterFragment) fragment).setSortListener(new SortFilterFragment.SortSelectListener() {
                    @Override
                    public void onSortSelected(FilterItem sortItem) {
                        StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 排序-" + sortItem.getName());
                        StatisticsManager.logEvent(getActivity(), "optimus", "买车-排序-" + sortItem.getName());
                        // Only the order changes; other filter settings stay, and the panel closes
                        // before the reload.
                        currentFilter.filterParam.setOrder(sortItem.getParam());
                        hideFilterFragment();
                        refreshList();
                    }
                });
                break;
            case 1:
                StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 品牌");
                StatisticsManager.logEvent(getActivity(), "optimus", "买车-品牌");

                AscSelectCarParam selectCarParam = AscSelectCarParam.forBrand();
                selectCarParam.setShowAllBrand(true);
                selectCarParam.setShowAllSerial(true);
                if(currentFilter.filterParam.getBrandId()>0){
                    selectCarParam.setBrandId((long) currentFilter.filterParam.getBrandId());
                }
                AscSelectCarHelper.launch(this, selectCarParam, 256);
                break;
            case 2:
                StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 价格");
                StatisticsManager.logEvent(getActivity(), "optimus", "买车-价格");

                fragment = PriceFilterFragment.newInstance(new Range(currentFilter.filterParam.getMinPrice(), currentFilter.filterParam.getMaxPrice()));
                ((PriceFilterFragment) fragment).setListener(new PriceFilterFragment.PriceSelectListener() {
                    @Override
                    public void onPriceSelected(Range price) {
                        // A null range only closes the panel. A range equal to MIN_VALUE to
                        // MAX_VALUE is logged as all prices, and any other is logged by its DNA
                        // name before being applied.
                        if (price != null) {
                            if (price.equals(new Range(Integer.MIN_VALUE, Integer.MAX_VALUE))) {
                                StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 价格筛选-全部");
                            } else {
                                StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 价格筛选-" + DnaSettings.getInstance(getActivity()).getRangeName(price));
                            }
                            currentFilter.filterParam.setMinPrice(price.from);
                            currentFilter.filterParam.setMaxPrice(price.to);
                            refreshList();
                        }
                        hideFilterFragment();
                    }
                });
                break;
            case 3:
                StatisticsManager.logEvent(getActivity(), "ershouche-6", "点击 筛选");
                StatisticsManager.logEvent(getActivity(), "optimus", "买车-筛选");

                fragment = BuyCarFilterFragment.newInstance(currentFilter.filterParam);
                BuyCarFilterFragment buyCarFilterFragment = (BuyCarFilterFragment) fragment;
                buyCarFilterFragment.setFilterChangeListener(new BuyCarFilterFragment.OnFilterChangeListener() {
                    @Override
                    public void onFilterChanged(FilterParam filterParam) {
                        // The panel returns a whole FilterParam, which replaces the current filter
                        // instead of being merged into it.
                        if (filterParam != null) {
                            currentFilter.filterParam = filterParam;
                            refreshList();
                            hideFilterFragment();
                        }
                    }
                });
                break;
            default:
        }
        // The container is reset to no offset and made visible 5 ms after the replace is
        // committed, and only if the activity is not finishing.
        if (fragment != null) {
            filterContainer.setTranslationY(0);
            getChildFragmentManager().beginTransaction().replace(R.id.filter_content, fragment, null).commitAllowingStateLoss();
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        filterContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, 5L);
        } else {
            hideFilterFragment();
        }
    }

    /**
     * Cancels any running animation first so a new open or close does not fight an old one.
     * Showing slides the state layout down by the quick-select height over 600 ms, and hiding
     * slides it back to 0.
     */
    public final void animateFilterPanel(boolean show, Interpolator interpolator) {
        getStateLayout().animate().cancel();
        getStateLayout().animate()
                .translationY(show ? quickSelectContainer.getHeight() : 0f)
                .setInterpolator(interpolator)
                .setDuration(600)
                .start();
    }

    /**
     * While dragging, the state layout follows the finger, clamped between 0 and the quick-select
     * height. At the end the panel opens if the whole drag moved down and closes otherwise.
     */
    public final void onDragOffset(float dragOffset, boolean end) {
        if (!end) {
            // Per-step moves of 6 px or less are ignored. E.g. height 300, current offset 280 and
            // a step of 40 give 320, clamped to 300.
            int translationOffset = (int) dragOffset * 1;
            if (Math.abs(translationOffset) > 6) {
                int maxTranslation = quickSelectContainer.getHeight();
                int expectedTranslation = (int) getStateLayout().getTranslationY() + translationOffset;
                if (expectedTranslation < 0) {
                    expectedTranslation = 0;
                }
                if (expectedTranslation > maxTranslation) {
                    expectedTranslation = maxTranslation;
                }
                getStateLayout().setTranslationY(expectedTranslation);
            }
        } else {
            boolean dragPastHalf = dragOffset > 0;
            animateFilterPanel(dragPastHalf, new DecelerateInterpolator(4f));
            if (dragPastHalf) {
                StatisticsManager.logEvent(getActivity(), "ershouche-6", "滑出 快速选车");
                StatisticsManager.logEvent(getActivity(), "optimus", "买车-快速选车-滑出");
            }
        }
    }

    /**
     * Called by the host with each touch event; returns true when the event is consumed by the
     * panel drag.
     */
    public boolean interceptTouchEvent(MotionEvent event) {
        Logger.log("fragment列表事件拦截滑动", "买车列表拦截interceptTouchEvent");
        return touchInterceptor.dispatchTouch(touchInterceptor, event);
    }

    /**
     * Only the load-more row is redrawn in the main list; the empty list is fully refreshed when
     * that row exists.
     */
    @Override
    public void onLoadMoreStateChanged(boolean loading) {
        loadMoreItem.setLoading(loading);
        int index = adapter.getItems().indexOf(loadMoreItem);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
            emptyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCarInfoLoaded(int divide, List<CarInfo> data) {
        Logger.log("optimus", "onGetCarInfoList divide=" + divide);

        // finishLoading receives whether any car came back, which decides the state the layout
        // shows.
        finishLoading(CollectionUtils.isNotEmpty(data));

        // 空状态布局
        Items emptyItems = new Items();
        // The empty page always gets a fresh list holding just the header, even when cars came
        // back.
        emptyItems.add(currentFilter);
        emptyAdapter.setItems(emptyItems);
        emptyAdapter.notifyDataSetChanged();

        // An empty result shows the empty page and leaves the main list as it was.
        if (CollectionUtils.isEmpty(data)) {
            showEmptyState();
            return;
        }

        // Kept so insertDownPaymentItem can check the size of this page.
        carInfoCount = data.size();

        Items items = new Items();
        items.add(currentFilter);
        if (seriesSaleRankItem.isVisible()) {
            items.add(seriesSaleRankItem);
        }
        // E.g. divide 3 with 10 cars gives header, cars 0 to 2, separator, cars 3 to 9, then the
        // load-more row.
        if (divide >= 0 && CollectionUtils.isNotEmpty(data)) {
            if (divide == 0) {
                items.add(separatorItem);
                items.addAll(data);

            } else {
                items.addAll(data.subList(0, divide));
                items.add(separatorItem);
                items.addAll(data.subList(divide, data.size()));
            }
        } else {
            items.addAll(data);
        }
        items.add(loadMoreItem);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        // Runs in this order: the down-payment card is placed first if its data arrived before the
        // cars, then find-car counts cars in the rebuilt list, then the ad goes near the top. It
        // is inserted without its own notification here.
        insertDownPaymentItem(false);
        insertFindCarItem();
        insertFirstAdItem();

        quickSelectContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A failed page request marks the load-more row with state 3 and redraws only that row.
     */
    @Override
    public void onCarInfoError(int apiCode, String errorMsg) {
        Logger.log(TAG, errorMsg);

        loadMoreItem.setState(3);
        int index = adapter.getItems().indexOf(loadMoreItem);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }


    /**
     * Puts the stage-sale card about six rows into the list, but only when the first page had at
     * least 10 cars. The notify flag is false when called during a rebuild and true when the data
     * arrives later.
     */
    public final void insertDownPaymentItem(boolean notifyDataChanged) {
        if (downPaymentItem == null) {
            return;
        }
        List list = adapter.getItems();
        if (carInfoCount >= 10) {
            int separatorIndex = list.indexOf(separatorItem);
            // With the separator in the first six rows the card goes at 7 to allow for the extra
            // separator row; e.g. header, separator, cars from 2 places it after five cars.
            // Otherwise, including when there is no separator, it goes at 6.
            if (separatorIndex >= 0 && separatorIndex < 6) {
                if (list.size() == 6) {
                    list.add(downPaymentItem);
                    if (notifyDataChanged) {
                        adapter.notifyDataSetChanged();
                        emptyAdapter.notifyDataSetChanged();
                    }
                } else {
                    list.add(7, downPaymentItem);
                    if (notifyDataChanged) {
                        adapter.notifyItemInserted(7);
                    }
                }
            } else {
                list.add(6, downPaymentItem);
                if (notifyDataChanged) {
                    adapter.notifyItemInserted(6);
                }
            }
        }
    }

    @Override
    public void onEmptyState() {

    }

    /**
     * On success the current filter is added to the local subscribe list under the fragment's
     * city, both lists redraw so the header shows it as subscribed, and a local broadcast
     * announces it.
     */
    @Override
    public void onSubscribeResult(boolean success) {
        if (success && StringUtils.isNotEmpty(cityCode)) {
            ToastUtils.show("订阅成功！");
            HashMap<String, FilterParam> map = new HashMap<>();
            map.put(cityCode, currentFilter.filterParam);
            currentFilter.subscribeList.add(map);
            adapter.notifyDataSetChanged();
            emptyAdapter.notifyDataSetChanged();
            LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(
                    new Intent("cn.callalin.android.subscribe.SUCCESS"));
        }
    }

    @Override
    public void onSubscribeFailed(String errorMsg) {
        ToastUtils.show("订阅失败！");
    }

    @Override
    public void onSubscribeError(int code, String message) {
        ToastUtils.show("订阅失败！");
    }

    /**
     * A list error shows the error state and hides quick select, the same as onDataEmpty.
     */
    @Override
    public void onListError(int code, String message) {
        // A list error shows the error state and hides quick select.
        showErrorState();
        quickSelectContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取 并更新 首付
     */
    @Override
    public void onDownPaymentLoaded(List<CarBrandInfo> list) {
        // The card model stores the current minimum price via setTotalCount and the maximum via
        // setSelectedIndex, then the card is inserted with notifications into the list already
        // shown.
        Logger.log(TAG, "onGetDownPayment");
        downPaymentItem = new BrandListModel(list);
        downPaymentItem.setTotalCount(currentFilter.filterParam.getMinPrice());
        downPaymentItem.setSelectedIndex(currentFilter.filterParam.getMaxPrice());
        insertDownPaymentItem(true);
    }

    /**
     * Keeps the rank row in step with its data: a row already present is redrawn or removed, and a
     * missing row is inserted right after the filter header when the item reports itself visible.
     */
    @Override
    public void onSeriesSaleRankLoaded(List<SeriesSaleRankEntity> series) {
        int index;
        List items = adapter.getItems();

        seriesSaleRankItem.setData(series);
        index = items.indexOf(seriesSaleRankItem);
        if (seriesSaleRankItem.isVisible()) {
            StatisticsManager.logEvent(getContext(), "ershouche-6", "展示 买车列表-热销排行");
        }
        if (index >= 0) {
            if (seriesSaleRankItem.isVisible()) {
                adapter.notifyItemChanged(index);
            } else {
                items.remove(index);
                adapter.notifyItemRemoved(index);
            }
        } else {
            if (seriesSaleRankItem.isVisible()) {
                index = items.indexOf(currentFilter);
                if (index >= 0) {
                    items.add(index + 1, seriesSaleRankItem);
                    adapter.notifyItemInserted(index + 1);
                }
            }
        }
    }

    @Override
    public void onCountLoaded(int count, long updateTime) {
        // A positive count is shown for 3 seconds and then hidden again; a count of zero leaves
        // the text as it is.
        if (count > 0) {
            countTextView.setText(String.format(Locale.getDefault(), "为您找到 %d 款车", count));
            countTextView.setVisibility(View.VISIBLE);
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countTextView.setVisibility(View.GONE);
                }
            }, 3000L);
        }
    }

    /**
     * Appends the next page before the load-more row. The notified start beginIndex - 1 is the old
     * load-more position when that row is last, as onCarInfoLoaded places it; e.g. 20 rows and 10
     * new cars notify positions 19 to 28.
     */
    @Override
    public void onMoreCarInfoLoaded(int divide, List<CarInfo> data) {
        Logger.log("optimus", "onGetMoreCarInfoList divide=" + divide);
        if (CollectionUtils.isNotEmpty(data)) {
            Items items = (Items) adapter.getItems();
            int beginIndex = items.size();
            int index = items.indexOf(loadMoreItem);
            if (index >= 0) {
                items.addAll(index, data);
                adapter.notifyItemRangeInserted(beginIndex - 1, data.size());
            } else {
                items.addAll(data);
                adapter.notifyItemRangeInserted(beginIndex, data.size());
            }
        }
    }

    /**
     * 列表顶部下拉时拦截触摸事件，拖出快速选车面板
     */
    public class DragTouchInterceptor {
        /**
         * isDragging becomes true once a move is judged vertical; firstY is where the gesture
         * started, lastY and lastX the previous reference point. Null Y values mean no gesture has
         * been seen yet.
         */
        public boolean isDragging;
        public Float lastY;
        public Float lastX;
        public Float firstY;

        public DragTouchInterceptor() {
            reset();
        }

        public boolean dispatchTouch(DragTouchInterceptor touchInterceptor, MotionEvent event) {
            return touchInterceptor.handleTouch(event);
        }

        public final void reset() {
            isDragging = false;
            firstY = lastY = null;
            lastX = null;
        }

        /**
         * Intercepts only when the views exist, quick select is visible, no filter panel is open
         * and the first row is fully visible at the top; in every other case the list keeps the
         * event.
         */
        public final boolean handleTouch(MotionEvent event) {
            if (getStateLayout() == null
                    || recyclerView == null
                    || layoutManager == null
                    || quickSelectContainer == null
                    || quickSelectContainer.getVisibility() != View.VISIBLE) {
                Logger.log("fragment列表事件拦截滑动", "fix NullPointerException founded on testin");
                return false;
            }

            if (filterContainer.getVisibility() == View.VISIBLE) {
                Logger.log("fragment列表事件拦截滑动", "viewFilterContainer.getVisibility() == View.VISIBLE");
                return false;
            }

            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstCompletelyVisibleItemPosition != 0) {
                Logger.log("fragment列表事件拦截滑动", "firstChildView == null || firstChildView.getTop() != 0");
                return false;
            }

            int action = event.getAction();
            float newY = event.getRawY();
            float newX = event.getRawX();
            // The first event seen after a reset only records the baseline and is not consumed,
            // whatever its action.
            if (firstY == null || lastY == null) {
                Logger.log("fragment列表事件拦截滑动", "firstY == null || lastY == null");
                lastX = newX;
                firstY = lastY = newY;
                isDragging = false;
                return false;
            }

            if (action == MotionEvent.ACTION_DOWN) {
                Logger.log("fragment列表事件拦截滑动", "action == MotionEvent.ACTION_DOWN");
                lastX = newX;
                firstY = lastY = newY;
                isDragging = false;
                return false;
            } else if (action == MotionEvent.ACTION_MOVE) {
                Logger.log("fragment列表事件拦截滑动", "action == MotionEvent.ACTION_MOVE");
                if (isDragging) {
                    onDragOffset(newY - lastY, false);
                    lastY = newY;
                    return true;
                } else {
                    // With the panel closed, an upward move is left to the list, since there is
                    // nothing to slide back.
                    if ((int) getStateLayout().getTranslationY() == 0 && newY < lastY) {
                        lastY = newY;
                        return false;
                    }
                    float deltaX = Math.abs(newX - lastX);
                    float deltaY = Math.abs(newY - firstY);

                    // A drag starts only when vertical distance from the start exceeds horizontal
                    // distance from the last reference and reaches 10 px; e.g. 12 px down and 4 px
                    // across starts it, 8 px down does not.
                    if (deltaY <= deltaX || deltaY < 10) {
                        lastY = newY;
                        return false;
                    } else {
                        lastY = newY;
                        isDragging = true;
                        return true;
                    }
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                Logger.log("fragment列表事件拦截滑动", "action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL");
                // A drag ends with the total distance from firstY, so a net downward drag opens
                // the panel. After a drag, isDragging stays set until the next ACTION_DOWN resets
                // the baseline.
                if (isDragging) {
                    onDragOffset(newY - firstY, true);
                    return true;
                } else {
                    reset();
                    return false;
                }
            }
            return false;
        }
    }
}
