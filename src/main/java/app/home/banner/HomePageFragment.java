/*
 * Builds a home screen as one RecyclerView list fed by many independent loads, plus a top bar,
 * pull-to-refresh and an optional floating ad from remote config. loadData resolves city and
 * price, then requestData starts every presenter load; each callback stores its result in a field
 * and calls refreshItems, which rebuilds all rows in a fixed order and diffs them against the
 * previous list. Prices sit in fields as full amounts, with Integer.MIN_VALUE and
 * Integer.MAX_VALUE meaning no bound, and are divided by 10000 into Range values for requests.
 * Broadcasts and city changes trigger reloads or rebinds until onDestroyView unregisters them.
 */
package app.home.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.RemoteConfig;
import app.lib.car.main.feature.buycar.view.BuyCarFilterView;
import app.car.remote.FilterCountSourceImpl;
import app.carlist.model.EmptyHolderA;
import app.carlist.model.IntValueHolder;
import app.carlist.model.ObjectListHolder2;
import app.carlist.model.TopicRecommendListHolder;
import app.carlist.view.CarListView;
import app.city.CityChangeListener;
import app.city.CityManager2;
import app.clue.dialog.RecommendCarDialog;
import app.core.base.LazyStateFragment;
import app.image.ImageLoader;
import app.core.statistics.StatisticsManager;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.utils.NumberUtils;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.favorite.sync.LocationManager;
import app.format.price.ActivityStateUtils;
import app.format.price.CarDetailPrefs;
import app.format.price.FilterStore;
import webview.router.UrlRouterHolder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.android.selectcity.SelectCityStartupActivity;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.BuyCarListActivity;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.buycar.presenter.BuyCarFilterPresenter;
import cn.callalin.drunkremind.android.lib.dna.DnaCollectActivity;
import cn.callalin.drunkremind.android.lib.homepage.presenter.HomePagePresenter;
import cn.callalin.drunkremind.android.lib.model.entity.BarItem;
import cn.callalin.drunkremind.android.lib.model.entity.BrandRecommendation;
import cn.callalin.drunkremind.android.lib.model.entity.BrowseHistory;
import cn.callalin.drunkremind.android.lib.model.entity.FloatAdEntity;
import cn.callalin.drunkremind.android.lib.model.entity.HomePageIntegrationBannerItem;
import cn.callalin.drunkremind.android.lib.model.entity.HotStages;
import cn.callalin.drunkremind.android.lib.model.entity.SeriesRecommendation;
import cn.callalin.drunkremind.android.lib.widget.RecyclerViewCompat;
import cn.callalin.drunkremind.android.model.CarBrandInfo;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.CarSerial;
import cn.callalin.drunkremind.android.model.CarSerialStats;
import cn.callalin.drunkremind.android.model.GoldMedalCarInfoItem;
import cn.callalin.drunkremind.android.model.GoldMedalMerchantEntity;
import cn.callalin.drunkremind.android.ui.DnaSettings;
import cn.callalin.drunkremind.android.ui.buycar.CarSerialListActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Acts as its own click listener for the top bar and as the view for both presenters, so the
 * on...Loaded and show... methods below are the presenters' way back into the list.
 */
public class HomePageFragment extends LazyStateFragment implements View.OnClickListener, BuyCarFilterView, CarListView {
    private String logTag = HomePageFragment.class.getSimpleName();
    /**
     * Overwritten from ActivityStateUtils in createContentView before any view setup, so the true
     * default only holds before the view exists; it decides the first row, the top bar look, the
     * price source and whether browse history loads.
     */
    private boolean isSimpleMode = true;

    private String cityCode;
    private String cityName;
    /**
     * Full price amounts, not Range units; Integer.MIN_VALUE and Integer.MAX_VALUE mean the side
     * is open, and several checks treat any value at or below zero as open too.
     */
    private int priceMin = Integer.MIN_VALUE;
    private int priceMax = Integer.MAX_VALUE;
    private MultiTypeAdapter adapter;
    private Items items;
    private LinearLayoutManager layoutManager;


    private boolean statusBarLight;

    /**
     * Single instance used as the first row outside simple mode, so the diff always matches it to
     * itself between rebuilds.
     */
    private final EmptyHolderA placeholder = new EmptyHolderA();
    /**
     * Rebuilt on every refreshItems call in simple mode from the current price fields.
     */
    private HomePageIntegrationBannerItem bannerItem;

    /**
     * Each of these section fields stays null until its presenter callback arrives; refreshItems
     * skips null or empty ones, so sections appear one by one as loads finish.
     */
    private IntValueHolder carCountItem;
    private ObjectListHolder2 labelListItem;
    private BrandRecommendation brandRecommendation;
    private SeriesRecommendation seriesRecommendation;
    private BrowseHistory browseHistory;
    private HotStages hotStages;
    private TopicRecommendListHolder topicRecommendation;
    private List<CarInfo> interestedCars;

    /**
     * Shared header row placed only in front of the interested cars; being one instance, it
     * matches itself in the diff.
     */
    private final BarItem barItem = new BarItem("猜你喜欢", true);

