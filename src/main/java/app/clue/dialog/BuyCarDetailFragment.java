/*
 * Builds a lazily loaded car-detail screen. newInstance packs the launch Uri's query parameters
 * and the car into arguments, and initArguments reads them back. createContentView then wires the
 * top bar, the bottom action bar, a multi-type RecyclerView, a local broadcast receiver and four
 * presenters. loadData asks those presenters for same-price, same-series, similar and city-ranking
 * cars; their callbacks store trimmed lists or ranking numbers in fields and call refreshItems,
 * which rebuilds the whole list from that shared state and diffs it against the previous one. The
 * isSold flag decides which bars are shown and which sections the list holds, and scrolling
 * switches the top bar between a transparent and a white style.
 */
package app.clue.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.utils.Logger;
import app.core.util.ScreenUtils;
import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import app.util.HandlerUtils;
import app.core.util.StringUtils;
import app.buycar.detail.binder.BuyCarDetailHeaderBinder;
import app.buycar.detail.binder.CarArchivesViewBinder;
import app.buycar.detail.binder.BuyCarReminderViewBinder;
import app.buycar.detail.binder.CarItem;
import app.buycar.detail.binder.CarImageAdapter;
import app.buycar.detail.binder.CityRankingBinder;
import app.buycar.detail.binder.DetectInfoAdapter;
import app.buycar.detail.binder.BargainAdapter;
import app.buycar.detail.binder.MerchantAdapter;
import app.buycar.detail.binder.MoreImageAdapter;
import app.buycar.detail.binder.ReportCarAdapter;
import app.buycar.detail.binder.SameCarPriceAdapter;
import app.buycar.detail.binder.SameCarSeriesAdapter;
import app.buycar.detail.binder.SellerDescriptionAdapter;
import app.buycar.detail.binder.SellerLocationAdapter;
import app.buycar.detail.binder.SimilarCarRecommendAdapter;
import app.home.banner.BarItemAdapter;
import app.home.banner.CarListAdapter;
import app.carlist.model.CarDetailHolder;
import app.carlist.model.CarDetailItem;
import app.carlist.model.CarInfoHolder;
import app.carlist.model.CarItemHolder;
import app.carlist.model.DefaultStringHolder;
import app.carlist.model.SelectableCarInfo;
import app.car.remote.CarListApiImpl;
import app.car.remote.RankingSourceImpl;
import app.car.remote.SearchCarSourceImpl;
import app.car.remote.SellerCarSourceImpl;
import app.core.util.ToastUtils;
import app.format.price.ActivityStateUtils;
import app.format.price.CarDetailPrefs;
import app.format.price.SpanTextBuilder;
import app.favorite.sync.FavoriteSyncManager;
import app.favorite.sync.LocationManager;
import app.favorite.sync.ResultCallback;
import app.core.base.LazyStateFragment;
import app.clue.dialog.callback.CityRankingCallback;
import app.clue.dialog.callback.RankingCallback;
import app.clue.dialog.callback.SamePriceCallback;
import app.clue.dialog.callback.SameSeriesCallback;

import app.image.ImageLoader;
import app.core.statistics.StatisticsManager;
import app.compare.CompareManager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.compare.CompareActivity;
import cn.callalin.drunkremind.android.lib.detail.CarOwnerNewsActivity;
import cn.callalin.drunkremind.android.lib.detail.presenter.CityRankingPresenter;
import cn.callalin.drunkremind.android.lib.detail.presenter.SamePricePresenter;
import cn.callalin.drunkremind.android.lib.detail.presenter.SameSeriesPresenter;
import cn.callalin.drunkremind.android.lib.detail.presenter.SimilarPresenter;
import cn.callalin.drunkremind.android.lib.detail.viewbinder.MoreImageItem;
import cn.callalin.drunkremind.android.lib.model.entity.BarItem;
import cn.callalin.drunkremind.android.lib.model.entity.BuyCarReminderItem;
import cn.callalin.drunkremind.android.lib.model.entity.CarArchivesItem;
import cn.callalin.drunkremind.android.lib.model.entity.DetectInfoItem;
import cn.callalin.drunkremind.android.lib.model.entity.MerchantItem;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.lib.model.entity.RankingItem;
import cn.callalin.drunkremind.android.lib.model.entity.SellerDescriptionItem;
import cn.callalin.drunkremind.android.lib.model.entity.SellerLocationItem;
import cn.callalin.drunkremind.android.lib.widget.CompareButton;
import cn.callalin.drunkremind.android.model.CarImage;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.utils.EntranceUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Receives results from the presenters and the query-config flow. Only onRankingLoaded,
 * onCityRankingLoaded, onSamePriceCarsLoaded, onSameSeriesCarsLoaded and onConfigReady change
 * anything; the failure and message callbacks have empty bodies.
 */
