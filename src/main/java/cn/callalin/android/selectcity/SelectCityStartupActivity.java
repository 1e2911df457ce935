/*
 * Shows a city picker that lists provinces or cities from CityAreaDb and returns the chosen area
 * to the caller through setResult. onCreate reads the intent extras, builds the search and
 * location panels, and loads list data on a background executor before it fills the pinned-header
 * list and the letter index bar on the UI thread. All picks go through handleSelectedCity. In
 * single mode that finishes at once with a code, name and province name. In multi mode each pick
 * is added to a chip row that mirrors selectedCities, and the complete button returns the whole
 * list. Either way the picks are then saved as recent cities in the background.
 */
package cn.callalin.android.selectcity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.city.adapter.SectionHeaderCityAdapter;
import selectcity.cache.CityAreaDb;
import app.city.model.CityListItem;
import app.city.model.SectionTitle;
import app.core.location.LocationInfo;
import app.permission.callback.PermissionsResultListener;
import app.permission.dialog.PermissionGuideDialog;
import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import app.core.utils.Logger;
import app.core.util.PermissionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.core.permission.model.PermissionGuideModel;
import cn.callalin.android.core.permission.model.PermissionsResult;
import cn.callalin.android.core.permission.mvp.PermissionItemModel;
import cn.callalin.android.core.utils.PhoneInfoUtils;
import cn.callalin.android.framework.core.R;
import cn.callalin.android.selectcity.ui.CityFlowLayout;
import cn.callalin.android.selectcity.ui.LetterIndexBar;
import cn.callalin.android.selectcity.ui.SectionHeaderView;
import cn.callalin.android.ui.framework.view.EmptyView;
import cn.callalin.android.wuhan.widget.PinnedHeaderListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 选择城市: 选择省、选择城市
 */
