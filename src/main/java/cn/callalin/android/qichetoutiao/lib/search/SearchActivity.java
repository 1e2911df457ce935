/*
 * Runs the search screen: text entry, live suggestions, hot words or hot car series, saved
 * history, "surprise" modules and a result fragment. The launch helpers pack a
 * SearchResultTabAllFragment.Config into the "label_info" extra. onCreate reads it back and picks
 * car mode (searchType 2) or info mode. Typing sends a SuggestWordsTask for each edit. Every
 * submit goes through submitSearch, then SearchSubmitTask, which looks the keyword up as a
 * category and either opens a channel list or calls submitHighlight to add or update the result
 * fragment and save history. The resultShown/resultFragment pair, suggestEnabled, active and
 * searchConfig are shared by the listeners, tasks and lifecycle methods.
 */
package cn.callalin.android.qichetoutiao.lib.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.display.AdItemWrapper;
import ad.facade.AdLoader;
import app.sdk.android.core.net.callback.ActivityApiTask;
import app.core.httpclient.api.ApiCallback3;
import app.core.httpclient.api.ApiExecutor;
import webview.router.UrlRouterHolder;
import app.core.util.CollectionUtils;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.db.NewsDatabase;
import app.news.db.WeakTaskRunnable;
import app.article.api.SearchHotWordApi;
import app.article.api.SearchSurpriseApi;
import app.news.category.BackgroundExecutor;
import app.common.ArticleNavigator;
import app.common.CategoryUtils;
import app.common.ScrollLoader;
import app.news.common.ThemeUtils;
import app.search.list.PagingCallback;
import app.search.list.SearchFlags;
import app.search.list.SearchStateView;
import app.search.SearchApi;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.SearchHistoryEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHotEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchSurpriseEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SuggestWordsEntity;
import cn.callalin.android.qichetoutiao.lib.search.tab.SearchResultTabAllFragment;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchCategoryBottomView;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchTabView;
import cn.callalin.android.qichetoutiao.lib.search.views.SuggestWordsView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the text, click and editor-action callbacks, it implements SearchStateView and
 * PagingCallback; their methods below drive the bottom category bar, the active flag and the
 * brand/series range.
 */