public class BuyCarDetailFragment extends LazyStateFragment implements
        SamePriceCallback,
        CityRankingCallback,
        SameSeriesCallback,
        RankingCallback,
        QueryConfigListener {

    /**
     * Called by updateStatusBar each time the status-bar style is applied while an activity is
     * attached; the listener can read statusBarLight to learn the new style.
     */
    public interface StatusBarListener {
        void onStatusBarChanged();
    }

    /**
     * Last value passed to updateStatusBar: true for the white top-bar state, false for the
     * transparent state.
     */
    public boolean statusBarLight;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MultiTypeAdapter adapter;
    /**
     * List currently held by the adapter. refreshItems swaps in a new Items on every call and
     * keeps the previous one only long enough to diff against it.
     */
    public Items items;
    /**
     * Created once and then reused, so that each rebuild puts the same header object back at
     * position 0. Its selected flag mirrors isSold.
     */
    public SelectableCarInfo headerItem;
    public CarArchivesItem archivesItem;
    public SellerDescriptionItem sellerDescriptionItem;
    public RankingItem rankingItem;
    public MerchantItem merchantItem;
    public DetectInfoItem detectInfoItem;
    public CarItemHolder cityRankingHeaderItem;
    /**
     * At most six cars, set by onCityRankingLoaded; shown only when the car is sold.
     */
    public List<CarInfo> cityRankingCars;
    public CarDetailHolder sameSeriesHeaderItem;
    /**
     * At most three cars, set by onSameSeriesCarsLoaded; shown only when the car is not sold.
     */
    public List<CarInfo> sameSeriesCars;
    public CarInfoHolder samePriceHeaderItem;
    /**
     * At most three cars, set by onSamePriceCarsLoaded; shown only when the car is not sold.
     */
    public List<CarInfo> samePriceCars;
    public DefaultStringHolder footerItem;
    public CarItem consultItem;
    public BuyCarReminderItem reminderItem;

    public SamePricePresenter samePricePresenter;
    public SameSeriesPresenter sameSeriesPresenter;
    public SimilarPresenter similarPresenter;
    public CityRankingPresenter cityRankingPresenter;

    /**
     * Both values are set by onRankingLoaded; the ranking section appears only when rankingTotal
     * is greater than 2.
     */
    public int rankingTotal;
    public int rankingPosition;

    public StatusBarListener statusBarListener;

    public CarInfo carInfo;

    public int statusBarHeight;

    public LinearLayout topBar;
    public LinearLayout statusBar;
    public TextView titleView;
    public ImageView backButton;
    public ImageView shareButton;
    public CompareButton compareButton;
    public LinearLayout bottomBar;
    public TextView favoriteButton;
    public TextView reducePriceButton;
    public TextView reservationButton;
    public TextView bargainButton;
    public TextView callButton;
    /**
     * Read from the activity in createContentView; when false, initTopBar starts with the white
     * back arrow.
     */
    public boolean statusBarLightEnabled = false;
    /**
     * Starts from the launch argument, and checkSoldStatus can only turn it on. It must be final
     * before initTopBar, initBottomBar and refreshItems run.
     */
    public boolean isSold = false;
    public boolean favorited;
    public TextView tipsView;
    /**
     * Set by the bargain and call button flows. Once true, the delayed consult dialog no longer
     * opens.
     */
    public boolean bargainRequested = false;
    public BarItem photoTitleItem = new BarItem("车辆实拍", true);
    /**
     * Its expanded flag decides whether refreshItems lists every photo or only the first three. A
     * toggle replaces the object rather than changing it.
     */
    public MoreImageItem moreImageItem = new MoreImageItem(false);
    public ImageView carOwnerNewsButton;

    /**
     * Shows the hint only when the car's createTime is at least one full day in the past. The
     * number shown is days times a random factor from 8 to 14, because nextInt(7) gives 0 to 6 and
     * 8 is added. For a car listed 3 days ago it falls between 24 and 42. The hint hides itself
     * after 8 seconds, or at once when tapped.
     */
    public Runnable showPriceHintTask = new Runnable() {
        @Override
        public void run() {
            // A missing car or createTime becomes 0, which takes the early return below.
            long createTime = carInfo != null && carInfo.createTime != null ? carInfo.createTime : 0;
            if (createTime <= 0) {
                return;
            }
            long elapsedMillis = System.currentTimeMillis() - createTime;
            // toDays truncates, so anything under 24 hours gives 0 and no hint.
            long days = TimeUnit.MILLISECONDS.toDays(elapsedMillis);
            if (days <= 0) {
                return;
            }

            if (tipsView != null) {
                long count = days * (new Random().nextInt(7) + 8);
                SpanTextBuilder stb = new SpanTextBuilder();
                stb.append("此车已有");
                stb.appendColored(String.valueOf(count), "#ffb800");
                stb.append("人关注，预计很快售出 建议尽快电话咨询");
                tipsView.setText(stb);
                // Cancelling a running fade-out and resetting alpha makes a hint that is shown
                // again while still fading fully visible.
                tipsView.animate().cancel();
                tipsView.setAlpha(1);
                tipsView.setVisibility(View.VISIBLE);

                HandlerUtils.postDelayed(hidePriceHintTask, 8000);
                tipsView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatisticsManager.logEvent(v.getContext(), "ershouche-6", "点击 车源详情-咨询浮窗引导");
                                // Tapping the hint runs the call button's own click flow, then
                                // removes the hint.
                                callButton.performClick();
                                // The pending delayed hide is removed before hiding now, so the
                                // hide task does not run a second time 8 seconds later.
                                HandlerUtils.removeCallbacks(hidePriceHintTask);
                                hidePriceHintTask.run();
                            }
                        }
                );
            }
        }
    };

    /**
     * Fades the hint to alpha 0 and only sets it GONE in the end action. The click listener is
     * cleared at once, so taps during the fade do nothing.
     */
    public Runnable hidePriceHintTask = new Runnable() {
        @Override
        public void run() {
            if (tipsView != null) {
                tipsView.animate().alpha(0).withEndAction(
                        new Runnable() {
                            @Override
                            public void run() {
                                tipsView.setVisibility(View.GONE);
                            }
                        }
                ).start();
                tipsView.setOnClickListener(null);
            }
        }
    };
    /**
     * Posted by loadData with a 30-second delay. It is skipped when the fragment has lost its
     * activity or fragment manager, or when the user already went through the bargain or call
     * flow.
     */
    public Runnable showConsultDialogTask = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && getFragmentManager() != null && !bargainRequested) {
                PhoneConsultDialog.newInstance(carInfo).show(
                        getFragmentManager(), null
                );
            }
        }
    };

    /**
     * Each query parameter of the Uri is stored as a string argument next to the two reserved
     * keys. For a repeated key, getQueryParameter returns the first value. A null Uri leaves only
     * the car and the sold flag.
     */
    public static BuyCarDetailFragment newInstance(Uri uri, CarInfo carInfo, boolean isFormSoldCarList) {
        Bundle args = new Bundle();
        if (uri != null) {
            for (String key : uri.getQueryParameterNames()) {
                args.putString(key, uri.getQueryParameter(key));
            }
        }
        args.putParcelable("_car_info", carInfo);
        args.putBoolean("_from_sold_car_list", isFormSoldCarList);
        BuyCarDetailFragment fragment = new BuyCarDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The keys must match those written in newInstance; a missing sold flag counts as not sold.
     */
    @Override
    public void initArguments(Bundle arguments) {
        carInfo = arguments.getParcelable("_car_info");
        isSold = arguments.getBoolean("_from_sold_car_list", false);
    }

    /**
     * Opens the free-call dialog. The call button reaches it after its config fetch, and nothing
     * is shown without a car or a fragment manager.
     */
    @Override
    public void onConfigReady(@NotNull QueryConfig config) {
        if (carInfo == null || getFragmentManager() == null) {
            return;
        }
        ClueFreeCallDialog.newInstance(carInfo, config).show(getFragmentManager(), null);
    }

    /**
     * Order matters here. checkSoldStatus must run before initTopBar and initBottomBar because
     * both read isSold. The adapter must exist, and registerViewBinders must run, before
     * refreshItems, because refreshItems hands item types to the adapter.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        statusBarLightEnabled = ActivityStateUtils.isStatusBarLight(getActivity());
        View view = inflater.inflate(R.layout.optimus__buy_car_detail_fragment, container, false);
        // Resets a stored pager index to 0 each time the view is created.
        CarDetailPrefs.putInt("key_buy_car_detail_viewpager_index", 0);
        checkSoldStatus();
        backButton = view.findViewById(R.id.back_iv);
        titleView = view.findViewById(R.id.tv_top_title);
        shareButton = view.findViewById(R.id.share_iv);
        compareButton = view.findViewById(R.id.layout_car_detail_compare);
        bottomBar = view.findViewById(R.id.bottom_ll);
        favoriteButton = view.findViewById(R.id.favorite_tv);
        reducePriceButton = view.findViewById(R.id.reduce_price_tv);
        reservationButton = view.findViewById(R.id.reservation_tv);
        bargainButton = view.findViewById(R.id.bargain_tv);
        callButton = view.findViewById(R.id.call_tv);
        topBar = view.findViewById(R.id.ll_status_top_bar);
        statusBar = view.findViewById(R.id.ll_status_bar);
        recyclerView = view.findViewById(R.id.recyclerview);
        tipsView = view.findViewById(R.id.tv_buy_car_detail_tips);
        carOwnerNewsButton = view.findViewById(R.id.iv_car_owner_news);

        initTopBar();
        initBottomBar();

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        recyclerView.setAdapter(adapter);
        compareButton.setIconColor(Color.WHITE);

        // The owner-news button keeps its layout visibility until the image loads, and becomes
        // visible only on success. Returning false from both callbacks lets the image loader
        // handle the result as usual.
        ImageLoader.display(
                carOwnerNewsButton,
                "http://images.example/ershouche/2018/07/23/16/09ac69beb31449a48528c8a5a63a9155.jpeg",
                new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        carOwnerNewsButton.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }
                }
        );

        registerViewBinders();
        refreshItems();

        // The receiver is registered on the application context only when an activity is attached;
        // onDestroyView unregisters it under the same check.
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.callalin.android.favorite.ADD_SUCCESS");
            intentFilter.addAction("cn.callalin.android.favorite.DELETE_SUCCESS");
            intentFilter.addAction("cn.callalin.android.browsehistory.ADD_SUCCESS");
            intentFilter.addAction("cn.callalin.android.browsehistory.DALETE_SUCCESS");
            LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(favoriteReceiver, intentFilter);
        }

        // Each presenter is attached to this fragment so its results arrive through the callback
        // methods below; loadData starts the requests.
        samePricePresenter = new SamePricePresenter(new SearchCarSourceImpl());
        samePricePresenter.attachView(this);
        sameSeriesPresenter = new SameSeriesPresenter(new SellerCarSourceImpl());
        sameSeriesPresenter.attachView(this);
        similarPresenter = new SimilarPresenter(new CarListApiImpl());
        similarPresenter.attachView(this);
        cityRankingPresenter = new CityRankingPresenter(new RankingSourceImpl());
        cityRankingPresenter.attachView(this);

        EntranceUtils.recordEntrance(2, EntranceUtils.EntranceNode.车辆详情);


        return view;
    }

    /**
     * status2 values 2, 3, 4 and 9 mark the car sold. Any other value leaves isSold as the launch
     * argument set it, and a missing car changes nothing.
     */
    public final void checkSoldStatus() {
        if (carInfo == null) {
            return;
        }
        switch (carInfo.status2) {
            case 2:
            case 3:
            case 4:
            case 9:
                isSold = true;
                break;
        }
    }

    /**
     * The whole bar is hidden for a sold car, although its listeners are still wired. Every action
     * except favorite first fetches a QueryConfig for the car with its own numeric type, then
     * opens a dialog in the child fragment manager.
     */
    public final void initBottomBar() {
        bottomBar.setVisibility(isSold ? View.GONE : View.VISIBLE);
        refreshFavoriteState();
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.logEvent(CallalinConfig.getContext(), "ershouche-6", "点击 车源详情-收藏");
                toggleFavorite();
            }
        });
        reducePriceButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Fetch type 11 opens the submit dialog in mode 1; reservation uses 12 and mode 2,
                // bargain uses 13 and mode 3.
                QueryConfigFetcher.fetch(carInfo.getId(), 11, new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onConfigFetched(@NotNull QueryConfig config) {
                        StatisticsManager.logEvent(CallalinConfig.getContext(), "ershouche-6", "点击车源详情-降价通知");
                        ClueSubmitDialog.newInstance(1, carInfo, config)
                                .show(getChildFragmentManager(), null);
                    }
                });
            }
        });
        reservationButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                QueryConfigFetcher.fetch(carInfo.getId(), 12, new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onConfigFetched(QueryConfig config) {
                        StatisticsManager.logEvent(CallalinConfig.getContext(), "ershouche-6", "点击车源详情-预约");
                        // The reservation dialog is shown only while the activity is attached and
                        // not finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ClueSubmitDialog.newInstance(2, carInfo, config).show(getChildFragmentManager(), null);
                        }
                    }
                });
            }
        });
        bargainButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                QueryConfigFetcher.fetch(carInfo.getId(), 13, new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onConfigFetched(@NotNull QueryConfig config) {
                        // Marking the bargain request stops the delayed consult dialog from
                        // opening later.
                        bargainRequested = true;
                        StatisticsManager.logEvent(CallalinConfig.getContext(), "ershouche-6", "点击车源详情-帮您砍价");
                        ClueSubmitDialog.newInstance(3, carInfo, config)
                                .show(getChildFragmentManager(), null);
                    }
                });
            }
        });
        callButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View v) {
                QueryConfigFetcher.fetch(carInfo.getId(), 14, new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onConfigFetched(@NotNull QueryConfig config) {
                        // The call flow counts as a request too, so the delayed consult dialog
                        // stays closed, and the free-call dialog opens through onConfigReady.
                        bargainRequested = true;
                        StatisticsManager.logEvent(v.getContext(), "ershouche-6", "点击车源详情-免费电话");
                        onConfigReady(config);
                    }
                });
            }
        });
    }

    /**
     * Reads the system status_bar_height dimension by name and sizes the spacer view to it, so the
     * top bar sits below the status bar. The title text is set but kept transparent until the list
     * scrolls.
     */
    public final void initTopBar() {
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        statusBar.getLayoutParams().height = statusBarHeight;
        Logger.debug("optimus", "车源详情页状态栏高度statusBarHeight=" + statusBarHeight);
        topBar.setBackgroundColor(Color.TRANSPARENT);
        if (carInfo != null) {
            // The title is short name, a space, then either the year with the model-year marker
            // and a space, or a single space, then the model name. Without a year this gives two
            // spaces between name and model.
            titleView.setText(carInfo.getDisplayShortName() + " " + (carInfo.year != null ? carInfo.year + "款 " : " ") + carInfo.modelName);
        }
        titleView.setTextColor(Color.TRANSPARENT);
        if (!statusBarLightEnabled) {
            backButton.setImageResource(R.drawable.optimus__back_white_arrow);
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.logEvent(CallalinConfig.getContext(), "ershouche-6", "点击 车源详情-分享");
                share();
            }
        });

        // For a sold car the compare entry is hidden and has no listener. Otherwise a tap adds the
        // car to the compare list if its id is not there yet, then opens the compare screen.
        if (isSold) {
            compareButton.setOnClickListener(null);
            compareButton.setVisibility(View.GONE);
        } else {
            compareButton.setVisibility(View.VISIBLE);
            compareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (carInfo != null && getActivity() != null) {
                        StatisticsManager.logEvent(v.getContext(), "ershouche-6", "点击 车源详情-头部-对比入口");
                        if (!CompareManager.getInstance().contains(carInfo.getId())) {
                            CompareManager.getInstance().add(carInfo);
                        }
                        startActivity(new Intent(getActivity(), CompareActivity.class));
                    }
                }
            });
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        carOwnerNewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetch type 4 must finish before the owner-news screen opens, because that screen
                // needs the fetched config.
                QueryConfigFetcher.fetch(carInfo.getId(), 4, new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onConfigFetched(@NotNull QueryConfig config) {
                        StatisticsManager.logEvent(getContext(), "ershouche-6", "点击车源详情-车主消息");
                        CarOwnerNewsActivity.start(getActivity(), carInfo, config);
                    }
                });
            }
        });

        // While the header row is first visible, the absolute top offset of the first child
        // measures how far the list has scrolled. Up to 257 dp, converted by DensityUtils, the bar
        // stays transparent with white icons and a dark status bar. Beyond that, or once the
        // header has scrolled away, the bar turns white with grey icons, a black title and a light
        // status bar.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager == null) {
                    return;
                }
                // The child-count check keeps getChildAt(0) from being called on an empty list.
                if (layoutManager.findFirstVisibleItemPosition() == 0 && recyclerView.getChildCount() > 0) {
                    View child = recyclerView.getChildAt(0);
                    int offset = child.getTop();
                    int absOffset = Math.abs(offset);
                    Logger.debug("optimus", "车源详情页recycleView滑动的距离, absOffset" + absOffset);
                    if (absOffset <= DensityUtils.dip2px(257.0F)) {
                        //下滑距离较短
                        topBar.setBackgroundColor(Color.TRANSPARENT);
                        titleView.setTextColor(Color.TRANSPARENT);
                        backButton.setImageResource(R.drawable.optimus__back_white_arrow);
                        shareButton.setImageResource(R.drawable.optimus__car_detail_share);
                        compareButton.setIconColor(Color.WHITE);
                        updateStatusBar(false);
                        Logger.debug("optimus", "车源详情页recycleView滑动的距离, absOffset" + absOffset + "顶部top设置为透明色");
                    } else {
                        backButton.setImageResource(R.drawable.optimus__back_grey_arrow);
                        shareButton.setImageResource(R.drawable.optimus__car_detail_grey_share);
                        compareButton.setIconColor(Color.parseColor("#333333"));
                        topBar.setBackgroundColor(getResources().getColor(R.color.optimus__white));
                        titleView.setTextColor(getResources().getColor(R.color.optimus__black));
                        updateStatusBar(true);
                        Logger.debug("optimus", "车源详情页recycleView滑动的距离, absOffset" + absOffset + "顶部top设置为白色");
                    }
                } else {
                    backButton.setImageResource(R.drawable.optimus__back_grey_arrow);
                    shareButton.setImageResource(R.drawable.optimus__car_detail_grey_share);
                    compareButton.setIconColor(Color.parseColor("#333333"));
                    titleView.setTextColor(getResources().getColor(R.color.optimus__black));
                    topBar.setBackgroundColor(getResources().getColor(R.color.optimus__white));
                    updateStatusBar(true);
                    Logger.debug("optimus", "车源详情页recycleView滑动的距离顶部top设置为白色");
                }
            }

        });
        // The screen starts in the transparent style, matching an unscrolled list.
        updateStatusBar(false);
    }

    /**
     * Rebuilds the full list from the fields in a fixed order. A sold car gets the header plus an
     * optional city-ranking block. An unsold car gets, in order: header, archives, merchant or
     * seller description, ranking, location, inspection, photos, consult, reminders, same-series,
     * same-price and footer, each only when its data exists.
     */
    public final void refreshItems() {
        Items oldItems = items;
        items = new Items();
        if (headerItem == null) {
            headerItem = new SelectableCarInfo();
        }
        headerItem.setSelected(isSold);
        headerItem.setCar(carInfo);
        items.add(headerItem);
        if (isSold) {
            if (CollectionUtils.isNotEmpty(cityRankingCars)) {
                if (cityRankingHeaderItem == null) {
                    cityRankingHeaderItem = new CarItemHolder(carInfo);
                }
                items.add(cityRankingHeaderItem);
                items.addAll(cityRankingCars);
            }
        } else {
            if (archivesItem == null) {
                archivesItem = new CarArchivesItem();
            }
            archivesItem.setCarInfo(carInfo);
            items.add(archivesItem);
            // merchantItem is rebuilt on every call, and its hasData decides between the merchant
            // section and the seller description. The same check adds the inspection section
            // further down only when there is no merchant data.
            merchantItem = new MerchantItem(carInfo);
            if (merchantItem.hasData()) {
                items.add(merchantItem);
                sellerDescriptionItem = null;
            } else {
                if (sellerDescriptionItem == null) {
                    sellerDescriptionItem = new SellerDescriptionItem();
                }
                sellerDescriptionItem.setCarInfo(carInfo);
                items.add(sellerDescriptionItem);
            }
            // A ranking of at least three is needed; a total of 3 with position 1 is shown, while
            // a total of 2 is left out.
            if (rankingTotal > 2) {
                rankingItem = new RankingItem();
                rankingItem.setId(carInfo.getId());
                rankingItem.setStar(carInfo.star);
                rankingItem.setRanking(rankingPosition);
                rankingItem.setTotal(rankingTotal);
                items.add(rankingItem);
            }
            // The location row needs seller info with a non-empty address, latitude and longitude.
            if (carInfo.sellerInfo != null
                    && StringUtils.isNotEmpty(carInfo.sellerInfo.address)
                    && StringUtils.isNotEmpty(carInfo.sellerInfo.lat)
                    && StringUtils.isNotEmpty(carInfo.sellerInfo.lng)) {
                items.add(new SellerLocationItem(carInfo));
            }
            if (!merchantItem.hasData()) {
                if (detectInfoItem == null) {
                    detectInfoItem = new DetectInfoItem();
                }
                detectInfoItem.setCarInfo(carInfo);
                items.add(detectInfoItem);
            }


            // Photos: 5 images while collapsed give the title, images 0 to 2 and the more item.
            // Expanded, they give the title, all 5 images and the more item, which can collapse
            // them again. With 3 or fewer images no more item is added.
            if (CollectionUtils.isNotEmpty(carInfo.carImages)) {
                items.add(photoTitleItem);
                int max = carInfo.carImages.size();
                if (moreImageItem == null) {
                    moreImageItem = new MoreImageItem(false);
                }
                if (!moreImageItem.isExpanded()) {
                    max = Math.min(3, max);
                }
                for (int i = 0; i < max; i++) {
                    items.add(carInfo.carImages.get(i));
                }
                if (carInfo.carImages.size() > 3) {
                    items.add(moreImageItem);
                }
            }
            if (consultItem == null) {
                consultItem = new CarItem(carInfo);
            }
            items.add(consultItem);
            if (carInfo != null && CollectionUtils.isNotEmpty(carInfo.reminderInfoList)) {
                reminderItem = new BuyCarReminderItem(carInfo);
                items.add(reminderItem);
            }
            if (CollectionUtils.isNotEmpty(sameSeriesCars)) {
                if (sameSeriesHeaderItem == null) {
                    sameSeriesHeaderItem = new CarDetailHolder(carInfo);
                }
                items.add(sameSeriesHeaderItem);
                items.addAll(sameSeriesCars);
            }

            if (CollectionUtils.isNotEmpty(samePriceCars)) {
                if (samePriceHeaderItem == null) {
                    samePriceHeaderItem = new CarInfoHolder(carInfo);
                }
                items.add(samePriceHeaderItem);
                items.addAll(samePriceCars);
            }

            // The footer is reused unless it is missing or its text is empty; then it is rebuilt
            // from the car id.
            if (footerItem == null || StringUtils.isEmpty(footerItem.getText())) {
                footerItem = new DefaultStringHolder(carInfo.id);
            }
            items.add(footerItem);
        }

        // The adapter receives the new list before the diff, so the change notifications from
        // dispatchUpdatesTo describe moves to data the adapter already holds. The first call has
        // no old list and falls back to notifyDataSetChanged.
        adapter.setItems(items);
        if (oldItems != null) {
            // calculateDiff runs on the calling thread before dispatching, so the whole comparison
            // finishes inside refreshItems.
            DiffUtil.calculateDiff(new DiffUtil.Callback() {

                @Override
                public int getOldListSize() {
                    return oldItems.size();
                }

                @Override
                public int getNewListSize() {
                    return items.size();
                }

                // Items of different classes never match. CarInfo rows match by id and CarImage
                // rows by equals; any other pair of the same class, such as the single header or
                // archives item, counts as the same item. Out-of-range positions return false.
                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    if (oldItemPosition < 0
                            || oldItemPosition >= oldItems.size()
                            || newItemPosition < 0
                            || newItemPosition >= items.size()) {
                        return false;
                    }
                    Object oldItem = oldItems.get(oldItemPosition);
                    Object newItem = items.get(newItemPosition);
                    boolean same = oldItem.getClass() == newItem.getClass();
                    if (same && oldItem instanceof CarInfo && newItem instanceof CarInfo) {
                        same = TextUtils.equals(((CarInfo) oldItem).getId(), ((CarInfo) newItem).getId());
                    } else if (same && oldItem instanceof CarImage) {
                        same = oldItem.equals(newItem);
                    }
                    return same;
                }

                // CarInfo, CarDetailItem and SelectableCarInfo rows always report unchanged
                // contents, so a matched row of those types is not rebound by the diff. Other rows
                // are compared with equals.
                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    Object oldItem = oldItems.get(oldItemPosition);
                    Object newItem = items.get(newItemPosition);
                    return oldItem instanceof CarInfo
                            || oldItem instanceof CarDetailItem
                            || oldItem instanceof SelectableCarInfo
                            || oldItem.equals(newItem);
                }
            }).dispatchUpdatesTo(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Any of the four actions, matched without regard to case, rebinds every row and then queries
     * the favorite state again. Intents arriving before the adapter exists are ignored.
     */
    public BroadcastReceiver favoriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (("cn.callalin.android.favorite.ADD_SUCCESS".equalsIgnoreCase(action)
                    || "cn.callalin.android.favorite.DELETE_SUCCESS".equalsIgnoreCase(action)
                    || "cn.callalin.android.browsehistory.ADD_SUCCESS".equalsIgnoreCase(action)
                    || "cn.callalin.android.browsehistory.DALETE_SUCCESS".equalsIgnoreCase(action))
                    && adapter != null) {
                adapter.notifyDataSetChanged();
                refreshFavoriteState();
            }
        }
    };

    /**
     * Builds the share payload as a JSON string of car fields. The price is cut to its integer
     * part, so 12.8 becomes "12". Nothing is shared without a car.
     */
    public void share() {
        if (carInfo != null) {
            Map<String, Object> extraParam = new HashMap<>();
            extraParam.put("cityName", carInfo.cityName);
            extraParam.put("cityCode", LocationManager.getInstance().getCity());
            extraParam.put("date", carInfo.boardTime);
            extraParam.put("mileage", "" + carInfo.mileage);
            extraParam.put("price", "" + carInfo.price.intValue());
            extraParam.put("title", carInfo.title);
            extraParam.put("id", carInfo.id);

            ShareManager.Params params = new ShareManager.Params("ershouche-detail");

            // 此处分享类型默认为卡片分享
            params.setShareType(ShareType.SHARE_WEBPAGE);

            params.setExtraParameter(JSON.toJSONString(extraParam));

            ShareManager.getInstance().shareDefault(params);
        }
    }

    public void refreshFavoriteState() {
        // The check is asynchronous. The field is always updated, but the button is only redrawn
        // while the fragment still has a view.
        FavoriteSyncManager.getInstance().checkFavoriteAsync(carInfo.id, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                favorited = result;
                if (getView() != null) {
                    updateFavoriteButton();
                }
            }
        });
    }

    /**
     * Text and top drawable both follow the favorited field, so callers must set the field first.
     */
    public void updateFavoriteButton() {
        favoriteButton.setText(favorited ? "已收藏" : "收藏");
        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, favorited ? R.drawable.optimus__car_detail_favorite : R.drawable.optimus__car_detail_not_favorite, 0, 0);
    }

    /**
     * Removing treats every callback as success. Adding checks the result: false leaves the state
     * unchanged and shows the failure toast instead.
     */
    public void toggleFavorite() {
        if (favorited) {
            StatisticsManager.logEvent(getActivity(), "optimus", "车源详情-取消收藏");
            FavoriteSyncManager.getInstance().removeFavoriteAsync(carInfo.id, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    favorited = false;
                    updateFavoriteButton();
                    ToastUtils.show("成功取消收藏");
                }
            });
        } else {
            StatisticsManager.logEvent(getActivity(), "optimus", "车源详情-加入收藏");
            FavoriteSyncManager.getInstance().addFavoriteAsync(carInfo, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (result) {
                        favorited = true;
                        updateFavoriteButton();
                        ToastUtils.show("成功加入收藏");
                    } else {
                        ToastUtils.show("收藏失败,您最多只能收藏30辆车。");
                    }
                }
            });
        }
    }

    /**
     * Removing all three posted tasks keeps the hint and consult dialog from firing after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HandlerUtils.removeCallbacks(showPriceHintTask);
        HandlerUtils.removeCallbacks(hidePriceHintTask);
        HandlerUtils.removeCallbacks(showConsultDialogTask);
    }

    /**
     * Registration happens once per createContentView, so unregistering here keeps each view's
     * receiver paired; any exception is logged rather than thrown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            try {
                LocalBroadcastManager.getInstance(CallalinConfig.getContext()).unregisterReceiver(favoriteReceiver);
            } catch (Exception e) {
                Logger.error("optimus", "Unregister exception", e);
            }
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String message) {

    }

    @Override
    public void onErrorMessage(String msg) {

    }

    @Override
    public void onPageFailed(int errorCode, String message) {

    }

    @Override
    public void onCarsLoaded(List<CarInfo> data) {

    }

    @Override
    public void onCarsFailed(int errorCode, String message) {

    }

    @Override
    public void onFavoriteChanged(boolean isFavorite) {

    }

    /**
     * Only the count and position are kept; the ranks list is ignored.
     */
    @Override
    public void onRankingLoaded(int count, int ranking, List<CarInfo> ranks) {
        Logger.debug("tag", count + "--" + ranking);
        rankingTotal = count;
        rankingPosition = ranking;
        refreshItems();
    }

    @Override
    public void onCityRankingLoaded(List<CarInfo> data) {
        // A list longer than six is cut to a subList view of its first six entries; shorter or
        // null lists are kept as given.
        cityRankingCars = data != null && data.size() > 6 ? data.subList(0, 6) : data;
        refreshItems();
    }

    @Override
    public void onSamePriceCarsLoaded(List<CarInfo> data) {
        // The subList is a view, so setting statName changes the CarInfo objects held in the
        // presenter's list as well.
        samePriceCars = data != null && data.size() > 3 ? data.subList(0, 3) : data;
        for (int i = 0; samePriceCars != null && i < samePriceCars.size(); i++) {
            samePriceCars.get(i).statName = "同价位推荐";
        }
        refreshItems();
    }

    @Override
    public void onSameSeriesCarsLoaded(List<CarInfo> data) {
        // Same trimming to three as the same-price list; statName tags each shown car with its
        // recommendation source.
        sameSeriesCars = data != null && data.size() > 3 ? data.subList(0, 3) : data;
        for (int i = 0; sameSeriesCars != null && i < sameSeriesCars.size(); i++) {
            sameSeriesCars.get(i).statName = "同车系推荐";
        }
        refreshItems();
    }

    @Override
    public void onWarning(String msg) {

    }

    @Override
    public void onToast(String msg) {

    }

    @Override
    public void onNotice(String msg) {

    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void onStatusFailed(int errorCode, String message) {

    }

    @Override
    public void onRetryFailed(int errorCode, String message) {

    }

    /**
     * Fixed screen name used for statistics.
     */
    @Override
    public String getStatName() {
        return "车辆详情";
    }

    /**
     * Nothing loads without a non-empty car id. The series goes to the similar-car request only
     * when it is positive, and an empty string otherwise. The consult dialog is scheduled 30
     * seconds ahead only when dataSource is 17, merchantInfo reports isHas400 and the merchant
     * mobile is non-empty.
     */
    @Override
    public void loadData() {
        if (carInfo != null && StringUtils.isNotEmpty(carInfo.getId())) {
            String city = LocationManager.getInstance().getCity();
            samePricePresenter.loadSamePriceCars(carInfo.getId(), city);
            sameSeriesPresenter.loadSameSeriesCars(carInfo.getId(), city);
            similarPresenter.loadSimilarCars(
                    carInfo.getId(),
                    carInfo.series != null && carInfo.series > 0 ? carInfo.series + "" : "",
                    city
            );
            cityRankingPresenter.loadCityRanking(carInfo.getId());
            if (carInfo.dataSource == 17 && carInfo.merchantInfo.isHas400() && StringUtils.isNotEmpty(carInfo.merchantInfo.getMerchantMobile())) {
                HandlerUtils.postDelayed(showConsultDialogTask, 30 * 1000);
            }
        }
    }

    /**
     * Each item class that refreshItems can add needs a binder here, or the adapter cannot bind
     * it. Plain CarInfo items are the recommended-car rows from the ranking, same-series and
     * same-price lists.
     */
    public final void registerViewBinders() {
        adapter.register(SelectableCarInfo.class, new BuyCarDetailHeaderBinder(
                getActivity(),
                getFragmentManager(),
                new BuyCarDetailHeaderBinder.PhotoClickListener() {
                    @Override
                    public void onPhotoClick(@NotNull List<String> images, int index) {
                        showPhotoPreview(images, index);
                    }
                }
        ));
        adapter.register(CarArchivesItem.class,
                new CarArchivesViewBinder(
                        getActivity(),
                        carInfo != null ? carInfo.id : "",
                        getFragmentManager()
                )
        );
        adapter.register(SellerDescriptionItem.class, new SellerDescriptionAdapter(getActivity(), getFragmentManager()));
        adapter.register(MerchantItem.class, new MerchantAdapter(getFragmentManager(), this));
        adapter.register(RankingItem.class, new CityRankingBinder(getActivity()));
        adapter.register(SellerLocationItem.class, new SellerLocationAdapter());
        adapter.register(DetectInfoItem.class, new DetectInfoAdapter(getActivity(), getFragmentManager()));
        adapter.register(CarItemHolder.class, new SimilarCarRecommendAdapter(getActivity()));
        adapter.register(CarInfoHolder.class, new SameCarPriceAdapter(getActivity()));
        adapter.register(CarDetailHolder.class, new SameCarSeriesAdapter(getActivity()));
        adapter.register(CarInfo.class, new CarListAdapter(getActivity(), "点击 车源详情推荐-内容"));
        adapter.register(DefaultStringHolder.class, new ReportCarAdapter(getActivity()));
        adapter.register(BarItem.class, new BarItemAdapter());
        adapter.register(CarImage.class, new CarImageAdapter(
                new CarImageAdapter.OnCarImageClickListener() {
                    @Override
                    public void onImageClick(@NotNull CarImage image) {
                        // The preview gets the big URL of every photo in order. indexOf finds the
                        // tapped one's position; -1 for an unknown image is rejected by
                        // showPhotoPreview.
                        if (carInfo != null && CollectionUtils.isNotEmpty(carInfo.carImages)) {
                            StatisticsManager.logEvent(getContext(), "ershouche-6", "点击 车源详情-车辆实拍-图片");
                            List<String> images = new ArrayList<>(carInfo.carImages.size());
                            for (CarImage data : carInfo.carImages) {
                                images.add(data.big);
                            }
                            showPhotoPreview(images, carInfo.carImages.indexOf(image));
                        }
                    }
                }
        ));
        adapter.register(MoreImageItem.class, new MoreImageAdapter(
                new MoreImageAdapter.OnMoreImageClickListener() {
                    @Override
                    public void onMoreClick() {
                        StatisticsManager.logEvent(getContext(), "ershouche-6", "点击 车源详情-车辆实拍-加载更多");
                        // A new item with the opposite expanded flag, so collapsed becomes
                        // expanded and back; a missing item becomes collapsed.
                        moreImageItem = new MoreImageItem(moreImageItem != null && !moreImageItem.isExpanded());
                        refreshItems();
                    }
                }
        ));
        adapter.register(CarItem.class, new BargainAdapter(getChildFragmentManager()));
        adapter.register(BuyCarReminderItem.class, new BuyCarReminderViewBinder());
    }

    /**
     * Returns without action when the activity is gone or finishing, the list is empty, or the
     * position is outside the list. The cast needs an ArrayList, which the photo-click path always
     * builds.
     */
    public final void showPhotoPreview(List<String> images, int pos) {
        if (getActivity() == null
                || getActivity().isFinishing()
                || CollectionUtils.isEmpty(images)
                || pos < 0
                || pos >= images.size()) {
            return;
        }

        PhotoPreviewFragment photoPreviewFragment = PhotoPreviewFragment.newInstance(carInfo, (ArrayList<String>) images, pos);
        photoPreviewFragment.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Tapping the photo pops the back stack, which closes the preview added below.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The preview is added into the photo container on the back stack, so the back key
            // also closes it. commitAllowingStateLoss lets the commit go through even after the
            // activity has saved its state.
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.optimus__photo_fragment, photoPreviewFragment)
                    .addToBackStack(null)
                    .hide(photoPreviewFragment)
                    .show(photoPreviewFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Without an activity this does nothing, not even record the style or notify the listener.
     */
    public final void updateStatusBar(boolean light) {
        if (getActivity() != null) {
            this.statusBarLight = light;
            ScreenUtils.setStatusBarLight(statusBarLight, getActivity());
            if (statusBarListener != null) {
                statusBarListener.onStatusBarChanged();
            }
        }
    }

    /**
     * Holds a single listener: each call replaces the previous one, and null stops notifications.
     */
    public void setStatusBarListener(StatusBarListener statusBarListener) {
        this.statusBarListener = statusBarListener;
    }
}