public class SelectCityStartupActivity extends CallalinActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = SelectCityStartupActivity.class.getName();
    /**
     * 是否显示全国，默认为true
     */
    public static final String EXTRA_SHOW_WHOLE_COUNTRY = "EXTRA_SHOW_WHOLE_COUNTRY";
    public boolean mShowWholeCountry = true;
    /**
     * 是否显示全省，默认为true
     */
    public static final String EXTRA_SHOW_WHOLE_PROVINCE = "EXTRA_SHOW_WHOLE_PROVINCE";
    public boolean mShowWholeProvince = true;

    /**
     * 是否显示定位提示对话框，默认为true
     */
    public static final String EXTRA_SHOW_LOCATION_DIALOG = "EXTRA_SHOW_LOCATION_DIALOG";
    public boolean mShowLocationDialog = true;
    /**
     * 是否显示定位面板，默认为true
     */
    public static final String EXTRA_SHOW_LOCATION_PANEL = "EXTRA_SHOW_LOCATION_PANEL";
    public boolean mShowLocationPanel = true;
    /**
     * 自定义退出提示语
     * 用于选择了城市也要退出时的提示语
     */
    public static final String EXTRA_CUSTOM_EXIT_TIPS_MESSAGE = "EXTRA_CUSTOM_EXIT_TIPS_MESSAGE";

    /**
     * 是否支持城市多选
     */
    public static final String EXTRA_SUPPORT_MULTI_CITY = "__extra_support_mulit_city__";
    public boolean supportMultiCity = false;
    /**
     * 是否支持城市多选模式下，添加自动定位城市
     */
    public static final String EXTRA_ADD_AUTO_LOCATION_CITY = "__extra_add_auto_location_city__";
    public boolean showAutoLocationCity = false;
    /**
     * 是否显示“最近城市”，此参数默认为false
     * 注意，此参数只在 EXTRA_ONLY_SHOW_CITY=false 的情况下才生效
     */
    public static final String EXTRA_SHOW_RECENT_CITIES = "EXTRA_SHOW_RECENT_CITIES";
    public boolean showRecentCities = false;
    /**
     * 是否显示市级的列表
     */
    public static final String EXTRA_ONLY_SHOW_CITY = "EXTRA_ONLY_SHOW_CITY";
    public boolean onlyShowCity = false;
    /**
     * 是否显示搜索栏
     */
    public static final String EXTRA_SHOW_SEARCH_BAR = "EXTRA_SHOW_SEARCH_BAR";
    public boolean showSearchBar = true;
    /**
     * 是否只选择省
     */
    public static final String EXTRA_ONLY_SELECT_PROVINCE = "EXTRA_ONLY_SELECT_PROVINCE";
    public boolean onlySelectProvince = false;
    /**
     * 城市多选模式下，最多选择几个城市
     */
    public static final String EXTRA_MAX_CITY_COUNT_IN_MULTI_MODE = "__extra_max_city_count_in_multi_mode__";
    public int maxCityCountInMultiMode = DEFAULT_MAX_CITY_COUNT_IN_MULTI_MODE;
    public static final int DEFAULT_MAX_CITY_COUNT_IN_MULTI_MODE = 5;

    /**
     * 城市多选模式下，默认选择的城市
     */
    public static final String EXTRA_DEFAULT_CITIES = "__extra_default_cities__";

    public static final String RESULT_CITY_NAME = "RESULT_CITY_NAME";
    public static final String RESULT_CITY_CODE = "RESULT_CITY_CODE";
    public static final String RESULT_PROVINCE_NAME = "RESULT_PROVINCE_NAME";
    /**
     * 选择多城市后，返回的城市列表
     */
    public static final String RESULT_CITY_LIST = "RESULT_CITY_LIST";

    public TextView mLocationResultView;
    public TextView mRelocateView;
    public TextView mLocatingView;
    public TextView mSelectCityBarTitle;
    public PinnedHeaderListView provinceListView;
    public EditText searchEdit;
    public TextView tipsView;
    public EmptyView emptyView;
    public View rootView;
    public View searchLayout;

    /**
     * Filled by the loader on a worker thread and read on the UI thread by the adapter and index
     * bar, which is why a copy-on-write list is used.
     */
    public List<CityListItem> sectionList = new CopyOnWriteArrayList<CityListItem>();
    public List<Area> hotCities;
    public List<Area> recentCities;
    /**
     * Only set in city-only mode, where its "#" title becomes the first entry of the letter index
     * so that index 0 can point at the list header.
     */
    public CityListItem listHeaderData;

    public SectionHeaderCityAdapter adapter;
    /**
     * Caches letter-index positions to list positions for the unfiltered list. A miss is marked by
     * -1 and is computed by getListPositionBySectionIndex.
     */
    public SparseIntArray sectionToListPositionMap;

    /**
     * Last valid location shown in the panel. It is only overwritten by a valid result, so a
     * failed relocate keeps the previous city clickable.
     */
    public LocationInfo mLocationResult;

    // 城市多选，用来记录已经选择的城市
    public List<Area> selectedCities;
    public LinearLayout selectedCitiesContent;
    public SectionHeaderView selectedCitiesInfo;
    public List<Area> defaultCities;

    public int keyHeight = 0;// 判断软键盘弹出的高度阈值
    /**
     * Set only when a hot or recent header is built. Search hides and shows it through
     * invisibleHotCity and visibleHotCity.
     */
    @Nullable
    public SectionHeaderView sectionHeaderView;
    @Nullable
    public CityFlowLayout cityFlowLayoutInHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city__start_up_activity);
        initParams();
        initViews();
        initData();
        setTitleText();
        // Set after initViews has registered the layout listener that reads it. For example, a
        // 1920 px screen gives a threshold of 640 px.
        keyHeight = PhoneInfoUtils.getDisplayInfo().getScreenHeight() / 3;
    }

    @Override
    public void onDestroy() {
        // Closes the shared city database when the page goes away. A background task still running
        // after this has to reopen it through CityAreaDb.
        CityAreaDb.closeDatabase();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the back button's click handler, so the confirm-exit dialog for
        // multi-city picks also applies to the system back key.
        findViewById(R.id.back).performClick();
    }

    @Override
    public String getStatName() {
        return "选择城市首页";
    }

    private void initParams() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each flag falls back to its field initializer when the extra is missing. Multi-city
            // extras are read later in initMultiCityView.
            mShowWholeCountry = extras.getBoolean(EXTRA_SHOW_WHOLE_COUNTRY, mShowWholeCountry);
            mShowWholeProvince = extras.getBoolean(EXTRA_SHOW_WHOLE_PROVINCE, mShowWholeProvince);
            mShowLocationDialog = extras.getBoolean(EXTRA_SHOW_LOCATION_DIALOG, mShowLocationDialog);
            mShowLocationPanel = extras.getBoolean(EXTRA_SHOW_LOCATION_PANEL, mShowLocationPanel);
            onlyShowCity = extras.getBoolean(EXTRA_ONLY_SHOW_CITY, onlyShowCity);
            showRecentCities = extras.getBoolean(EXTRA_SHOW_RECENT_CITIES, showRecentCities);
            showSearchBar = extras.getBoolean(EXTRA_SHOW_SEARCH_BAR, showSearchBar);
            onlySelectProvince = extras.getBoolean(EXTRA_ONLY_SELECT_PROVINCE, onlySelectProvince);
        }
        sectionToListPositionMap = new SparseIntArray();
        // An invalid combination only produces a toast in debug builds or a log line otherwise.
        // Setup goes on with the flags as given.
        if (!checkParamsValid()) {
            if (CallalinConfig.isDebug()) {
                ToastUtils.show("选择城市参数不合法！！！");
            } else {
                Logger.log(TAG, "选择城市参数不合法！！！");
            }
        }
    }

    private void initViews() {
        mSelectCityBarTitle = (TextView) findViewById(R.id.selected_cities_bar_title);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        findViewById(R.id.back).setOnClickListener(this);

        mLocatingView = (TextView) findViewById(R.id.locating);
        mLocationResultView = (TextView) findViewById(R.id.location_result);
        mLocationResultView.setOnClickListener(this);

        mRelocateView = (TextView) findViewById(R.id.relocate);
        mRelocateView.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.edt_search_q);
        searchLayout = findViewById(R.id.search_layout);

        rootView = findViewById(R.id.root);
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The index bar is looked up on each layout pass and may be absent. A large change
                // in the root's bottom edge is treated as the soft keyboard opening or closing.
                LetterIndexBar letterIndexBar = (LetterIndexBar) findViewById(R.id.letter_index_bar);
                if (letterIndexBar == null) return;
                // Zero bottoms are ignored, so the first layout never toggles the bar. With
                // keyHeight 640, a bottom going from 1800 to 900 (a drop of 900) hides the bar,
                // and going back up to 1800 shows it again.
                if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) {
                    letterIndexBar.setVisibility(View.INVISIBLE);
                } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {
                    letterIndexBar.setVisibility(View.VISIBLE);
                }
            }
        });
        initSearchPanel();
        initLocationPanel();
    }

    private boolean checkParamsValid() {
        // Province-only mode may not be combined with the location panel, the city-only list or
        // the search bar. The search bar in turn needs the city-only list, because the search
        // filter matches only city rows.
        if (onlySelectProvince && (mShowLocationPanel || onlyShowCity || showSearchBar)) {
            Logger.log(TAG, "EXTRA_ONLY_SELECT_PROVINCE和(EXTRA_ONLY_SHOW_CITY或EXTRA_SHOW_LOCATION_PANEL 或 EXTRA_SHOW_SEARCH_BAR)不能同时都为True");
            return false;
        }
        if (showSearchBar && !onlyShowCity) {
            Logger.log(TAG, "EXTRA_SHOW_SEARCH_BAR 要求 EXTRA_ONLY_SHOW_CITY为True");
            return false;
        }
        return true;
    }

    private void setTitleText() {
        mSelectCityBarTitle.setText(onlySelectProvince ? R.string.select_city__top_bar_title_province : R.string.select_city__top_bar_title);
    }

    public void initSearchPanel() {
        // The watcher is attached only when the bar is shown, so reLoadData never runs otherwise.
        if (showSearchBar) {
            searchEdit.addTextChangedListener(textWatcher);
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }
    }

    private void initLocationPanel() {
        LocationInfo locationInfo = null;
        // The cached location is read only when the panel is shown. Otherwise locationInfo stays
        // null, and initMultiCityView below cannot add a located city.
        if (mShowLocationPanel) {
            locationInfo = LocationUtils.getCachedLocation();
        }
        if (mShowLocationPanel) {
            // A usable cached fix is shown at once, and the optional dialog offers to finish with
            // it. Without one, a fresh location request starts.
            if (isValidLocation(locationInfo)) {
                if (mShowLocationDialog) {
                    showAutoSelectCityDialog(locationInfo);
                }
                updateLocationView(false, locationInfo);
            } else {
                requestLocation();
            }
        } else {
            hideLocationPanel();
        }
        // 多选模式下，把定位的城市和默认选择的城市加进去
        initMultiCityView(locationInfo);
    }

    private void initMultiCityView(LocationInfo locationInfo) {
        // Multi-city extras are read here rather than in initParams. In single mode selectedCities
        // stays null, which the back handler's emptiness check tolerates.
        supportMultiCity = getIntent().getBooleanExtra(EXTRA_SUPPORT_MULTI_CITY, false);
        if (!supportMultiCity) {
            return;
        }
        selectedCities = new ArrayList<>();
        showAutoLocationCity = getIntent().getBooleanExtra(EXTRA_ADD_AUTO_LOCATION_CITY, false);
        maxCityCountInMultiMode = getIntent().getIntExtra(EXTRA_MAX_CITY_COUNT_IN_MULTI_MODE, DEFAULT_MAX_CITY_COUNT_IN_MULTI_MODE);
        // A zero or negative limit falls back to 5. Integer.MAX_VALUE switches on unlimited mode,
        // see isUnlimitMode.
        if (maxCityCountInMultiMode <= 0)
            maxCityCountInMultiMode = DEFAULT_MAX_CITY_COUNT_IN_MULTI_MODE;
        defaultCities = getIntent().getParcelableArrayListExtra(EXTRA_DEFAULT_CITIES);
        selectedCitiesContent = (LinearLayout) findViewById(R.id.selected_cities_content);
        selectedCitiesInfo = (SectionHeaderView) findViewById(R.id.selected_cities_info);
        findViewById(R.id.btn_complete).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        // Seeds the chip row with the located city and the defaults before the counter title is
        // first drawn.
        addCityItem(locationInfo);
        selectedCitiesInfo.setVisibility(View.VISIBLE);
        findViewById(R.id.horizontal_scrollview).setVisibility(View.VISIBLE);
        updateSelectedCitiesInfo(selectedCitiesContent.getChildCount());

    }

    private void addCityItem(LocationInfo locationInfo) {
        //添加自动定位城市
        if (showAutoLocationCity && isValidLocation(locationInfo)) {
            // The located city takes the first slot, so it counts against the limit left for the
            // defaults.
            String cityName = locationInfo.getAreaName();
            String cityCode = locationInfo.getAreaCode();
            fillOneCityItem(new Area(cityCode, cityName));
        }
        if (CollectionUtils.isNotEmpty(defaultCities)) {
            // 默认城市
            int count = selectedCitiesContent.getChildCount();
            // Only as many defaults as remain under the limit are tried. With a limit of 5, one
            // located chip and 6 defaults, maxCount is 4 and defaults 0 to 3 are passed on.
            // fillOneCityItem still skips duplicates, so a duplicate uses up a loop step without
            // using a slot.
            int maxCount = maxCityCountInMultiMode - count;
            maxCount = defaultCities.size() <= maxCount ? defaultCities.size() : maxCount;
            for (int i = 0; i < maxCount; i++) {
                fillOneCityItem(defaultCities.get(i));
            }
        }
    }

    private void hideLocationPanel() {
        findViewById(R.id.gps_locating_header).setVisibility(View.GONE);
        findViewById(R.id.gps_locating_row).setVisibility(View.GONE);
    }

    private void requestLocation() {
        // Shows the locating state first. The background lookup is started from the permission
        // callback whatever the grant result is, and its outcome is shown by LocateTask.
        updateLocationView(true, null);
        checkLocationPermission(new PermissionsResultListener() {
            @Override
            public void permissionsResult(PermissionsResult result) {
                CallalinConfig.execute(new LocateTask(SelectCityStartupActivity.this));
            }
        });
    }

    private void checkLocationPermission(PermissionsResultListener permissionsResultListener) {
        PermissionUtils.requestPermissions(this, new PermissionsResultListener() {
                    @Override
                    public void permissionsResult(PermissionsResult result) {
                        // The caller's listener runs first, so locating starts before any guide
                        // dialog appears.
                        permissionsResultListener.permissionsResult(result);
                        // Only the first permission in the result is checked, since just one is
                        // requested. When it is not granted and its should-show-request flag is
                        // false, a guide dialog is shown, and confirming it opens the app's system
                        // settings page.
                        if (CollectionUtils.isNotEmpty(result.getList()) &&
                                !result.getList().get(0).getGranted() &&
                                !result.getList().get(0).getShouldShowRequest()) {
                            ArrayList<PermissionItemModel> itemModelList = new ArrayList<PermissionItemModel>();
                            itemModelList.add(
                                    new PermissionItemModel("定位权限", "开启定位权限,才能为您提供自动定位服务", -1));
                            PermissionGuideModel permissionGuideModel =
                                    new PermissionGuideModel("温馨提示",
                                            "",
                                            "知道了",
                                            itemModelList,
                                            true);
                            PermissionGuideDialog.showGuide(getSupportFragmentManager(), permissionGuideModel,
                                    permissionGuided -> {
                                        if (permissionGuided) {
                                            PermissionUtils.openAppSettings(SelectCityStartupActivity.this);
                                        }
                                    });
                        }

                    }
                },
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * Database reads run off the UI thread. Views are only built if the activity is not already
     * finishing when the load completes.
     */
    private void initData() {
        // 异步方式加载各项数据
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // City-only mode loads the flat city list plus hot cities and the "#" header
                // entry. Otherwise the province list is loaded, plus recent cities if requested.
                if (onlyShowCity) {
                    sectionList.addAll(CityAreaDb.getCityItems(mShowWholeCountry));
                    listHeaderData = new CityListItem(new SectionTitle("#"), -1);
                    hotCities = CityAreaDb.getHotCities();
                } else {
                    sectionList.addAll(CityAreaDb.getProvinceItems(mShowWholeCountry));
                    if (showRecentCities) {
                        recentCities = CityAreaDb.getRecentCities(mShowWholeCountry, mShowWholeProvince);
                    }
                }
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initListView();
                            initLetterIndexBar();
                        }
                    });
                }
            }
        });
    }

    private void initListView() {
        provinceListView = (PinnedHeaderListView) findViewById(R.id.provinces);
        provinceListView.setDividerHeight(0);

        // At most one header is added, and hot cities win over recent cities. Headers go in before
        // setAdapter, which older ListView versions require.
        if (CollectionUtils.isNotEmpty(hotCities)) {
            provinceListView.addHeaderView(getListHeaderView("热门城市", hotCities), null, false);
        } else if (CollectionUtils.isNotEmpty(recentCities)) {
            provinceListView.addHeaderView(getListHeaderView("最近访问城市", recentCities), null, false);
        }

        adapter = new SectionHeaderCityAdapter(this, sectionList);
        provinceListView.setAdapter(adapter);
        provinceListView.setOnItemClickListener(this);
    }

    private View getListHeaderView(String title, List<Area> data) {
        // Builds the flow of city chips and its title. Tapping a chip goes through the same
        // handleSelectedCity path as a list row.
        View result = View.inflate(this, R.layout.select_city__city_list_header, null);
        cityFlowLayoutInHeader = (CityFlowLayout) result.findViewById(R.id.city_flow_layout);
        cityFlowLayoutInHeader.setListener(area -> handleSelectedCity(area));
        cityFlowLayoutInHeader.setCities(data);
        sectionHeaderView = (SectionHeaderView) result.findViewById(R.id.header_title);
        sectionHeaderView.setHeaderTitle(title);
        return result;
    }

    /**
     * Collects the titles of section rows (type 0) in list order. Unlike initLetterIndexBar, it
     * never adds the "#" header entry.
     */
    private List<String> getLetterIndexData(List<CityListItem> sectionList) {
        List<String> result = new ArrayList<String>();
        for (CityListItem item : sectionList) {
            // 类型 0 为分组标题
            if (item.getType() == 0) {
                result.add(item.getSection().getTitle());
            }
        }
        return result;
    }

    private void initLetterIndexBar() {
        // The index data is the optional "#" header title followed by every section title. The
        // position of a letter in this list is the idx passed to getListPositionBySectionIndex.
        final LetterIndexBar bar = (LetterIndexBar) findViewById(R.id.letter_index_bar);
        List<String> letterIdxData = new ArrayList<String>();
        if (listHeaderData != null) {
            letterIdxData.add(listHeaderData.getSection().getTitle());
        }
        for (CityListItem item : sectionList) {
            if (item.getType() == 0) {
                letterIdxData.add(item.getSection().getTitle());
            }
        }
        bar.setLetterIdxData(letterIdxData);
        bar.setOnTouchingLetterChangedListener(new LetterIndexBar.OnTouchingLetterChangedListener() {
            // The fade-out animation and the delayed dismiss task are built once per listener, and
            // the instance initializer below hides the tips view when the fade ends.
            public Animation animation = AnimationUtils.loadAnimation(SelectCityStartupActivity.this, R.anim.select_city__section_dismiss_anim);
            public Runnable dismissRunnable = new Runnable() {
                @Override
                public void run() {
                    if (tipsView != null) {
                        tipsView.startAnimation(animation);
                    }
                }
            };
            {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (tipsView != null) {
                            tipsView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onTouchingLetterChanged(String s, int idx) {
                // The centered 100 dp letter bubble is created lazily on the first touch and added
                // on top of the content view.
                if (tipsView == null) {
                    tipsView = (TextView) View.inflate(SelectCityStartupActivity.this, R.layout.select_city__selected_section_toast, null);
                    tipsView.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dip2px(100), DensityUtils.dip2px(100));
                    params.gravity = Gravity.CENTER;
                    addContentView(tipsView, params);
                }
                // Dropping the pending dismiss keeps the bubble up while the finger is still
                // moving over letters.
                tipsView.removeCallbacks(dismissRunnable);
                tipsView.setText(s);
                if (tipsView.getVisibility() == View.GONE) {
                    tipsView.setVisibility(View.VISIBLE);
                }
                // Jumps the list to the touched section. A position of -1 comes back when no
                // section matches.
                provinceListView.setSelection(
                        getListPositionBySectionIndex(idx)
                );
            }

            @Override
            public void onTouchingLetterEnd() {
                if (tipsView != null) {
                    // The bubble fades out one second after the finger lifts, unless another touch
                    // cancels the task first.
                    tipsView.postDelayed(dismissRunnable, 1000);
                }
            }
        });
        bar.invalidate();
    }

    private int getListPositionBySectionIndex(int idx) {
        // While a query is typed, the index lists only the filtered titles, so the cache below no
        // longer fits and a separate lookup is used.
        if (StringUtils.isNotEmpty(searchEdit.getText().toString())) {
            return getFilteredListPosition(idx);
        }
        // A cached answer is returned directly. A miss is computed once, stored, and reused on
        // later touches.
        int result = sectionToListPositionMap.get(idx, -1);
        if (result == -1) {
            int headerCount = provinceListView.getHeaderViewsCount();
            // Indexes below the header count map straight onto header rows. In city-only mode with
            // one header, idx 0 ("#") returns 0.
            if (idx < headerCount) {
                sectionToListPositionMap.put(idx, idx);
                return idx;
            } else {
                // idx is shifted past the headers and matched against a title row's own position
                // value. listIdx counts every row scanned before the match. For example, with one
                // header and a match at sectionList index 5, the result is 6. When nothing
                // matches, -1 is returned and nothing is cached.
                int pos = idx - headerCount;
                int listIdx = 0;
                for (CityListItem item : sectionList) {
                    if (item.getType() == 0 && item.getPosition() == pos) {
                        listIdx = listIdx + headerCount;
                        sectionToListPositionMap.put(idx, listIdx);
                        result = listIdx;
                        break;
                    }
                    listIdx++;
                }
            }
        }
        return result;
    }

    /**
     * While a query is shown, the index holds only the filtered section titles, so idx is matched
     * against the title order in the adapter's current items. Returns -1 if nothing matches.
     */
    private int getFilteredListPosition(int idx) {
        int titleCount = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // titleCount is only incremented for title rows because of the short-circuit &&. For
            // example, with filtered items [A, Anqing, B, Beijing], idx 1 matches B at i = 2, and
            // the header count is then added.
            if (((CityListItem) adapter.getItem(i)).getType() == 0 && titleCount++ == idx) {
                return i + provinceListView.getHeaderViewsCount();
            }
        }
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityListItem item = (CityListItem) parent.getAdapter().getItem(position);
        // Null items and section titles are ignored. Province rows open the per-province picker
        // unless only provinces are wanted or the row is a municipality, which is picked directly.
        if (item != null && item.getType() != 0) {
            Area data = item.getArea();
            if (onlySelectProvince || data.isMunicipality()) {
                handleSelectedCity(data);
            } else {
                Intent intent = new Intent(this, SelectCityByProvinceActivity.class);
                intent.putExtra("EXTRA_PROVINCE", data);
                intent.putExtra(EXTRA_SHOW_WHOLE_PROVINCE, mShowWholeProvince);
                // The sub-picker's city comes back in onActivityResult under "RESULT_CITY".
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any OK result carrying a "RESULT_CITY" area is treated
        // as a pick.
        if (resultCode == RESULT_OK) {
            Area area = data.getParcelableExtra("RESULT_CITY");
            if (area != null) {
                handleSelectedCity(area);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // 点击返回时如已选择城市，则提示确认对话框
            if (CollectionUtils.isNotEmpty(selectedCities)) {
                // A caller-supplied exit message replaces the default confirmation text. Without
                // any picks, back finishes at once.
                String destroyText = getIntent().getStringExtra(EXTRA_CUSTOM_EXIT_TIPS_MESSAGE);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                if (StringUtils.isNotEmpty(destroyText)) {
                    builder.setMessage(destroyText);
                } else {
                    builder.setMessage("您已选择城市，确定退出吗？");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                return;
            }
            finish();
        } else if (id == R.id.relocate) {
            requestLocation();
        } else if (id == R.id.location_result) {
            // Tapping the result does nothing until a valid location has been stored. Multi mode
            // adds it as a chip, and single mode finishes with it.
            if (!isValidLocation(mLocationResult)) {
                return;
            }
            if (supportMultiCity) {
                fillOneCityItem(new Area(mLocationResult.getAreaCode(), mLocationResult.getAreaName()));
            } else {
                finishWithLocation(mLocationResult);
            }
        } else if (id == R.id.btn_complete) {
            finishWithMultiCities();
        }
    }

    private void showAutoSelectCityDialog(@NonNull final LocationInfo locationInfo) {
        String cityName = locationInfo.getAreaName();
        final String message = getResources().getString(R.string.select_city__location_dialog_title, cityName);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setTitle("确认")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWithLocation(locationInfo);
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static boolean isValidLocation(LocationInfo location) {
        // A location counts only if the global location service is not flagged unavailable and
        // both the area code and the area name are non-empty.
        return !LocationUtils.isLocationUnavailable() && location != null
                && !TextUtils.isEmpty(location.getAreaCode()) && !TextUtils.isEmpty(location.getAreaName());
    }

    private void updateLocationView(boolean locating, LocationInfo location) {
        mLocatingView.setVisibility(locating ? View.VISIBLE : View.GONE);
        mLocationResultView.setVisibility(locating ? View.GONE : View.VISIBLE);
        if (!locating) {
            // With locating false, an invalid or null location shows the failure text but leaves
            // mLocationResult as it was.
            if (isValidLocation(location)) {
                mLocationResult = location;
                mLocationResultView.setText(location.getAreaName());
            } else {
                mLocationResultView.setText(getResources().getString(R.string.select_city__locating_failed_title));
            }
        }
    }

    private void finishWithLocation(LocationInfo location) {
        Area data = new Area(location.getAreaCode(), location.getAreaName());
        finishWithArea(data);
    }

    private void finishWithArea(Area data) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_CITY_CODE, data.getAreaCode());
        intent.putExtra(RESULT_CITY_NAME, data.getAreaName());
        // The province name is looked up synchronously on the calling thread from the area code.
        // The result extras therefore carry code, name and province name.
        Area provinceData = CityAreaDb.getProvinceOf(data.getAreaCode());
        intent.putExtra(RESULT_PROVINCE_NAME, provinceData.getAreaName());
        setResult(RESULT_OK, intent);
        // finish is called before the save is queued. The save task takes its own copy of the
        // cities and does not touch the activity.
        finish();
        // 延迟保存
        CallalinConfig.execute(
                new SaveSelectedCitiesTask(data)
        );
    }

    private void finishWithMultiCities() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(RESULT_CITY_LIST, (ArrayList<? extends Parcelable>) selectedCities);
        setResult(RESULT_OK, intent);
        finish();
        // 延迟保存
        CallalinConfig.execute(
                new SaveSelectedCitiesTask(selectedCities)
        );
    }

    /**
     * The blocking location lookup runs on a background executor. Only a weak reference to the
     * activity is held across the wait.
     */
    public static class LocateTask implements Runnable {
        /**
         * 使用 WeakReference，避免后台任务持有 Activity
         */
        public WeakReference<SelectCityStartupActivity> activityRef;

        public LocateTask(SelectCityStartupActivity activity) {
            activityRef = new WeakReference<SelectCityStartupActivity>(activity);
        }

        @Override
        public void run() {
            // Blocks this worker for up to the 5000 passed in. If the activity has been collected
            // by then, the result is dropped.
            final LocationInfo location = LocationUtils.requestLocationSync(5000);
            final SelectCityStartupActivity activity = activityRef.get();
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateLocationView(false, location);
                }
            });
        }
    }

    public static class SaveSelectedCitiesTask implements Runnable {
        public final List<Area> cities;

        public SaveSelectedCitiesTask(List<Area> cities) {
            // Copies the list, treating null as empty, so later edits to selectedCities cannot
            // change what gets saved.
            this.cities = new ArrayList<>(cities == null ? new ArrayList<Area>() : cities);
        }

        public SaveSelectedCitiesTask(Area city) {
            this.cities = new ArrayList<>();
            this.cities.add(city);
        }

        @Override
        public void run() {
            CityAreaDb.saveRecentCities(cities);
        }
    }

    private void handleSelectedCity(Area data) {
        // The single entry point for picks from the list, the header chips and the sub-picker.
        // Multi mode collects the pick, and single mode returns it at once.
        if (supportMultiCity) {
            fillOneCityItem(data);
        } else {
            finishWithArea(data);
        }
    }

    private boolean hasAppended(Area data) {
        // Duplicates are detected with List.contains, so Area equality decides what counts as the
        // same city, and a toast reports it.
        if (selectedCities.contains(data)) {
            ToastUtils.show("您已经选择了该城市");
            return true;
        }
        return false;
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The list is filtered again on every text change.
            reLoadData();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void reLoadData() {
        // An empty query shows the full list and the hot header again. Any other query hides the
        // header and filters city rows (type 1), while every title row is kept for pruning below.
        emptyView.setVisibility(View.GONE);
        List<CityListItem> tmpItems = new ArrayList<>();
        String s = searchEdit.getText().toString();
        if (StringUtils.isEmpty(s)) {
            // With an empty query tmpItems is sectionList itself, so the pruning below works on
            // sectionList directly.
            tmpItems = this.sectionList;
            visibleHotCity();
        } else {
            invisibleHotCity();
            for (CityListItem cityListItem : sectionList) {
                // 类型 1 为城市
                if (cityListItem.getType() == 1) {
                    String areaName = cityListItem.getArea().getAreaName();
                    // A Chinese query matches anywhere in the area name. Any other query is
                    // lowercased and matched as a prefix of the name's pinyin, so "bj" would match
                    // a name whose pinyin starts with "bj".
                    if (StringUtils.isChinese(s)) {
                        if (areaName.contains(s)) {
                            tmpItems.add(cityListItem);
                        }
                    } else {
                        String pinyin = StringUtils.getPinyin(areaName);
                        s = s.toLowerCase();
                        if (StringUtils.isNotEmpty(pinyin) && pinyin.startsWith(s)) {
                            tmpItems.add(cityListItem);
                        }
                    }
                } else {
                    tmpItems.add(cityListItem);
                }
            }
        }
        //过滤sectionList中没有城市的标题
        List<CityListItem> tmpList = new ArrayList<>();
        // A title is dropped when the next row is also a title or when it is the last row. For
        // example, [A, B, Beijing, C] keeps only [B, Beijing].
        for (int i = 0; i < tmpItems.size() - 1; i++) {
            if (tmpItems.get(i).getType() == 0 && tmpItems.get(i + 1).getType() == 0) {
                tmpList.add(tmpItems.get(i));
            }
        }
        if (CollectionUtils.isNotEmpty(tmpItems) && tmpItems.get(tmpItems.size() - 1).getType() == 0) {
            tmpList.add(tmpItems.get(tmpItems.size() - 1));
        }

        if (CollectionUtils.isNotEmpty(tmpList)) {
            tmpItems.removeAll(tmpList);
        }

        // Before the loader has built the adapter, typing only resets the empty view and the list
        // is left alone.
        if (adapter == null) return;
        // An empty result still goes to the adapter, so the list clears while the not-found view
        // is shown.
        if (CollectionUtils.isEmpty(tmpItems)) {
            emptyView.setEmptyText(getString(R.string.ui_framework__city_not_found));
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setItems(tmpItems);
        adapter.notifyDataSetChanged();
        // Scrolls to the top and rebuilds the index from the filtered titles, which matches the
        // lookup in getFilteredListPosition.
        provinceListView.setSelection(0);
        LetterIndexBar letterIndexBar = (LetterIndexBar) findViewById(R.id.letter_index_bar);
        letterIndexBar.setLetterIdxData(getLetterIndexData(tmpItems));
    }

    private void invisibleHotCity() {
        if (cityFlowLayoutInHeader != null) {
            cityFlowLayoutInHeader.setVisibility(View.GONE);
        }
        if (sectionHeaderView != null) {
            sectionHeaderView.setVisibility(View.GONE);
        }
    }

    private void visibleHotCity() {
        if (cityFlowLayoutInHeader != null) {
            cityFlowLayoutInHeader.setVisibility(View.VISIBLE);
        }
        if (sectionHeaderView != null) {
            sectionHeaderView.setVisibility(View.VISIBLE);
        }
    }

    private void fillOneCityItem(final Area data) {
        if (hasAppended(data)) {
            return;
        }
        // Duplicates are rejected before the limit is checked. The limit is compared with the chip
        // count, which stays equal to selectedCities.size() because both are changed together.
        if (!isUnlimitMode() && selectedCitiesContent.getChildCount() >= maxCityCountInMultiMode) {
            ToastUtils.show("最多只能添加" + maxCityCountInMultiMode + "个城市");
            return;
        }
        final View child = View.inflate(this, R.layout.select_city__selected_city_item, null);
        TextView tv = (TextView) child.findViewById(R.id.city_item);
        final View delete = child.findViewById(R.id.iv_delete);
        String cityName = data.getAreaName();
        // Locked cities show their lock reason after the name and have no delete action.
        if (data.isDisableDelete() && StringUtils.isNotEmpty(data.getDisableDeleteReason())) {
            cityName += data.getDisableDeleteReason();
        }
        tv.setText(cityName);
        // The data list and the chip views are updated together. The remove handler below undoes
        // both, which keeps them in step.
        selectedCities.add(data);
        selectedCitiesContent.addView(child);
        updateSelectedCitiesInfo(selectedCitiesContent.getChildCount());
        // 禁止删除时隐藏删除标识
        if (data.isDisableDelete()) {
            delete.setVisibility(View.INVISIBLE);
        } else {
            delete.setVisibility(View.VISIBLE);
            // Tapping an unlocked chip removes both the view and the data entry, then refreshes
            // the counter.
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCitiesContent.removeView(child);
                    selectedCities.remove(data);
                    updateSelectedCitiesInfo(selectedCitiesContent.getChildCount());
                }
            });
        }

    }

    private boolean isUnlimitMode() {
        // Only a limit of exactly Integer.MAX_VALUE counts as unlimited, and only in multi mode.
        return supportMultiCity && maxCityCountInMultiMode >= Integer.MAX_VALUE;
    }

    private void updateSelectedCitiesInfo(int size) {
        StringBuilder cities = new StringBuilder("已选城市");
        // A limited title shows count and limit, for example "已选城市（2/5）". Unlimited mode shows
        // only the label.
        if (!isUnlimitMode()) {
            cities.append("（").append(size + "").append("/").append(maxCityCountInMultiMode + "").append("）");
        }
        selectedCitiesInfo.setHeaderTitle(cities.toString());
    }
}