public class SearchActivity extends NoSaveStateBaseActivity
        implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, SearchStateView, PagingCallback {

    private EditText searchInput;
    private TextView searchButton;
    private ImageView clearButton;
    private LinearLayout surpriseLayout;
    private LinearLayout topContainer;
    private View historyContainer;
    private View hotContainer;
    private SearchTabView historyView;
    private SearchTabView hotView;
    private View clearHistoryButton;
    private SuggestWordsView suggestView;
    private SearchCategoryBottomView bottomView;
    /**
     * True only after a result fragment was added without an exception; cleared by
     * closeResultFragment. Hot, history and surprise tab clicks are ignored while it is true.
     */
    private boolean resultShown;
    private SearchResultTabAllFragment resultFragment;
    /**
     * Set true in onResume and on every non-empty edit, false in onPause and in submitHighlight.
     * showSuggestions checks it, so a suggestion response that arrives after a submit or while
     * paused hides the list instead of showing it.
     */
    private boolean suggestEnabled;
    private SearchResultTabAllFragment.Config searchConfig;
    /**
     * Set true in onCreate and loadMore, false in refresh; the search button only submits while it
     * is true.
     */
    private boolean active;
    /**
     * Fallback values that getLimit and getOffset return when the config carries no positive id;
     * written only through setRange.
     */
    private long seriesId;
    private long brandId;

    public static void launch() {
        launchWithFlag(false, null);
    }

    public static void launchForCategory() {
        launchWithFlag(true, null);
    }

    public static void launchWithText(String text) {
        launchWithFlag(false, text);
    }

    /** Searches the tag (a tag of an article). */
    public static void start(String tag) {
        launchWithText(tag);
    }

    public static void launch(String tag) {
        launchWithText(tag);
    }

    /**
     * Every public launch variant ends here with showAddCategoryOpt set to true.
     */
    public static void launchWithFlag(boolean isFromCategoryEdit, String searchText) {
        launchSearch(isFromCategoryEdit, searchText, true);
    }

    /**
     * The ids are set to -1 because getOffset and getLimit treat only values above zero as real
     * ids.
     */
    public static void launchSearch(boolean isFromCategoryEdit, String searchText, boolean showAddCategoryOpt) {
        SearchResultTabAllFragment.Config config = new SearchResultTabAllFragment.Config();
        config.brandId = -1L;
        config.searchText = searchText;
        config.seriesId = -1L;
        config.wordId = -1L;
        config.isFromCategoryEdit = isFromCategoryEdit;
        config.showAddCategoryOpt = showAddCategoryOpt;
        launchActivity(config);
    }

    /**
     * Prefers the current foreground activity as the context. Without one it uses the application
     * context and adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started
     * from a non-activity context.
     */
    public static void launchActivity(SearchResultTabAllFragment.Config config) {
        boolean isAlive = true;
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            isAlive = false;
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, SearchActivity.class);
        if (!isAlive) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("label_info", config);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        active = true;

        // Light theme picks white and requests a light status bar later; any other theme picks
        // black and leaves the status bar as it is.
        int textColor;
        final boolean lightStatus;
        if (ThemeUtils.isLightTheme()) {
            lightStatus = true;
            textColor = Color.WHITE;
        } else {
            lightStatus = false;
            textColor = Color.BLACK;
        }

        setContentView(R.layout.toutiao__news_search_fragment);
        setStatusBarColor(textColor);
        // The light status bar is applied in a posted runnable after the layout is set. It is
        // skipped if the activity is already finishing when the runnable runs.
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyedOrFinishing()) {
                    return;
                }
                if (lightStatus) {
                    ScreenUtils.setLightStatusBar(true, SearchActivity.this);
                }
            }
        });
        findViewById(R.id.search_bar_back).setOnClickListener(this);
        resultShown = false;
        searchButton = (TextView) findViewById(R.id.search_textview);
        clearButton = (ImageView) findViewById(R.id.clearInput);
        searchInput = (EditText) findViewById(R.id.searchInputEditText);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        // The button stays disabled and the clear icon stays hidden until afterTextChanged or
        // setInputTextQuietly sees text.
        searchButton.setEnabled(false);
        clearButton.setVisibility(View.INVISIBLE);
        bottomView = (SearchCategoryBottomView) findViewById(R.id.search_bottom);
        bottomView.setVisibility(View.INVISIBLE);
        historyContainer = findViewById(R.id.search_history_container);
        hotContainer = findViewById(R.id.search_hot_container);
        historyView = (SearchTabView) findViewById(R.id.search_history);
        hotView = (SearchTabView) findViewById(R.id.search_hot);
        clearHistoryButton = findViewById(R.id.clear_search_history);
        clearHistoryButton.setOnClickListener(this);
        surpriseLayout = (LinearLayout) findViewById(R.id.layout_have_surprise);
        topContainer = (LinearLayout) findViewById(R.id.search_top_container);
        suggestView = (SuggestWordsView) findViewById(R.id.suggest_view);
        suggestView.setVisibility(View.GONE);

        try {
            searchConfig = (SearchResultTabAllFragment.Config) getIntent().getSerializableExtra("label_info");
        } catch (Throwable e) {
            searchConfig = new SearchResultTabAllFragment.Config();
            try {
                searchConfig.searchText = getIntent().getStringExtra("label_info");
            } catch (Throwable te) {
            }
        }
        if (searchConfig == null) {
            searchConfig = new SearchResultTabAllFragment.Config();
        }
        // searchType 2 is the car search
        suggestView.setShowViewAfterClick(searchConfig.searchType == 2);
        searchInput.setOnEditorActionListener(this);
        // Car mode sets its own hint and button label, hides the surprise section, retitles the
        // hot section and loads history and hot series. Preset text only requests suggestions
        // (showBrand true) and does not run a search; without preset text the keyboard is opened.
        if (searchConfig.searchType == 2) {
            searchInput.setHint("请搜索品牌或车");
            searchButton.setText("取消");
            surpriseLayout.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.second_title)).setText("热门车系");
            loadHistory();
            ApiExecutor.execute(new HotSeriesTask(this));

            final String searchText = searchConfig.searchText;
            if (StringUtils.isNotEmpty(searchText)) {
                // Posted rather than run inline, so the request starts after onCreate has returned
                // and is tied to destroyChecker.
                ToastUtils.post(new WeakTaskRunnable(this.destroyChecker) {
                    @Override
                    public void execute() {
                        ApiExecutor.execute(new SuggestWordsTask(SearchActivity.this, searchText, getSearchType(), true));
                    }
                });
            } else {
                showKeyboardDelayed();
            }
        } else {
            // Info mode with preset text searches at once and hides every pre-search section.
            // Without preset text it loads hot words, surprise modules and history, then opens the
            // keyboard.
            if (StringUtils.isNotEmpty(searchConfig.searchText)) {
                // Set quietly so afterTextChanged does not also fire a suggestion request for the
                // preset text.
                setInputTextQuietly(searchConfig.searchText);
                submitSearch(searchButton, searchConfig.searchText, searchConfig.wordId);
                clearHistoryButton.setVisibility(View.INVISIBLE);
                hotContainer.setVisibility(View.INVISIBLE);
                historyContainer.setVisibility(View.INVISIBLE);
                surpriseLayout.setVisibility(View.GONE);
                topContainer.setVisibility(View.GONE);
            } else {
                ApiExecutor.execute(new SearchHotTask(this));
                ApiExecutor.execute(new SurpriseLoadTask(this));
                loadHistory();
                showKeyboardDelayed();
            }
        }

        EventUtil.onEvent("搜索-搜索列表页-页面pv");
        EventUtil.onEventWhenReady("搜索-搜索列表页-页面uv");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause, which clears the flag.
        suggestEnabled = true;
    }

    @Override
    public void refresh() {
        // Clears active, so the search button stops submitting until loadMore sets it again.
        active = false;
    }

    @Override
    public void show(boolean recommend) {
        // Visible only when recommend is true and SearchFlags.enabled is set; otherwise INVISIBLE,
        // which keeps its layout space.
        if (bottomView == null) {
            return;
        }
        if (recommend && SearchFlags.enabled) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadMore() {
        active = true;
    }

    @Override
    public long getOffset() {
        // The config's brand id wins when positive. With the -1 set by launchSearch it falls back
        // to the field, which submitHighlight resets to -1 before each search.
        if (searchConfig != null && searchConfig.brandId > 0L) {
            return searchConfig.brandId;
        }
        return brandId;
    }

    @Override
    public long getLimit() {
        // Same rule as getOffset, using the config's series id and the seriesId field.
        if (searchConfig != null && searchConfig.seriesId > 0L) {
            return searchConfig.seriesId;
        }
        return seriesId;
    }

    @Override
    public void setRange(long offset, long limit) {
        // The first argument is stored in seriesId and the second in brandId; getLimit and
        // getOffset read them back.
        this.seriesId = offset;
        this.brandId = limit;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dropping the support-library fragments key keeps a recreated activity from restoring the
        // old result fragment.
        outState.remove("android:support:fragments");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs only for edits made while the watcher is attached, so setInputTextQuietly changes
        // never reach here.
        boolean isEmpty = StringUtils.isEmpty(s.toString());

        clearButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // Emptied input disables search, hides suggestions and closes any results. Clearing via
        // the clear button therefore returns to the history/hot page.
        if (isEmpty) {
            searchButton.setEnabled(false);
            suggestView.setVisibility(View.GONE);
            closeResultFragment();
        } else {
            searchButton.setEnabled(true);
            suggestEnabled = true;
            // One request per edit, each carrying its own keyword. showBrand is true only in car
            // mode.
            ApiExecutor.execute(new SuggestWordsTask(SearchActivity.this, s.toString(),
                    getSearchType(), searchConfig.searchType == 2));
        }
    }

    /**
     * Sent as the extra argument of the suggest call: "car" for searchType 2, "info" for every
     * other type.
     */
    private String getSearchType() {
        if (searchConfig.searchType == 2) {
            return "car";
        }
        return "info";
    }

    @Override
    public String getStatName() {
        return "页面：新闻－搜索";
    }

    /**
     * Fetches suggestions for keyword on the task executor. On success it hands the list and the
     * keyword it was built with to showSuggestions. Failures only reach the base handling.
     */
    public static class SuggestWordsTask extends ActivityApiTask<SearchActivity, List<SuggestWordsEntity>> {
        private final String keyword;
        private final String extra;
        private final boolean showBrand;

        public SuggestWordsTask(SearchActivity searchActivity, String keyword, String extra, boolean showBrand) {
            super(searchActivity);
            this.keyword = keyword;
            this.extra = extra;
            this.showBrand = showBrand;
        }

        @Override
        public void onApiSuccess(List<SuggestWordsEntity> suggestBeanList) {
            SearchActivity activity = get();
            activity.showSuggestions(suggestBeanList, keyword);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
        }

        @Override
        public List<SuggestWordsEntity> request() throws Exception {
            return new SearchApi().suggest(keyword, extra, showBrand);
        }
    }

    /**
     * Type 2 items do nothing beyond hiding the keyboard. Type 1 opens the brand's nav protocol.
     * Other items with a nav protocol open it. Plain words fill the box and search after resetting
     * the config. In car mode, navigated items are also recorded to history on the background
     * executor.
     */
    private void showSuggestions(List<SuggestWordsEntity> suggestBeanList, final String keyword) {
        if (suggestEnabled) {
            suggestView.showSuggestions(suggestBeanList, keyword, new SuggestWordsView.OnSuggestClickListener() {
                @Override
                public void onSuggestClick(View v, final SuggestWordsEntity suggestBean, int position) {
                    if (suggestBean.type != 2) {
                        if (suggestBean.type == 1) {
                            ArticleNavigator.navigate(suggestBean.brandEntity.navProtocol);
                            if (getSearchConfig().searchType == 2) {
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // recordAndSearch writes to the database on this
                                        // background thread, then posts loadHistory.
                                        recordAndSearch(suggestBean.brandEntity.brandName, suggestBean.brandEntity.navProtocol);
                                    }
                                });
                            }
                        } else if (StringUtils.isNotEmpty(suggestBean.navProtocol)) {
                            ArticleNavigator.navigate(suggestBean.navProtocol);
                            if (getSearchConfig().searchType == 2) {
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        recordAndSearch(suggestBean.word, suggestBean.navProtocol);
                                    }
                                });
                            }
                        } else { // 普通类型 进行搜索操作
                            // Quiet set, so filling the box does not start another suggestion
                            // round.
                            setInputTextQuietly(suggestBean.word);
                            if (getSearchConfig() != null) {
                                //reset
                                getSearchConfig().reset();
                            }
                            submitSearch(v, suggestBean.word, suggestBean.wordId);
                        }
                    }
                    // Reached for every branch, including ignored type 2 items.
                    ScrollLoader.hideKeyboard(getSearchInput());
                }
            });
        } else {
            suggestView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads info-mode hot words and may append one ad entry. An empty list is treated like a
     * failure, so the hot section is hidden in both cases.
     */
    public static class SearchHotTask extends ActivityApiTask<SearchActivity, List<SearchHotEntity>> {
        public SearchHotTask(SearchActivity searchActivity) {
            super(searchActivity);
        }

        @Override
        public void onApiSuccess(List<SearchHotEntity> hotEntities) {
            if (CollectionUtils.isNotEmpty(hotEntities)) {
                get().showHot(hotEntities);
            } else {
                // Routes an empty result through onApiFailure so the hot container is hidden the
                // same way as on a network error.
                onApiFailure(new Exception("获取数据为空"));
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            get().hideHotContainer();
        }

        @Override
        public List<SearchHotEntity> request() throws Exception {
            SearchHotWordApi searchHotWordApi = new SearchHotWordApi();
            List<SearchHotEntity> searchHotEntityList = searchHotWordApi.fetchSearchHotWords();
            // The ad is fetched synchronously on the same worker thread as the hot words; loadAd
            // returns null on any failure.
            AdItemHandler adItemHandler = loadAd(280);
            AdItemWrapper adItem = null;
            if (adItemHandler != null) {
                // The same handler object is stored as the entry's tag, so the instanceof
                // AdItemHandler check in showHot recognises the ad entry.
                adItem = (AdItemWrapper) adItemHandler;
            }

            if (adItem != null) {
                SearchHotEntity adHotEntity = new SearchHotEntity();
                adHotEntity.name = adItem.getTitle();
                adHotEntity.tag = adItem;
                // With no hot words the ad becomes the only entry.
                if (searchHotEntityList == null) {
                    searchHotEntityList = new ArrayList<>();
                    searchHotEntityList.add(adHotEntity);
                } else {
                    // keep at most nine hot words before appending the ad
                    for (int i = searchHotEntityList.size() - 1; i > 8; i--) {
                        // Example: with 12 words the loop removes indexes 11, 10 and 9, leaving 9,
                        // and the ad becomes the tenth entry. With 9 or fewer nothing is removed.
                        searchHotEntityList.remove(i);
                    }
                    searchHotEntityList.add(searchHotEntityList.size(), adHotEntity);
                }
            }
            return searchHotEntityList;
        }

        /**
         * Returns the first handler of the result, or null when there is no result, the list is
         * empty or loading throws; the throwable is only printed.
         */
        public AdItemHandler loadAd(int adId) {
            AdOptions adOptions = new AdOptions.Builder(adId).build();
            try {
                AdLoader.AdResult adResult = AdLoader.getInstance().loadAdSync(adOptions);
                if (adResult != null) {
                    List<AdItemHandler> adItemHandlers = adResult.getAdItemHandlers();
                    if (CollectionUtils.isNotEmpty(adItemHandlers)) {
                        return adItemHandlers.get(0);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Car-mode counterpart of SearchHotTask: fetches hot series with getHotCars, adds no ad, and
     * hides the hot container on an empty list or an error.
     */
    public static class HotSeriesTask extends ActivityApiTask<SearchActivity, List<SearchHotEntity>> {
        public HotSeriesTask(SearchActivity searchActivity) {
            super(searchActivity);
        }

        @Override
        public void onApiSuccess(List<SearchHotEntity> searchHotEntities) {
            if (CollectionUtils.isNotEmpty(searchHotEntities)) {
                get().showHot(searchHotEntities);
            } else {
                onApiFailure(new Exception("获取数据为空"));
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            get().hideHotContainer();
        }

        @Override
        public List<SearchHotEntity> request() throws Exception {
            SearchApi searchApi = new SearchApi();
            return searchApi.getHotCars();
        }
    }

    /**
     * An empty or null list hides the whole surprise layout. Otherwise one item view per module is
     * inflated with its title and tabs and appended to topContainer. Tab clicks open the tab's
     * extra through UrlRouterHolder unless results are showing.
     */
    private void showSurprise(List<SearchSurpriseEntity> searchSurpriseEntityList) {
        if (CollectionUtils.isEmpty(searchSurpriseEntityList)) {
            surpriseLayout.setVisibility(View.GONE);
            return;
        } else {
            surpriseLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < searchSurpriseEntityList.size(); i++) {
            // Inflated with the container as parent for layout params but not attached; addView at
            // the end of the loop attaches it.
            View view = LayoutInflater.from(this).inflate(R.layout.toutiao__news_search_surprise_item, topContainer, false);
            TextView surpriseTitle = (TextView) view.findViewById(R.id.tv_surprise_title);
            SearchTabView surpriseContain = (SearchTabView) view.findViewById(R.id.surprise_tab_view);
            surpriseTitle.setText(searchSurpriseEntityList.get(i).module);
            surpriseContain.setItems(searchSurpriseEntityList.get(i).itemList, new SearchTabView.OnTabClickListener() {
                @Override
                public void onTabClick(String text, String extra, View view, Object tag) {
                    if (isResultShown()) {
                        return;
                    }
                    UrlRouterHolder.open(extra);
                    EventUtil.onEvent("搜索-搜索列表页-下面有惊喜内容点击总数");
                }
            });
            topContainer.addView(view);
        }
    }

    private void hideSurprise() {

    }

    /**
     * Both callbacks check that the activity still exists and is not finishing before touching its
     * views.
     */
    public static class SurpriseLoadTask extends ActivityApiTask<SearchActivity, List<SearchSurpriseEntity>> {
        public SurpriseLoadTask(SearchActivity searchActivity) {
            super(searchActivity);
        }

        @Override
        public void onApiSuccess(List<SearchSurpriseEntity> surpriseEntityList) {
            SearchActivity activity = get();
            if (activity == null || activity.isDestroyedOrFinishing()) {
                return;
            }
            activity.showSurprise(surpriseEntityList);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            SearchActivity activity = get();
            if (activity == null || activity.isDestroyedOrFinishing()) {
                return;
            }
            activity.hideSurprise();
        }

        @Override
        public List<SearchSurpriseEntity> request() throws Exception {
            SearchSurpriseApi surpriseApi = new SearchSurpriseApi();
            return surpriseApi.getSearchSurprises();
        }
    }

    private void hideHotContainer() {
        hotContainer.setVisibility(View.GONE);
    }

    /**
     * Tab clicks are ignored while results show. An ad tag only fires its click statistic. A word
     * without navigation fills the box and searches with wordId -1. A word with navigation is
     * opened and recorded; here recordAndSearch runs directly on the click thread.
     */
    private void showHot(final List<SearchHotEntity> searchHotEntityList) {
        hotView.setItems(searchHotEntityList, new SearchTabView.OnTabClickListener() {
            @Override
            public void onTabClick(String text, String navigation, View view, Object tag) {
                if (isResultShown()) {
                    return;
                }
                if (tag != null && tag instanceof AdItemHandler) {
                    AdItemHandler adItem = (AdItemHandler) tag;
                    adItem.fireClickStatistic();
                } else if (StringUtils.isEmpty(navigation)) {
                    setInputTextQuietly(text);
                    getSearchButton().setEnabled(true);
                    submitSearch(view, getSearchInput().getText().toString(), -1);
                    EventUtil.onEvent("头条-总数据--搜索功能-热词点击总量");
                } else {
                    ArticleNavigator.navigate(navigation);
                    recordAndSearch(text, navigation);
                }
            }
        });
    }

    /**
     * Labels and navigations are built as parallel lists in the same order, so each tab's
     * navigation matches its label.
     */
    private void showHistory(final List<SearchHistoryEntity> entityList) {
        historyContainer.setVisibility(View.VISIBLE);
        List<String> labels = new ArrayList<>();
        List<String> navigations = new ArrayList<>();
        for (SearchHistoryEntity entity : entityList) {
            labels.add(entity.text);
            navigations.add(entity.extra);
        }
        historyView.setItems(labels, navigations, new SearchTabView.OnTabClickListener() {
            @Override
            public void onTabClick(final String item, final String navigation, View view, Object tag) {
                if (isResultShown()) {
                    return;
                }
                if (StringUtils.isNotEmpty(navigation)) {
                    if (getSearchConfig().searchType == 2) {
                        CallalinConfig.execute(new Runnable() {
                            @Override
                            public void run() {
                                recordAndSearch(item, navigation);
                            }
                        });
                    }
                    boolean isOpen = UrlRouterHolder.open(navigation, false);
                    if (isOpen) {
                        return;
                    }
                    if (URLUtil.isNetworkUrl(navigation)) {
                        ArticleNavigator.navigate(navigation);
                        return;
                    }
                }
                setInputTextQuietly(item);
                getSearchButton().setEnabled(true);
                submitSearch(view, getSearchInput().getText().toString(), CategoryUtils.parseWordId(navigation));
                EventUtil.onEvent("搜索-搜索列表页-搜索历史-点击总次数");
            }
        });
    }

    /**
     * Reads history for the current searchType on the background executor. Non-empty results are
     * posted to showHistory and an empty list hides the container. It is called again after every
     * save or clear so the tabs stay current.
     */
    private void loadHistory() {
        final int type = searchConfig.searchType;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<SearchHistoryEntity> histories = NewsDatabase.getInstance().getSearchHistories(type);
                if (CollectionUtils.isNotEmpty(histories)) {
                    ToastUtils.post(new WeakTaskRunnable(SearchActivity.this.destroyChecker) {
                        @Override
                        public void execute() {
                            showHistory(histories);
                        }
                    });
                } else {
                    ToastUtils.post(new WeakTaskRunnable(SearchActivity.this.destroyChecker) {
                        @Override
                        public void execute() {
                            getHistoryContainer().setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Deletes the rows for the current type and then reloads; the reload finds nothing and hides
     * the history container.
     */
    private void clearHistory() {
        final int type = searchConfig.searchType;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NewsDatabase.getInstance().deleteSearchHistories(type);
                ToastUtils.post(new WeakTaskRunnable(SearchActivity.this.destroyChecker) {
                    @Override
                    public void execute() {
                        loadHistory();
                    }
                });
            }
        });
    }

    @Override
    public void showMessage(String category) {
        // Forwards the category with the config's isFromCategoryEdit flag; does nothing without
        // the bottom view or a config.
        if (bottomView == null) {
            return;
        }
        if (searchConfig != null) {
            bottomView.setCategory(category, searchConfig.isFromCategoryEdit);
        }
    }

    /**
     * Carries one submit's keyword, source view and wordId, and holds the activity directly. run()
     * does the category lookups and posts either the text branch or the channel branch.
     */
    public static class SearchSubmitTask implements Runnable {
        private final SearchActivity activity;
        private final String keyword;
        private final View view;
        private final long wordId;

        SearchSubmitTask(SearchActivity activity, String keyword, View view, long wordId) {
            this.activity = activity;
            this.keyword = keyword;
            this.view = view;
            this.wordId = wordId;
        }

        @Override
        public void run() {
            // This runs off the main thread through CallalinConfig.execute. A keyword that exactly
            // names a known category opens that channel's list instead of a search. isHighlight is
            // true only when no category of that name exists.
            final Long channelId = NewsDatabase.getInstance().getCategoryIdByName(keyword);
            final boolean isHighlight = !NewsDatabase.getInstance().hasCategory(keyword);
            // Only the channel lookup picks the branch; the highlight flag is used only by the
            // text branch.
            if (channelId == null) {
                ToastUtils.post(new SearchSubmitTextTask(this, activity.destroyChecker, keyword, isHighlight));
            } else {
                // 跳转频道页
                ToastUtils.post(new SearchSubmitIdTask(this, activity.destroyChecker, channelId));
            }

        }
    }

    /**
     * Main-thread half of a text search: calls submitHighlight with the view and wordId held by
     * the originating SearchSubmitTask.
     */
    public static class SearchSubmitTextTask extends WeakTaskRunnable {
        private final SearchSubmitTask task;
        private final String text;
        private final boolean highlight;

        public SearchSubmitTextTask(SearchSubmitTask task, ApiCallback3 callback3, String text, boolean highlight) {
            super(callback3);
            this.task = task;
            this.text = text;
            this.highlight = highlight;
        }

        @Override
        public void execute() {
            task.activity.submitHighlight(task.view, text, highlight, task.wordId);
        }
    }

    /**
     * Main-thread half of a category match: opens the channel list and hides suggestions. No
     * history is saved and no result fragment is created on this path.
     */
    public static class SearchSubmitIdTask extends WeakTaskRunnable {
        private final SearchSubmitTask task;
        private final Long channelId;

        public SearchSubmitIdTask(SearchSubmitTask task, ApiCallback3 callback3, Long channelId) {
            super(callback3);
            this.task = task;
            this.channelId = channelId;
        }

        @Override
        public void execute() {
            task.activity.openChannelList(channelId.longValue(), task.keyword);
            task.activity.getSuggestView().setVisibility(View.GONE);
        }
    }

    /**
     * Single entry point for every search: typed, IME, hot, history, suggestion and preset text.
     */
    private void submitSearch(View v, String keyword, long wordId) {
        CallalinConfig.execute(new SearchSubmitTask(this, keyword, v, wordId));
    }

    /**
     * Appends the channel id and name as query parameters to a channel_list route and opens it
     * through UrlRouterHolder.
     */
    private void openChannelList(long channelId, String name) {
        UrlRouterHolder.open("http://app.nav.example/channel_list?id=" + channelId + "&name=" + name);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Finishing is posted 64 ms after the keyboard hide request, instead of finishing at once.
        if (id == R.id.search_bar_back) { // finish
            ScrollLoader.hideKeyboard(searchInput);
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 64L);
        } else if (id == R.id.search_textview) { // search
            // In car mode the button acts as cancel through onBackPressed. Otherwise it resets the
            // config and submits the untrimmed input with wordId -1, but only while active is
            // true.
            if (active && searchConfig != null) {
                if (searchConfig.searchType == 2) {
                    onBackPressed();
                    return;
                }
                searchConfig.reset();
                submitSearch(v, searchInput.getText().toString(), -1L);
                EventUtil.onEvent("发现-搜索功能-提交-点击总次数");
            }
        } else if (id == R.id.clearInput) { // clear text
            // setText goes through the attached watcher, so afterTextChanged also disables search
            // and closes results.
            searchInput.setText("");
            EventUtil.onEvent("发现-搜索功能-取消-点击总次数");
        } else if (id == R.id.clear_search_history) { // clear history
            clearHistory();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only IME_ACTION_SEARCH is consumed (returns true); any other action returns false and
        // keeps its default behaviour.
        switch (actionId) {
        case EditorInfo.IME_ACTION_SEARCH: {
            // Car mode only hides the keyboard. Info mode trims the text, ignores blank input,
            // resets the config and submits with wordId -1.
            if (searchConfig.searchType == 2) {
                ScrollLoader.hideKeyboard(searchInput);
            } else {
                String keyword = searchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    if (searchConfig != null) { // reset
                        searchConfig.reset();
                    }
                    submitSearch(textView, keyword, -1);
                }
            }
            return true;
        }
        default: {
            return false;
        }
        }
    }

    @Override
    public void onBackPressed() {
        // Input is cleared quietly first, so no suggestion request or result close is triggered by
        // the clear itself.
        setInputTextQuietly("");
        // Each press undoes one layer. Visible suggestions are hidden first. A screen launched
        // with preset text closes results and finishes after 64 ms, since its history page was
        // hidden at launch. Otherwise shown results are closed, and only then does the default
        // back handling run.
        if (suggestView != null && suggestView.getVisibility() == View.VISIBLE) {
            suggestView.setVisibility(View.GONE);
        } else {
            if (searchConfig != null && StringUtils.isNotEmpty(searchConfig.searchText)) {
                ScrollLoader.hideKeyboard(searchInput);
                ToastUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeResultFragment();
                        finish();
                    }
                }, 64L);
            } else if (resultShown) {
                closeResultFragment();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void closeResultFragment() {
        // Does nothing once finishing or when no result is shown; resultShown is cleared even if
        // the fragment reference is missing.
        if (isDestroyedOrFinishing()) {
            return;
        }
        if (resultShown) {
            resultShown = false;
            if (resultFragment != null) {
                // commitAllowingStateLoss lets removal proceed even after state has been saved,
                // for example when called from afterTextChanged late in the lifecycle.
                getSupportFragmentManager().beginTransaction().remove(resultFragment).commitAllowingStateLoss();
                setInputTextQuietly("");
                // Hiding the bottom bar is posted rather than done inline, and runs through
                // destroyChecker.
                ToastUtils.post(new WeakTaskRunnable(destroyChecker) {
                    @Override
                    public void execute() {
                        show(false);
                    }
                });
                resultFragment = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops suggestions from showing while the screen is paused; onResume turns them back on.
        suggestEnabled = false;
        if (searchInput != null) {
            ScrollLoader.hideKeyboard(searchInput);
        }
    }

    private void showKeyboardDelayed() {
        // Opens the keyboard 500 ms later, tied to destroyChecker.
        ToastUtils.postDelayed(new WeakTaskRunnable(destroyChecker) {
            @Override
            public void execute() {
                ScrollLoader.showKeyboard(getSearchInput());
            }
        }, 500);
    }

    private void setInputTextQuietly(String text) {
        // The watcher is detached around setText so afterTextChanged neither requests suggestions
        // nor closes results. That is why the button state and clear icon are set by hand
        // afterwards.
        searchInput.removeTextChangedListener(this);

        searchInput.setText(text);
        searchInput.addTextChangedListener(this);
        if (StringUtils.isEmpty(text)) {
            searchButton.setEnabled(false);
            clearButton.setVisibility(View.GONE);
        } else {
            searchButton.setEnabled(true);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Main-thread search. It hides suggestions, resets the fallback range and rejects empty
     * keywords with a toast. It then either updates the existing result fragment or adds a new one
     * built from searchConfig. Finally it hides the keyboard and saves the keyword to history on
     * the background executor.
     */
    private void submitHighlight(View v, final String keyword, boolean highlight, final long wordId) {
        suggestView.setVisibility(View.GONE);
        // Clears the fallback ids so getOffset and getLimit depend only on the config for this
        // search.
        setRange(-1, -1);
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入正确的搜索词~");
            return;
        }
        suggestEnabled = false;
        bottomView.setCategory(keyword, searchConfig.isFromCategoryEdit);
        // 已经展示结果了，调用resultFragment.updateSearch
        if (resultShown && resultFragment != null) {
            // An existing fragment is reused with the new query, highlight flag and wordId; the
            // final argument is false.
            resultFragment.onQueryChanged(keyword, highlight, wordId, false);
        } else { // 启动fragment
            // A fresh config copies the launch options; only the keyword, highlight flag, wordId
            // and a fixed statistics name come from this submit.
            SearchResultTabAllFragment.Config fragmentConfig = new SearchResultTabAllFragment.Config();
            fragmentConfig.isFromCategoryEdit = searchConfig.isFromCategoryEdit;
            fragmentConfig.isHighlight = highlight;
            fragmentConfig.staticsName = "搜索列表";
            fragmentConfig.searchText = keyword;
            fragmentConfig.showAddCategoryOpt = searchConfig.showAddCategoryOpt;
            fragmentConfig.wordId = wordId;
            fragmentConfig.brandId = searchConfig.brandId;
            fragmentConfig.seriesId = searchConfig.seriesId;
            fragmentConfig.force = searchConfig.force;
            fragmentConfig.pageName = searchConfig.pageName;
            fragmentConfig.type = searchConfig.type;
            fragmentConfig.searchType = searchConfig.searchType;
            resultFragment = SearchResultTabAllFragment.newInstance(fragmentConfig);
            try {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.search_content, resultFragment)
                        .commitAllowingStateLoss();
                // Set only when the add commit did not throw; otherwise it stays false so the next
                // submit tries adding again.
                resultShown = true;
            } catch (Throwable throwable) {
                resultShown = false;
            }
        }
        ScrollLoader.hideKeyboard(searchInput);
        EventUtil.onEvent("搜索-搜索列表页-提交总次数");
        // History is saved for both the reuse and new-fragment paths, then reloaded on the main
        // thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NewsDatabase.getInstance().saveSearchHistory(keyword, wordId, getSearchConfig().searchType);
                ToastUtils.post(new WeakTaskRunnable(SearchActivity.this.destroyChecker) {
                    @Override
                    public void execute() {
                        loadHistory();
                    }
                });
            }
        });
    }

    /**
     * Writes to the database on the calling thread and posts a history reload. Suggestion and
     * history clicks call it from background threads; showHot calls it on the click thread.
     */
    private void recordAndSearch(String word, String navigation) {
        NewsDatabase.getInstance().saveSearchHistoryWithExtra(word, navigation, searchConfig.searchType);
        ToastUtils.post(new WeakTaskRunnable(this.destroyChecker) {
            @Override
            public void execute() {
                loadHistory();
            }
        });
    }

    /**
     * These accessors give the anonymous listeners and runnables access to the activity's state
     * and views.
     */
    private boolean isResultShown() {
        return resultShown;
    }

    private SuggestWordsView getSuggestView() {
        return suggestView;
    }

    private SearchResultTabAllFragment.Config getSearchConfig() {
        return searchConfig;
    }

    private View getHistoryContainer() {
        return historyContainer;
    }

    private TextView getSearchButton() {
        return searchButton;
    }

    private EditText getSearchInput() {
        return searchInput;
    }

}
