/*
 * Shows a city-specific article channel topped by a weather banner, and prompts for a city when
 * none is known. Each request reads the city code through WeatherCityUtils. The cityCode field,
 * set by the presenter's city callback or by the city-selection broadcast, decides whether dialog
 * ads may show. A city change calls reloadPage, which refreshes the list through the inherited
 * refreshData, may show a dialog ad, reattaches the header views and preloads a banner ad. The
 * visibility, resume and reload paths all check userVisible2 or the visibility hint, and
 * adLoading2, before requesting a dialog ad.
 */
package app.news.channel;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.article.api.ChannelArticleListApi;
import ad.facade.AdCloseCallback;
import ad.facade.AdLoader;
import app.news.category.CategoryNewsFragment;
import app.news.channel.weather.CityChangeListener;
import app.news.channel.weather.WeatherBannerPresenter;
import app.news.list.BaseListAdapter;

import app.core.util.CollectionUtils;
import app.util.HandlerUtils;
import app.core.util.NetworkUtils;
import app.core.util.PermissionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.httpclient.api.ApiCallback3;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CategoryEntity;
import cn.callalin.android.qichetoutiao.lib.news.localcity.SelectCityProxyActivity;
import cn.callalin.android.qichetoutiao.lib.news.localcity.SelectCityResult;
import cn.callalin.android.qichetoutiao.lib.news.localcity.weather.SimpleBannerWeatherView;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.common.CloseType;

import java.util.List;

/**
 * 带有天气功能的频道
 */
public class ChannelWeatherFragment extends CategoryNewsFragment implements LocalCityHost {
    /**
     * The next page sent to the server. onFirstLoad, onPullDownRefresh and a successful city
     * broadcast reset it to 1, and it advances only after a non-empty response.
     */
    public int pageIndex;
    public SimpleBannerWeatherView weatherBanner;
    public WeatherBannerPresenter weatherPresenter;
    public View headerView;
    public ViewGroup extraContainer;
    /**
     * Stays null until the presenter reports a city or a successful selection broadcast arrives;
     * getChannelTag returns it.
     */
    public String cityCode;
    public ViewGroup noCityContainer;
    /**
     * True from the moment showDialogAd starts a request until that request reports a load or an
     * error. Meanwhile, the three trigger paths will not start a second dialog ad.
     */
    public boolean adLoading2;
    /**
     * Holds the last value passed to setUserVisibleHint, which onResume and reloadPage read.
     */
    public boolean userVisible2;