    private SuperSaleModel superSale;
    private GoldMedalCarInfoItem goldMedalItem;

    private BuyCarFilterPresenter filterPresenter;
    private HomePagePresenter homePagePresenter;


    private View topBar;
    private View searchTopBar;
    private View topBarDivider;
    private TextView dnaText;
    private LinearLayout searchBox;
    private ImageView searchIcon;
    private TextView searchText;
    private TextView cityText;
    private FrameLayout floatAdLayout;
    private ImageView floatAdImage;
    private ImageView floatAdClose;
    private SmartRefreshLayout refreshLayout;
    private RecyclerViewCompat recyclerView;

    /**
     * Running sum of scroll deltas, used as the distance scrolled from the top; reset to zero
     * whenever a pull-down to refresh starts.
     */
    private int scrollY;

    /**
     * Only rebinds existing rows and loads nothing, so rows that show favorite, history or login
     * state redraw from their own data. Actions are matched case-insensitively, and the adapter
     * null check skips broadcasts that arrive before the list exists.
     */
    private BroadcastReceiver favorBrowseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && adapter != null
                    && (action.equalsIgnoreCase("cn.callalin.android.favorite.ADD_SUCCESS")
                    || action.equalsIgnoreCase("cn.callalin.android.favorite.DELETE_SUCCESS")
                    || action.equalsIgnoreCase("cn.callalin.android.browsehistory.ADD_SUCCESS")
                    || action.equalsIgnoreCase("cn.callalin.android.browsehistory.DALETE_SUCCESS")
                    || action.equalsIgnoreCase("cn.callalin.android.account.ACTION_LOGINED")
                    || action.equalsIgnoreCase("cn.callalin.android.account.ACTION_LOGOUT"))) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Listens on the activity with a global registration, unlike the favorites receiver, and on a
     * DNA update copies the saved range into the price fields, refreshes the label and forces a
     * full reload.
     */
    private BroadcastReceiver dnaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.callalin.optimus.dna.updated".equals(intent.getAction())) {
                Range range = DnaSettings.getInstance(CallalinConfig.getContext()).getDnaRange();
                if (range != null) {
                    // Range values are in units of 10000, e.g. from 3 and to 5 become priceMin
                    // 30000 and priceMax 50000; a zero or negative side, or a to of
                    // Integer.MAX_VALUE, becomes the open sentinel.
                    priceMin = range.from > 0 ? range.from * 10000 : Integer.MIN_VALUE;
                    priceMax = range.to > 0 && range.to != Integer.MAX_VALUE ? range.to * 10000 : Integer.MAX_VALUE;
                } else {
                    priceMin = Integer.MIN_VALUE;
                    priceMax = Integer.MAX_VALUE;
                }
                updateDnaTextView();
                requestData(true);
            }
        }
    };

    /**
     * Takes city code and name from LocationManager rather than from any argument, updates the
     * city label and forces a reload of every section.
     */
    private CityChangeListener cityChangeListener = new CityChangeListener() {
        @Override
        public void onCityChanged() {
            cityCode = LocationManager.getInstance().getCity();
            cityName = LocationManager.getInstance().getDistrict();
            cityText.setText(cityName);
            requestData(true);
        }
    };

    /**
     * Leaves out any value that would not be usable: the city only when both code and name are
     * non-empty, and each price only when positive. For example, priceMin 0 and priceMax 50000
     * store just price_max, so the fragment keeps its open lower bound for the minimum.
     */
    @NonNull
    public static Bundle buildArguments(String cityCode, String cityName, int priceMin, int priceMax) {
        Bundle bundle = new Bundle();
        if (StringUtils.isNotEmpty(cityCode) && StringUtils.isNotEmpty(cityName)) {
            bundle.putString("city_code", cityCode);
            bundle.putString("city_name", cityName);
        }
        if (priceMin > 0) {
            bundle.putInt("price_min", priceMin);
        }
        if (priceMax > 0) {
            bundle.putInt("price_max", priceMax);
        }
        return bundle;
    }

    public static HomePageFragment newInstance(String cityCode, String cityName, int priceMin, int priceMax) {
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(buildArguments(cityCode, cityName, priceMin, priceMax));
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // If either price key exists, both are read with -1 as the default, so a missing side
        // becomes -1 rather than Integer.MIN_VALUE; later checks treat it as open because it is
        // not positive.
        if (bundle.containsKey("price_min") || bundle.containsKey("price_max")) {
            priceMin = bundle.getInt("price_min", -1);
            priceMax = bundle.getInt("price_max", -1);
        }

        if (bundle.containsKey("city_code") && bundle.containsKey("city_name")) {
            cityCode = bundle.getString("city_code");
            cityName = bundle.getString("city_name");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup parent,
                                  Bundle savedInstanceState) {
        // Must run before initViews and refreshItems, which both branch on the mode.
        isSimpleMode = ActivityStateUtils.isSimpleMode(getActivity());
        View root = inflater.inflate(R.layout.optimus__homepage_fragment, parent, false);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setEnableRefresh(true);
        if (getContext() != null) {
            BezierRadarHeader header = new BezierRadarHeader(getContext());
            header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.optimus__orange_red_color));
            refreshLayout.setRefreshHeader(header);

        }
        floatAdLayout = root.findViewById(R.id.ll_remote_float_ad);
        floatAdImage = root.findViewById(R.id.iv_remote_float_ad);
        floatAdClose = root.findViewById(R.id.iv_remote_float_ad_close);

        // The RecyclerView is assigned before initViews because initViews attaches its scroll
        // listener to it.
        recyclerView = root.findViewById(R.id.favor_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        initViews(root);

        // The adapter has to exist before registerItemTypes and refreshItems, which both use it;
        // refreshItems here builds the first list with only the banner or placeholder row, since
        // no data has loaded yet.
        adapter = new MultiTypeAdapter();
        recyclerView.setAdapter(adapter);

        registerItemTypes();
        refreshItems();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down reload passes false for force, unlike the broadcast and city-change
                // reloads.
                requestData(false);
            }
        });

        // Presenters are created after the first refreshItems call, which does not touch them;
        // requestData, which needs them, only runs later from loadData or a listener.
        filterPresenter = new BuyCarFilterPresenter(new FilterCountSourceImpl());
        filterPresenter.attachView(this);
        homePagePresenter = new HomePagePresenter();
        homePagePresenter.attachView(this);

        setupFloatAd();

        if (getActivity() != null) {
            // The DNA receiver goes through the activity and the favorites receiver through
            // LocalBroadcastManager on the application context; onDestroyView unregisters each
            // from the same place. Both are skipped when there is no activity.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.callalin.optimus.dna.updated");
            getActivity().registerReceiver(dnaReceiver, intentFilter);

            // 注册广播接收器
            intentFilter = new IntentFilter();
            intentFilter.addAction("cn.callalin.android.favorite.ADD_SUCCESS");
            intentFilter.addAction("cn.callalin.android.favorite.DELETE_SUCCESS");
            intentFilter.addAction("cn.callalin.android.browsehistory.ADD_SUCCESS");
            intentFilter.addAction("cn.callalin.android.browsehistory.DALETE_SUCCESS");
            intentFilter.addAction("cn.callalin.android.account.ACTION_LOGINED");
            intentFilter.addAction("cn.callalin.android.account.ACTION_LOGOUT");
            LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(favorBrowseReceiver, intentFilter);
        }

        // Paired with removeListener in onDestroyView; without that removal the manager would keep
        // this fragment and call into its destroyed views.
        CityManager2.getInstance().addListener(cityChangeListener);

        return root;
    }

    /**
     * Reads an ad description as JSON from remote config; an empty value or a parse failure leaves
     * the entity null and the ad hidden. The close button only hides the layout for this view's
     * lifetime and stores nothing, so the ad shows again when the view is recreated.
     */
    private void setupFloatAd() {
        floatAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatAdLayout.setVisibility(View.GONE);
            }
        });
        String json = RemoteConfig.getInstance().getStringConfig("optimus_main_buoy", "");
        FloatAdEntity floatAdEntity = null;
        if (StringUtils.isNotEmpty(json)) {
            try {
                floatAdEntity = JSON.parseObject(json, FloatAdEntity.class);
            } catch (JSONException e) {
                Logger.error("Exception", e);
            }
        }
        // The ad shows only when parsing succeeded and the entity has a non-empty image URL; the
        // same condition guards loading the image and wiring the click.
        floatAdLayout.setVisibility(floatAdEntity != null && StringUtils.isNotEmpty(floatAdEntity.getImageUrl()) ? View.VISIBLE : View.GONE);
        if (floatAdEntity != null && StringUtils.isNotEmpty(floatAdEntity.getImageUrl())) {
            ImageLoader.display(floatAdImage, floatAdEntity.getImageUrl());
            // Final copy needed because the anonymous click listener captures it.
            final FloatAdEntity adEntity = floatAdEntity;
            floatAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.onEvent(getActivity(), "ershouche-6", "点击 首页-悬浮图标");
                    UrlRouterHolder.open(adEntity.getActionUrl());
                }
            });
        }
    }

    /**
     * Builds a fresh row list on every call in this order: banner or placeholder, car count,
     * labels, brands, series, browse history, gold medal or hot stages, topics, super sale, then
     * the header bar and interested cars. Each callback calls it after storing one section, so the
     * result always reflects every field loaded so far.
     */
    private void refreshItems() {

        // Null only on the first call; that case falls through to notifyDataSetChanged instead of
        // a diff.
        final Items previousItems = items;
        items = new Items();

        if (isSimpleMode) {
            initBannerItem();
            items.add(bannerItem);
        } else {
            items.add(placeholder);
        }

        if (carCountItem != null) {
            items.add(carCountItem);
        }

        if (labelListItem != null) {
            items.add(labelListItem);
        }

        if (brandRecommendation != null && CollectionUtils.isNotEmpty(brandRecommendation.getBrandList())) {
            items.add(brandRecommendation);
        }

        if (seriesRecommendation != null && CollectionUtils.isNotEmpty(seriesRecommendation.getSeriesList())) {
            items.add(seriesRecommendation);
        }

        // Browse history is only shown outside simple mode, matching requestData, which only loads
        // it there.
        if (!isSimpleMode && browseHistory != null && CollectionUtils.isNotEmpty(browseHistory.getCarList())) {
            items.add(browseHistory);
        }

        // At most one of these two sections is shown: if the gold medal list is non-empty it wins
        // and hot stages are left out, even when both have data.
        if (goldMedalItem != null && CollectionUtils.isNotEmpty(goldMedalItem.getGoldMedalMerchantList())) {
            items.add(goldMedalItem);
        } else if (hotStages != null && CollectionUtils.isNotEmpty(hotStages.getCarList())) {
            items.add(hotStages);
        }

        if (topicRecommendation != null && CollectionUtils.isNotEmpty(topicRecommendation.getTopics())) {
            items.add(topicRecommendation);
        }

        if (superSale != null && CollectionUtils.isNotEmpty(superSale.getCars())) {
            items.add(superSale);
        }

        // The header bar is added only with at least one car, so an empty list leaves no orphan
        // header.
        if (CollectionUtils.isNotEmpty(interestedCars)) {
            items.add(barItem);
            items.addAll(interestedCars);
        }

        // The adapter gets the new list before the diff is dispatched, so the change notifications
        // index into the list it now holds.
        adapter.setItems(items);

        if (previousItems != null) {
            // The diff is computed synchronously on the calling thread, over the old and new lists
            // captured by this callback.
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return previousItems.size();
                }

                @Override
                public int getNewListSize() {
                    return items.size();
                }

                // Two rows are the same item when their classes match; car rows must also share an
                // id, so every other section, present at most once, matches only its own kind. The
                // bounds check returns false instead of throwing on an index outside either list.
                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    if(oldItemPosition < 0 || oldItemPosition >= previousItems.size()
                            || newItemPosition < 0 || newItemPosition >= items.size()) {
                        return false;
                    }
                    Object o1 = previousItems.get(oldItemPosition);
                    Object o2 = items.get(newItemPosition);
                    boolean theSame = true;
                    if (o1.getClass() != o2.getClass()) {
                        return false;
                    }
                    if (o1 instanceof CarInfo && o2 instanceof CarInfo) {
                        CarInfo ci1 = ((CarInfo) o1);
                        CarInfo ci2 = ((CarInfo) o2);
                        theSame = theSame && (TextUtils.equals(ci1.getId(), ci2.getId()));
                    }
                    return theSame;
                }

                // Car, placeholder and bar rows are always reported unchanged, so a matched car
                // with the same id is not rebound; every other row is rebound when equals returns
                // false, as with a section object newly built in a callback or the banner rebuilt
                // on each call.
                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    Object o1 = previousItems.get(oldItemPosition);
                    Object o2 = items.get(newItemPosition);
                    return (o1 instanceof CarInfo) || (o1 instanceof EmptyHolderA) || (o1 instanceof BarItem) || o1.equals(o2);
                }
            }).dispatchUpdatesTo(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }


        // Every rebuild ends the refresh animation, so the first callback to arrive after a
        // pull-down stops the spinner even while other loads are still running.
        refreshLayout.finishRefresh();
    }

    /**
     * One binder per row class; every class that refreshItems can add has to be registered here,
     * including CarInfo for the interested cars. The banner binder receives cityCode as it is at
     * registration; later changes to the field are not passed to it again.
     */
    private void registerItemTypes() {
        adapter.register(EmptyHolderA.class, new AdvertAdapter(getActivity()));
        adapter.register(HomePageIntegrationBannerItem.class, new IntegrationBannerAdapter(getActivity(), cityCode));
        adapter.register(IntValueHolder.class, new ConcentrateCarAdapter(getActivity()));
        adapter.register(ObjectListHolder2.class, new QuickSearchLabelAdapter(getActivity()));
        adapter.register(BrandRecommendation.class, new BrandRecommendationAdapter(getActivity()));
        adapter.register(SeriesRecommendation.class, new SeriesRecommendationAdapter(getActivity()));
        adapter.register(BrowseHistory.class, new BrowseHistoryAdapter(getActivity()));
        adapter.register(HotStages.class, new HotStagesAdapter(getActivity()));
        adapter.register(GoldMedalCarInfoItem.class, new GoldMedalCarouselAdapter(getActivity()));
        adapter.register(TopicRecommendListHolder.class, new TopicRecommendationAdapter(getActivity()));
        adapter.register(BarItem.class, new BarItemAdapter());
        adapter.register(SuperSaleModel.class, new SuperSaleAdapter());
        adapter.register(CarInfo.class, new CarListAdapter(getActivity(), "猜你喜欢", true, true, getFragmentManager()));
    }

    /**
     * Works on local copies, so the fields keep their open sentinels. When both sides are open,
     * e.g. MIN_VALUE and MAX_VALUE, the banner gets 30000 and 50000; with priceMin 0 and priceMax
     * 80000 the upper bound is real, so the banner keeps 0 and 80000.
     */
    private void initBannerItem() {
        int priceMin = this.priceMin;
        int priceMax = this.priceMax;
        if (priceMin <= 0 && (priceMax <= 0 || priceMax == Integer.MAX_VALUE)) {
            priceMin = 30000;
            priceMax = 50000;
        }
        bannerItem = new HomePageIntegrationBannerItem(priceMin, priceMax);
    }

    /**
     * When no DNA range is saved, an open range is stored and persisted, so later reads, including
     * requestData's fallback, find a range instead of null.
     */
    private void updateDnaTextView() {
        Range range = DnaSettings.getInstance(CallalinConfig.getContext()).getDnaRange();
        if (range != null) {
            String dnaStr = DnaSettings.getInstance(getActivity()).formatRange(range.from, range.to, "万");
            dnaText.setText(dnaStr);
        } else {
            Range r = new Range(Integer.MIN_VALUE, Integer.MAX_VALUE);
            DnaSettings.getInstance(getActivity()).setDnaRange(r);
            DnaSettings.getInstance(getActivity()).save(getActivity());
            String dna = DnaSettings.getInstance(getActivity()).formatRange(r.from, r.to, "万");
            dnaText.setText(dna);
        }
    }

    private void initViews(View root) {
        topBar = root.findViewById(R.id.layout_homepage_top_bar);
        searchTopBar = root.findViewById(R.id.search_topbar);
        topBarDivider = root.findViewById(R.id.view_homepage_top_bar_divider);
        // Simple mode drops the top bar background and hides the search bar, and it also gets no
        // scroll listener below, so the top bar keeps its starting look.
        if (isSimpleMode) {
            topBar.setBackground(null);
        }
        searchTopBar.setVisibility(isSimpleMode ? View.GONE : View.VISIBLE);
        dnaText = (TextView) root.findViewById(R.id.dna_tv);
        cityText = (TextView) root.findViewById(R.id.city_tv);
        searchBox = (LinearLayout) root.findViewById(R.id.search_ll);
        searchIcon = (ImageView) root.findViewById(R.id.search_iv);
        searchText = (TextView) root.findViewById(R.id.search_tv);

        dnaText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        searchBox.setOnClickListener(this);

        cityText.setText(LocationManager.getInstance().getDistrict());
        // A location refresh is started only when no city has been saved; the city label is set
        // from LocationManager before that refresh completes.
        if (!CityManager2.getInstance().hasSavedCity()) {
            LocationManager.getInstance().refreshLocation(getActivity());
        }
        updateDnaTextView();
        // Starting look for an unscrolled list: a transparent bar, white-styled texts and icons,
        // and a dark status bar.
        applyTopBarAlpha(0);
        applyTopBarStyle(true);
        setStatusBarLight(false);

        // The top bar is padded by the status bar height so its content sits below the status bar.
        topBar.setPadding(topBar.getPaddingLeft(), ScreenUtils.getStatusBarHeight(), topBar.getPaddingRight(), topBar.getPaddingBottom());

        if (!isSimpleMode) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Opacity follows distance over the first visible child's height; with a 400
                    // pixel child and scrollY 100, alpha is 255 * 100 / 400 = 63. Past half that
                    // height, 200 pixels here, the bar switches to the black styling and a light
                    // status bar. A child height of zero or less returns early, which also avoids
                    // dividing by zero.
                    scrollY += dy;
                    View topView = recyclerView.getChildAt(0);
                    int topViewHeight = topView.getHeight();
                    if (topViewHeight <= 0) {
                        return;
                    }
                    int alpha = 255 * scrollY / topViewHeight;
                    applyTopBarAlpha(alpha);
                    applyTopBarStyle(scrollY < topViewHeight / 2);
                    setStatusBarLight(scrollY > topViewHeight / 2);
                    // During a pull-down the list sits at the top, so the accumulated offset and
                    // the top bar look are reset to the unscrolled state.
                    if (refreshLayout.getState() == RefreshState.PullDownToRefresh) {
                        scrollY = 0;
                        applyTopBarAlpha(0);
                        applyTopBarStyle(true);
                        setStatusBarLight(false);
                    }
                }
            });
        }
    }

    /**
     * Runs the first load: fills a missing city from LocationManager, settles the price range,
     * then requests every section without forcing.
     */
    @Override
    public void loadData() {
        if (StringUtils.isEmpty(cityCode) || StringUtils.isEmpty(cityName)) {
            cityCode = LocationManager.getInstance().getCity();
            cityName = LocationManager.getInstance().getDistrict();
        }

        // Both sides open means no price came from the arguments. Simple mode then takes prices
        // from the saved preference; the other mode copies the DNA range, scaled by 10000, and
        // leaves the fields open when no range is saved.
        if (priceMin <= 0 && (priceMax <= 0 || priceMax == Integer.MAX_VALUE)) {
            if (isSimpleMode) {
                loadPriceRange(true);
            } else {
                Range range = DnaSettings.getInstance(CallalinConfig.getContext()).getDnaRange();
                if (range != null) {
                    priceMin = range.from > 0 ? range.from * 10000 : Integer.MIN_VALUE;
                    priceMax = range.to > 0 && range.to != Integer.MAX_VALUE ? range.to * 10000 : Integer.MAX_VALUE;
                }
            }
        } else {
            // Prices given in the arguments are kept, but in simple mode the saved range is still
            // read and may trigger the price dialog.
            loadPriceRange(false);
        }

        requestData(false);
    }

    /**
     * 获取自定义价格区间推荐车的价格范围
     */
    private void loadPriceRange(boolean needGetRealPrice) {
        if (isSimpleMode) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(CallalinConfig.getContext());
            String bjPriceRange = sp.getString("bjPriceRange", null);
            int min, max;
            if (StringUtils.isNotEmpty(bjPriceRange)) {
                String[] spl = bjPriceRange.split("-");
                if (spl.length >= 2) {
                    try {
                        min = NumberUtils.parseInt(spl[0]);
                        max = NumberUtils.parseInt(spl[1]);
                        if (min <= 0) {
                            min = Integer.MIN_VALUE;
                        }
                        if (max <= 0) {
                            max = Integer.MAX_VALUE;
                        }
                        // A maximum not above the minimum, or both sides open, collapses to a
                        // fully open range, so later code never sees an inverted range.
                        if (max <= min
                                || (min == Integer.MIN_VALUE
                                && max == Integer.MAX_VALUE)) {
                            max = Integer.MAX_VALUE;
                            min = Integer.MIN_VALUE;
                        }
                    } catch (Exception e) {
                        Logger.error("Exception", e);
                        max = Integer.MAX_VALUE;
                        min = Integer.MIN_VALUE;
                    }
                } else {
                    max = Integer.MAX_VALUE;
                    min = Integer.MIN_VALUE;
                }
            } else {
                max = Integer.MAX_VALUE;
                min = Integer.MIN_VALUE;
            }
            // The previous range is read before the new one is saved, so the comparison below sees
            // whether the stored preference changed.
            Range r = DnaSettings.getInstance(getActivity()).getSimpleModeRange();
            final Range newRange = new Range(min, max);
            DnaSettings.getInstance(getActivity()).setSimpleModeRange(newRange);
            boolean firstOpen = CarDetailPrefs.getBoolean("key_first_open_integration_homepage", true);
            // The dialog shows on the first open, after which the flag is cleared, or whenever the
            // range differs from the one saved before; it is posted with a 500 ms delay.
            if (firstOpen || !r.equals(newRange)) {
                CarDetailPrefs.putBoolean("key_first_open_integration_homepage", false);
                ToastUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPriceDialog(newRange);
                    }
                }, 500L);
            }
            // Only when asked, the range is turned back into full prices: "3-5" gives 30000 and
            // 50000, and an open side becomes its sentinel. An inverted result falls back to a
            // fully open range.
            if (needGetRealPrice) {
                priceMin = min > 0 && min != Integer.MAX_VALUE ? min * 10000 : Integer.MIN_VALUE;
                priceMax = max > 0 && max != Integer.MAX_VALUE ? max * 10000 : Integer.MAX_VALUE;
                if (priceMin >= priceMax) {
                    priceMin = Integer.MIN_VALUE;
                    priceMax = Integer.MAX_VALUE;
                }
            }
        }
    }

    /**
     * Returns quietly when not in simple mode or when the activity is gone or finishing, which
     * matters because this runs after a delay. A null range falls back to 3 to 5.
     */
    private void showPriceDialog(Range range) {
        if (!isSimpleMode || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        RecommendCarDialog.newInstance(range == null ? new Range(3, 5) : range, cityCode, 1).show(getActivity().getSupportFragmentManager(), null);
    }

    private void applyTopBarAlpha(int alpha) {
        // Clamps to 0 through 255, so scroll values beyond the top view height, e.g. alpha 300,
        // give a fully opaque white bar.
        alpha = Math.min(Math.max(alpha, 0), 255);
        searchTopBar.setBackgroundColor(Color.argb(alpha, Color.red(0xffffffff), Color.green(0xffffffff), Color.blue(0xffffffff)));
        // The divider shows only once the bar is nearly opaque, at alpha 250 or more.
        if (alpha < 250) {
            topBarDivider.setVisibility(View.GONE);
        } else {
            topBarDivider.setVisibility(View.VISIBLE);
        }
        topBar.setBackgroundColor(Color.argb(alpha, Color.red(0xffffffff), Color.green(0xffffffff), Color.blue(0xffffffff)));
    }

    /**
     * True selects the white text, icon and search box resources, false the black ones; the scroll
     * listener passes true while less than half the top view has scrolled away.
     */
    private void applyTopBarStyle(boolean isTop) {
        if (isTop) {
            dnaText.setTextColor(getResources().getColor(R.color.optimus__top_bar_text_white_color));
            cityText.setTextColor(getResources().getColor(R.color.optimus__top_bar_text_white_color));
            dnaText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optimus__change_dna_white_icon), null);
            cityText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.optimus__location_white_icon), null, null, null);
            searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.optimus__homepage_search_white_icon));
            searchText.setTextColor(getResources().getColor(R.color.optimus__top_bar_search_box_text_white_color));
            searchBox.setBackground(getResources().getDrawable(R.drawable.optimus__top_bar_search_box_white_bg));
        } else {
            dnaText.setTextColor(getResources().getColor(R.color.optimus__top_bar_text_black_color));
            cityText.setTextColor(getResources().getColor(R.color.optimus__top_bar_text_black_color));
            dnaText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.optimus__change_dna_black_icon), null);
            cityText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.optimus__location_black_icon), null, null, null);
            searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.optimus__homepage_search_black_icon));
            searchText.setTextColor(getResources().getColor(R.color.optimus__top_bar_search_box_text_black_color));
            searchBox.setBackground(getResources().getDrawable(R.drawable.optimus__top_bar_search_box_black_bg));
        }
    }

    private void setStatusBarLight(boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Caches the last applied value so repeated scroll events make no calls; since the
            // field starts false, the initial call with false in initViews changes nothing.
            if (statusBarLight != light) {
                statusBarLight = light;
                ScreenUtils.setStatusBarLight(light, getActivity());
            }
        }
    }

    /**
     * Builds the request range in units of 10000 from the price fields. With priceMin 30000 and
     * priceMax MAX_VALUE the range is 3 to MAX_VALUE; with priceMin -1 from the arguments, -1 /
     * 10000 gives 0. When neither side is positive, the saved DNA range is used as is.
     */
    private void requestData(boolean force) {
        Range range;
        if (priceMin > 0 || priceMax > 0) {
            range = new Range(
                    priceMin != Integer.MIN_VALUE ? priceMin / 10000 : priceMin,
                    priceMax > 0 && priceMax != Integer.MAX_VALUE ? priceMax / 10000 : Integer.MAX_VALUE
            );
        } else {
            range = DnaSettings.getInstance(getActivity()).getDnaRange();
        }
        // The car count request uses an empty filter, a fixed code string and the current time as
        // its sequence id.
        filterPresenter.loadFilterCount(new FilterParam(), "000000", System.currentTimeMillis());

        homePagePresenter.loadLabels(false);
        homePagePresenter.checkThenLoadLabels(cityCode);

        // Brand and series use only the first entry selected in FilterStore, or -1 when nothing is
        // selected or the first entry has no id. Only these two loads receive the force flag.
        List<CarBrandInfo> brandInfos = FilterStore.getSelectedBrands();
        int brandId = CollectionUtils.isNotEmpty(brandInfos)
                && brandInfos.get(0).brand != null
                ? brandInfos.get(0).brand : -1;
        homePagePresenter.loadBrands(range, brandId, force);

        List<CarSerial> carSerials = FilterStore.getSelectedSeries();
        int seriesId = CollectionUtils.isNotEmpty(carSerials)
                && carSerials.get(0).series != null
                ? carSerials.get(0).series : -1;
        homePagePresenter.loadSerials(cityCode, seriesId, range, force);
        if (!isSimpleMode) {
            homePagePresenter.loadBrowseHistory();
        }
        homePagePresenter.loadConfig();
        homePagePresenter.loadHotStages(cityCode, range);
        homePagePresenter.loadRecommendCars(cityCode, range);
        homePagePresenter.loadCars(cityCode, range);
        homePagePresenter.loadMerchants(cityCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the search started in onClick: a chosen series opens a car list filtered to
        // that series, in simple mode through BuyCarListActivity, otherwise through a tabbed
        // start.
        if (requestCode == 1) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            CarSerial choosedSerial = (CarSerial) data.getExtras().get("__car_serial_choosed");
            if (choosedSerial != null) {
                FilterParam param = new FilterParam();
                param.setSeriesId(choosedSerial.series);
                param.setSeriesName(choosedSerial.seriesName);
                if (isSimpleMode) {
                    BuyCarListActivity.start(getActivity(), param, null, null);
                } else {
                    ActivityStateUtils.startWithTab(getActivity(), param, -1);
                }
            }
        } else if (requestCode == 2) {
            if (data != null) {
                cityCode = data.getStringExtra("RESULT_CITY_CODE");
                cityName = data.getStringExtra("RESULT_CITY_NAME");

                LocationManager.getInstance().saveLocation(cityCode, cityName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.search_ll) { //搜索
            StatisticsManager.onEvent(getActivity(), "ershouche-6", "点击 搜索");
            StatisticsManager.onEvent(getActivity(), "optimus", "首页-搜索");
            Intent intent = new Intent(getActivity(), CarSerialListActivity.class);
            startActivityForResult(intent, 1);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } else if (id == R.id.city_tv) { //选择地址
            if (getActivity() == null) {
                return;
            }
            StatisticsManager.onEvent(getActivity(), "ershouche-6", "点击 首页-城市切换");
            StatisticsManager.onEvent(getActivity(), "optimus", "首页-城市切换");
            //选择城市
            Intent intent = new Intent(getActivity(), SelectCityStartupActivity.class);
            intent.putExtra("EXTRA_SHOW_WHOLE_COUNTRY", true);
            intent.putExtra("EXTRA_SHOW_LOCATION_DIALOG", false);
            intent.putExtra("EXTRA_SHOW_WHOLE_PROVINCE", true);
            intent.putExtra("EXTRA_ONLY_SHOW_CITY", false);
            intent.putExtra("EXTRA_SHOW_RECENT_CITIES", true);
            startActivityForResult(intent, 2);
        } else if (id == R.id.dna_tv) { // DNA
            Logger.debug(logTag, "选择dna");
            StatisticsManager.onEvent(getActivity(), "ershouche-6", "点击 价格区间切换");
            StatisticsManager.onEvent(getActivity(), "optimus", "首页-DNA");
            DnaCollectActivity.start(getActivity(), true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Unregistering is wrapped so that an exception from either call is logged instead of
            // thrown; if the first call throws, the second is skipped.
            try {
                getActivity().unregisterReceiver(dnaReceiver);
                LocalBroadcastManager.getInstance(CallalinConfig.getContext()).unregisterReceiver(favorBrowseReceiver);
            } catch (Exception e) {
                Logger.error(logTag, "Unregister exception", e);
            }
        }
        // Runs even without an activity, so the city listener is always removed.
        CityManager2.getInstance().removeListener(cityChangeListener);
    }

    /**
     * Clears the super sale section and rebuilds the list, which drops that row; the other show
     * methods below only log.
     */
    @Override
    public void showLoading(String s) {
        Logger.info(logTag, "onGetSuperSaleError");
        superSale = null;
        refreshItems();
    }

    @Override
    public void showToast(String s) {
        Logger.info(logTag, "onGetBrandRecommendationError() called with: message = [" + s + "]");
    }

    @Override
    public void showNotice(String s) {
        Logger.info(logTag, "onGetBrowseHistoryError() called with: message = [" + s + "]");
    }

    @Override
    public void showError(String s) {
        Logger.info(logTag, "onGetHotStagesError() called with: message = [" + s + "]");
    }

    @Override
    public void showDialog(String s) {
        Logger.info(logTag, "onGetTopicRecommendationError() called with: message = [" + s + "]");
    }

    @Override
    public void showMessage(String s) {
        Logger.info(logTag, "onGetInterestedCarError() called with: message = [" + s + "]");
    }

    @Override
    public void showPrompt(String s) {
        Logger.info(logTag, "onGetLabelListError() called with: s = [" + s + "]");
    }

    @Override
    public void showWarning(String s) {
        Logger.info(logTag, "onGetSeriesRecommendationError() called with: message = [" + s + "]");
    }

    @Override
    public void showInfo(String s) {
        // Intentionally ignored.
    }

    @Override
    public String getStatName() {
        return "页面：底部导航－首页";
    }

    @Override
    public void onGetCarCountFailed() {
        Logger.info(logTag, "Get car count failed");
    }

    @Override
    public void onGetCarCount(int count, long sequenceID) {
        Logger.info(logTag, "Get count: " + count);
        if (carCountItem == null) {
            carCountItem = new IntValueHolder();
        }
        carCountItem.setValue(count);
        refreshItems();
    }

    @Override
    public void onTopicRecommendationLoaded(TopicRecommendListHolder topics) {
        Logger.info(logTag, "onGetTopicRecommendation");
        topicRecommendation = topics;
        refreshItems();
    }

    @Override
    public void onCarsLoaded(List<CarInfo> cars) {
        // Wraps the cars in a super sale row, which refreshItems adds only if the list is
        // non-empty.
        superSale = new SuperSaleModel(cars);
        refreshItems();
    }

    @Override
    public void onGoldMedalMerchantsLoaded(List<GoldMedalMerchantEntity> productEntities) {
        // A non-empty merchant list here hides the hot stages section on the next rebuild.
        goldMedalItem = new GoldMedalCarInfoItem(productEntities);
        refreshItems();
    }

    @Override
    public void onCarBrandsLoaded(List<CarBrandInfo> brands) {
        Logger.info(logTag, "onGetBrandRecommendation");
        brandRecommendation = new BrandRecommendation(brands);
        refreshItems();
    }

    @Override
    public void onLabelListLoaded(ObjectListHolder2 labelList) {
        Logger.info(logTag, "onGetLabelList");
        labelListItem = labelList;
        refreshItems();
    }

    @Override
    public void onHotStagesLoaded(@NonNull HotStages ticketList) {
        Logger.info(logTag, "onGetHotStages");
        hotStages = ticketList;
        refreshItems();
    }

    @Override
    public void onCarSerialStatsLoaded(List<CarSerialStats> serialList) {
        Logger.info(logTag, "onGetSeriesRecommendation");
        seriesRecommendation = new SeriesRecommendation(serialList);
        refreshItems();
    }

    @Override
    public void onBrowseHistoryLoaded(BrowseHistory browseCars) {
        Logger.info(logTag, "onGetBrowseHistory");
        browseHistory = browseCars;
        refreshItems();
    }

    @Override
    public void onCarsAppended(List<CarInfo> carInfo) {
        Logger.info(logTag, "onGetInterestedCar");
        interestedCars = carInfo;
        refreshItems();
    }
}