    public static ChannelWeatherFragment newInstance(long categoryId, String categoryName,
                                                     int tabIndex) {
        ChannelWeatherFragment listFragment = new ChannelWeatherFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("category_id", categoryId);
        bundle.putString("category_name", categoryName);
        bundle.putBoolean("category_video", false);
        bundle.putString("category_bind_name", "channel");
        bundle.putBoolean("category_show_no_interesting_icon", true);
        bundle.putInt("tab_index", tabIndex);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public boolean isFirstPageOnly() {
        return true;
    }

    @Override
    public int getRequestCode() {
        return 345;
    }


    /**
     * Each call inflates the empty-city layout into extraContainer again. The select button opens
     * the city picker. The retry area first requires the fine location permission and shows a
     * toast asking for it otherwise; with the permission, it hides the prompt, shows the loading
     * view and calls reloadPage.
     */
    public void showNoCityView() {
        extraContainer.setVisibility(View.VISIBLE);
        LayoutInflater.from(getContext()).inflate(R.layout.toutiao__empty_city_layout, extraContainer);
        extraContainer.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCityProxyActivity.start(getContext());
            }
        });
        noCityContainer = (ViewGroup) extraContainer.findViewById(R.id.no_city_retry);
        noCityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ToastUtils.show("请打开定位权限");
                    return;
                }

                getExtraContainer(ChannelWeatherFragment.this).setVisibility(View.GONE);
                getListView(ChannelWeatherFragment.this).showLoadingView();
                ChannelWeatherFragment.this.reloadPage();
            }
        });
    }

    @Override
    public List<ArticleListEntity> requestArticleList() throws InternalException, ApiException, HttpException {
        // This local variable shadows the field, so the request uses whatever city
        // WeatherCityUtils resolves now, not the value stored by the broadcast or the presenter.
        String cityCode = WeatherCityUtils.getCityCode();
        List<ArticleListEntity> list = (new ChannelArticleListApi()).fetchChannelArticles(categoryId, this.pageIndex,
            20, cityCode);
        // Unlike ChannelArticleFragment, pageIndex is not reset here; the first-load, refresh and
        // broadcast paths set it to 1 beforehand. For example, pageIndex 1 with a non-empty result
        // sets clearOnLoad and leaves pageIndex at 2.
        if (pageIndex <= 1) {
            this.clearOnLoad = true;
        } else {
            clearOnLoad = false;
        }

        if (CollectionUtils.isNotEmpty(list)) {
            ++pageIndex;
        }

        return list;
    }

    @Override
    public String getChannelTag() {
        return cityCode;
    }

    @Override
    public boolean handleList(List<ArticleListEntity> list) {
        // Uses the same end rule as the plain channel: only an empty second load with the network
        // connected marks the end.
        if(page == 2 && CollectionUtils.isEmpty(list) && NetworkUtils.isConnected()) {
            reachedEnd = true;
        }

        if(page == 0 && categoryId == -1L) {
            Intent intent = new Intent("action_has_recommend_list_showed");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }

        // Counted before dataList is cleared, while the earlier items are still present.
        int count = this.countNewArticles(list);
        this.showNewCount(count);
        if (clearOnLoad) {
            this.dataList.clear();
        } else {
            this.removeDuplicates(list);
        }

        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The location lookup is queued through runIfAlive and checks isDestroyed again when it
        // runs, so a fragment torn down in between skips it.
        runIfAlive(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                getWeatherPresenter(ChannelWeatherFragment.this).locateCity(true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Detached before the base view is destroyed, pairing with the onViewAttached call in
        // onCreateView.
        weatherPresenter.onViewDetached(weatherBanner);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The banner and presenter are built before super.onCreateView, so they exist by the time
        // addHeaders or a city callback uses them.
        weatherBanner = new SimpleBannerWeatherView(getContext());
        weatherPresenter = new WeatherBannerPresenter(weatherBanner, this, new CityChangeListener() {
            @Override
            public void onCityChanged(String cityCode) {
                setCityCode(ChannelWeatherFragment.this, cityCode);
                ChannelWeatherFragment.this.reloadPage();
            }
        });
        weatherBanner.setBackgroundColor(0xFFF7F7F7);
        // The presenter hears the city picks while the page's view lives.
        weatherPresenter.onViewAttached(weatherBanner);
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        extraContainer = (ViewGroup) contentView.findViewById(R.id.toutiao__news_extra_container);
        // With no city code, the no-city prompt shows. onFirstLoad also skips loading in that
        // case, so the list stays empty until a city is chosen.
        if (StringUtils.isEmpty(WeatherCityUtils.getCityCode())) {
            showNoCityView();
        }

        return contentView;
    }

    @Override
    public void onFirstLoad() {
        String cityCode = WeatherCityUtils.getCityCode();
        // Without a city code, nothing is loaded and the base first load is not called.
        if (StringUtils.isNotEmpty(cityCode)) {
            pageIndex = 1;
            super.onFirstLoad();
        }
    }

    @Override
    public void onPullDownRefresh() {
        pageIndex = 1;
        super.onPullDownRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A dialog ad needs the page visible, a known city, and no dialog ad already loading.
        if (userVisible2 && StringUtils.isNotEmpty(getChannelTag()) && !adLoading2) {
            showDialogAd();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the check so that onResume and reloadPage see the latest visibility.
        userVisible2 = isVisibleToUser;
        if (isVisibleToUser && StringUtils.isNotEmpty(getChannelTag()) && !adLoading2) {
            showDialogAd();
        }
    }

    public void reloadPage() {
        // Calls the inherited refreshData directly, because this class overrides refreshData to do
        // nothing.
        super.refreshData();
        if (userVisible2 && StringUtils.isNotEmpty(getChannelTag()) && !adLoading2) {
            showDialogAd();
        }
        addHeaders();
        loadBannerAd();
    }

    public final void addHeaders() {
        // Removing before adding keeps the weather banner from being added twice when reloadPage
        // runs more than once.
        listView.removeHeaderView(weatherBanner);
        listView.addHeaderView(weatherBanner);
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }

        // The category fields are re-read from the arguments before createCarEntryView builds the
        // replacement header; a missing category id gives Long.MIN_VALUE.
        categoryId = getArguments().getLong("category_id", Long.MIN_VALUE);
        category = (CategoryEntity) getArguments().getSerializable("category");

        headerView = createCarEntryView();
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public List<View> getHeaderViews() {
        return null;
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    @Override
    public void addFilterActions(IntentFilter filter) {
        filter.addAction("cn.callalin.android.qichetoutiao.select_city_result");
    }

    @Override
    public void onCustomBroadcast(Intent intent) {
        String action = intent.getAction();
        // Only a successful selection result changes the city; a null or failed result is ignored.
        if("cn.callalin.android.qichetoutiao.select_city_result".equals(action)) {
            SelectCityResult result = (SelectCityResult) intent.getSerializableExtra("__select_city_key__");
            if (result != null && result.success) {
                cityCode = result.cityCode;
                (new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        if (ChannelWeatherFragment.this.isPendingLoad()) {
                            getDataList(ChannelWeatherFragment.this).clear();
                            getAdapter(ChannelWeatherFragment.this).notifyDataSetChanged();
                            setPageIndex(ChannelWeatherFragment.this, 1);
                            getExtraContainer(ChannelWeatherFragment.this).setVisibility(View.GONE);
                            getRefreshView(ChannelWeatherFragment.this).showLoadingView();
                            reloadPage();
                        } else {
                            // not ready yet, try again shortly
                            HandlerUtils.postDelayed(this, 100L);
                        }
                    }
                }).run();
            }
        }
    }


    public final void loadBannerAd() {
        // The banner request carries the city as an extra only when one is known.
        AdOptions.Builder adParams = new AdOptions.Builder(347);
        String cityCode = getChannelTag();
        if (StringUtils.isNotEmpty(cityCode)) {
            adParams.addExtra("cityCode", cityCode);
        }
        // The callback reports this fragment's destroyed state to the preload.
        this.scaleAdView.preloadRewardAd(adParams, new ApiCallback3() {
            @Override
            public boolean isDestroyed() {
                return ChannelWeatherFragment.this.isDestroyed();
            }
        });
    }

    public final void showDialogAd() {
        AdOptions.Builder adOptions2 = new AdOptions.Builder(348);
        adOptions2.setStyle(AdOptions.Style.DIALOG);
        // The city extra is added without a check, because every caller has already required
        // getChannelTag to be non-empty.
        adOptions2.addExtra("cityCode", getChannelTag());
        AdOptions adOptions = adOptions2.build();
        // Set before the request starts. onAdLoaded and onReceiveError clear it; the other
        // callbacks leave it unchanged.
        adLoading2 = true;
        AdLoader.getInstance().createAdForFragment(this, adOptions, new AdCloseCallback() {
            @Override
            public void onLeaveApp() {
            }

            @Override
            public void onAdClosed(CloseType closeType) {
            }

            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onAdLoaded(List<AdItemHandler> adItemHandlers) {
                adLoading2 = false;
            }

            @Override
            public void onReceiveError(Throwable error) {
                adLoading2 = false;
            }
        });

    }

    @Override
    public void showFinish(CommonPullToAdRefreshListView.FinishType finishType, List<ArticleListEntity> resultList) {
        super.showFinish(finishType, resultList);
        // After the first page finishes, the presenter locates the city again with false, unlike
        // the true passed in onActivityCreated.
        if (page == 1) {
            weatherPresenter.locateCity(false);
        }
    }

    @Override
    public void refreshData() {

    }

    /**
     * These static helpers let the anonymous listeners and Runnables reach fields of the enclosing
     * fragment; the two setters return the value they store.
     */
    public static String setCityCode(ChannelWeatherFragment weatherFragment, String id) {
        weatherFragment.cityCode = id;
        return id;
    }

    public static CommonPullToAdRefreshListView getListView(ChannelWeatherFragment weatherFragment) {
        return weatherFragment.listView;
    }

    public static WeatherBannerPresenter getWeatherPresenter(ChannelWeatherFragment weatherFragment) {
        return weatherFragment.weatherPresenter;
    }

    public static List getDataList(ChannelWeatherFragment weatherFragment) {
        return weatherFragment.dataList;
    }

    public static BaseListAdapter getAdapter(ChannelWeatherFragment weatherFragment) {
        return weatherFragment.adapter;
    }

    public static CommonPullToAdRefreshListView getRefreshView(ChannelWeatherFragment weatherFragment) {
        return weatherFragment.listView;
    }

    public static ViewGroup getExtraContainer(ChannelWeatherFragment weatherFragment) {
        return weatherFragment.extraContainer;
    }

    public static int setPageIndex(ChannelWeatherFragment weatherFragment, int i) {
        weatherFragment.pageIndex = i;
        return i;
    }
}
