/*
 * Shows one news category as a pull-to-refresh article list and post-processes each loaded page
 * with duplicate removal, update tips, date labels and merged insert entries. For each page,
 * requestPage runs onLoadStarted (first-page ad prefetch and cache refresh) and then
 * requestArticleList. handleList and showFinish then finish the page, and showFinish stores the
 * category's idle flag in the static loadedCategories map before calling insertAds. Category -1
 * adds subscribe-id requests, recommend tags, A/B event suffixes and a pull-down image ad whose
 * offset follows the header scroll. A local broadcast receiver, registered in onViewCreated and
 * unregistered in onDestroyView, drives tab refreshes, dislike removal and subscribe updates.
 * Hidden changes reach InlineVideoManager through StatsTask and then DelayedStatsTask.
 */
package app.news.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.WorkerThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ad.facade.AdLoadListener;
import ad.facade.AdLoader;
import app.core.httpclient.api.ApiCallback3;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.db.BindInstallStrategy;
import app.news.db.FeatureFlagCache;
import app.news.db.NewsDatabase;
import app.news.db.UserConfig;
import app.news.list.ArticleListDataAdapter;
import app.news.list.BaseListAdapter;
import app.article.api.ArticleDetailApi;
import app.article.api.ArticleListApi2;
import app.article.api.HomeHeaderApi;
import app.article.api.VideoPlayApi;
import app.article.api.TordaRiaApi;
import app.openwith.toutiao.AdBindCategory;
import app.openwith.toutiao.BindCategory;
import app.list.cache.ListCacheManager;
import app.discovery.vote.HomeHeaderView2;
import app.news.category.cache.ArticleCacheManager;
import app.news.category.insert.ArticleInsertCache;
import app.news.category.insert.ArticleInserter;
import news.view.cache.ViewCacheManager;
import app.client.base.news.feed.list.AdapterConfig;
import app.common.ArticleNavigator;
import app.common.TimeFormatter;
import app.common.image.ImageLoader;
import toutiao.bind.ToutiaoBindUploader;
import app.core.utils.DensityUtils;
import app.video.player2.InlineVideoManager;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.advert.AdView;
import cn.callalin.android.qichetoutiao.lib.api.CategoryAdsApi;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListApiResult;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CategoryEntity;
import cn.callalin.android.qichetoutiao.lib.entity.CustomRecommendEntity;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderHolderEntity;
import cn.callalin.android.qichetoutiao.lib.manager.views.AdScaleView;
import cn.callalin.android.qichetoutiao.lib.news.nointeresting.DeleteItemMsg;
import cn.callalin.android.qichetoutiao.lib.news.video.VideoPlayListActivity;
import cn.callalin.android.qichetoutiao.lib.news.views.CommonHorizontalView;
import cn.callalin.android.qichetoutiao.lib.search.SearchActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.util.uploadmanager.BindUploadEntity;
import cn.callalin.android.qichetoutiao.lib.view.AdTTImageView;
import cn.callalin.android.qichetoutiao.lib.widget.CommonItemView;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own list scroll listener and search-header click target; the overridable boolean and
 * value hooks further down return constants here, so subclasses change behaviour by overriding
 * them.
 */
public class CategoryNewsFragment extends ArticleListFragment implements CommonPullToAdRefreshListView.OnSearchHeaderClickListener, AbsListView.OnScrollListener {
    /**
     * Shared by every instance and keyed by the category id as a string; showFinish writes the
     * idle flag after page 1, and onCreateView and a page-0 showFinish read it back, so a
     * recreated fragment keeps its category's state.
     */
    public static Map<String, Boolean> loadedCategories = new HashMap<>();
    /**
     * Shared across instances: each page-1 showFinish without the app installed passes it to
     * AdBindCategory and stores back the priority that category returns, so the next fragment
     * starts from that priority.
     */
    public static int footerState = 1;
    /**
     * Broadcast at the start of every touch scroll.
     */
    public static String changeToRefreshAction = "change_to_refresh";
    /**
     * Broadcast at the end of every showFinish, whatever the page.
     */
    public static String refreshCompleteAction = "refresh_complete";
    /**
     * Set from the "tab_index" argument in onStart and -1 when absent; a refresh broadcast without
     * a "tabIndex" extra also defaults to -1, so it matches fragments built without a tab index.
     */
    public int tabIndex = -1;
    public AdView homeAdView;
    public TextView refreshDataMsg;
    public CommonHorizontalView headerCarousel;
    public LinearLayout bindInstallLayout;
    public HomeHeaderView2 newEntranceView;
    public boolean categoryVideo;
    public String categoryName;
    /**
     * Replaced as a whole by SubscribeIdsLoader; each category -1 request removes its first
     * element, so an id is sent once.
     */
    public List<String> tordaRiaIds = new ArrayList<>();
    /**
     * Taken from the list API after every request; handleList empties dataList when it is true and
     * the new page is not empty.
     */
    public boolean clearOnLoad;
    /**
     * True from loadPullAd until the ad response or error arrives, so onHeaderScroll does not
     * start a second request meanwhile.
     */
    public boolean adLoading = false;

    public ArticleInsertCache insertCache;
    /**
     * Created in onViewCreated with getRequestCode; onLoadStarted asks it for ads on pages 0 and
     * 1, and insertAds reads the articles it collected.
     */
    public AdArticleLoader exposureTracker;
    /**
     * First handler of the latest pull ad response; onTouch fires its click statistic when the
     * finger lifts with the image at offset 0 or below it.
     */
    public AdItemHandler adItemHandler;
    /**
     * Result of the previous non-video request; its type becomes recommendType on the next
     * category -1 request.
     */
    public CustomRecommendEntity customRecommend;
    /**
     * Set once a pull on an idle first page goes beyond 160 in either direction.
     */
    public boolean pullAdActive;
    /**
     * Pixel height of the scaled pull ad image; 0 until the image loads, so before that the offset
     * only subtracts the header height.
     */
    public int pullAdHeight;
    /**
     * Read from FeatureFlagCache in onCreateView; one of the four conditions of isAbTestCategory.
     */
    public boolean featureEnabled;
    /**
     * Cleared when a pull ad load starts and set again when the header scroll comes back to 0, so
     * one pull gesture starts at most one load.
     */
    public boolean pullActionReset = true;
    /**
     * Set by a page-1 showFinish and cleared by loadPullAd; while it is set, onHeaderScroll skips
     * the pull ad load, and each return of the header to 0 with pullActionReset still true flips
     * it.
     */
    public boolean doOnLoadDataCompleteFlag;
    /**
     * Records which search-menu broadcast went out last, so open and dismiss are each sent once
     * per crossing of position 7.
     */
    public boolean searchMenuShown = false;
    /**
     * Limits the red-dot broadcast to once per scroll; cleared when scrolling goes idle.
     */
    public boolean redDotShown = false;
    /**
     * Last state from onScrollStateChanged, read by onScroll.
     */
    public int scrollState = 0;
    /**
     * Mirrors the last setUserVisibleHint value; the refresh broadcast only acts on the visible
     * fragment.
     */
    public boolean userVisible = false;
    /**
     * Dispatches on the intent action; any other action registered through addFilterActions ends
     * up in onCustomBroadcast.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can still arrive after destruction, when the list and adapter are no
            // longer in use.
            if (isDestroyed()) {
                return;
            }
            if ("refresh_list_view".equals(intent.getAction())) {
                boolean refreshCurrent = userVisible;
                int refreshIndex = intent.getIntExtra("tabIndex", -1);
                // The fragment must be visible and the sender's tab index must equal this
                // fragment's, so only the selected tab shows the refresh.
                if (refreshCurrent && refreshIndex == tabIndex) {
                    showRefreshing();
                }
            } else if ("cn.callalin.android.qichetoutiao.update_subscribe_ids".equals(intent.getAction())
                    || "cn.callalin.android.qichetoutiao.sync_subscribe".equals(intent.getAction())) {
                // The subscribe actions are only registered for category -1, and the check here
                // repeats that rule.
                if (categoryId == -1L) {
                    ApiExecutor.execute(new SubscribeIdsLoader(CategoryNewsFragment.this));
                }
            } else if ("action_no_interesting_news".equals(intent.getAction())) {
                DeleteItemMsg deleteItemMsg = (DeleteItemMsg) intent.getSerializableExtra("key_no_interesting_news_msg");
                List<ArticleListEntity> articles = adapter.getItems();
                if (CollectionUtils.isNotEmpty(articles) && deleteItemMsg != null) {
                    // A DeleteItemMsg names either an article or a card; the same choice decides
                    // whether each list item's article id or card id is compared.
                    long updateID = deleteItemMsg.isArticle() ? deleteItemMsg.articleId : deleteItemMsg.cardId;
                    for (int i = 0; i < articles.size(); ++i) {
                        long articleId = deleteItemMsg.isArticle() ? articles.get(i).getArticleId() : articles.get(i).cardId;
                        if (articleId == updateID) {
                            // Only the first match is removed, and the break also keeps the loop
                            // from running on indices shifted by the removal.
                            articles.remove(i);
                            break;
                        }
                    }
                    // Refreshes the adapter even when no item matched.
                    adapter.notifyDataSetChanged();
                }
            } else {
                onCustomBroadcast(intent);
            }
        }
    };

    /**
     * This reads the subscribed ids from the database. An empty string yields an empty list
     * without any network call. The result replaces tordaRiaIds, and requestArticleList uses those
     * ids up one at a time.
     */
    public static class SubscribeIdsLoader extends ApiTask<CategoryNewsFragment, List<String>> {

        /**
         * Raw id string from the last request call; an empty value returns an empty list without
         * calling the API.
         */
        public String subscribeIds;

        public SubscribeIdsLoader(CategoryNewsFragment categoryNewsFragment) {
            super(categoryNewsFragment);
        }

        /**
         * Replaces the list outright, so ids not yet used from the old list are dropped.
         */
        @Override
        public void onApiSuccess(List<String> res) {
            get().tordaRiaIds = res;
        }

        @Override
        public List<String> request() throws Exception {
            subscribeIds = NewsDatabase.getInstance().getSubscribeObjectIds(4);
            if (StringUtils.isEmpty(subscribeIds)) {
                return new ArrayList<>();
            }
            return new TordaRiaApi(0L).fetchCandidateArticleIds(subscribeIds);
        }
    }

    /**
     * Loads header entries for the extra header of category 50 and adds them to the given group,
     * which is held only weakly while the request is pending.
     */
    public static class HomeHeaderLoader extends ApiTask<CategoryNewsFragment, List<HomeHeaderEntity>> {

        public final Reference<ViewGroup> groupRef;

        public HomeHeaderLoader(CategoryNewsFragment categoryNewsFragment, ViewGroup group) {
            super(categoryNewsFragment);
            this.groupRef = new WeakReference<>(group);
        }

        @Override
        public void onApiSuccess(List<HomeHeaderEntity> homeHeaderEntities) {
            // Null once the group has been collected, and then the result is dropped.
            ViewGroup group = this.groupRef.get();
            if (group != null) {
                get().addHeaderItems(group, homeHeaderEntities);
            }
        }

        @Override
        public List<HomeHeaderEntity> request() throws Exception {
            HomeHeaderApi mHeaderApi = new HomeHeaderApi();
            return mHeaderApi.fetchHeaders(50L, 8);

        }
    }

    /**
     * Builds a non-video fragment without the dislike icon, with bind name "notification", and
     * adds top_article_id, which requestArticleList sends as topArticleId on every request.
     */
    public static CategoryNewsFragment createForNotification(long categoryId, String categoryName, String articleId) {
        CategoryNewsFragment fragment = createInstance(categoryId, categoryName, "notification", false, false);
        fragment.getArguments().putString("top_article_id", articleId);
        return fragment;
    }

    /**
     * Unlike createInstance, also stores the whole CategoryEntity (read into category by
     * getHeaderViews and needed by isAbTestCategory) and the tab index, and always turns the
     * dislike icon on.
     */
    public static CategoryNewsFragment createFromEntity(CategoryEntity category, String categoryName, int index) {
        final Bundle args;
        CategoryNewsFragment fragment = new CategoryNewsFragment();
        args = new Bundle();
        args.putSerializable("category", category);
        args.putLong("category_id", category.categoryId);
        args.putString("category_name", categoryName);
        args.putBoolean("category_video", false);
        args.putString("category_bind_name", "channel");
        args.putInt("tab_index", index);
        args.putBoolean("category_show_no_interesting_icon", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores no tab_index and no CategoryEntity, so tabIndex stays -1 and isAbTestCategory is
     * false for such fragments.
     */
    public static CategoryNewsFragment createInstance(long categoryId, String categoryName,
                                                      String categoryBindName, boolean categoryVideo, boolean categoryDislike) {
        CategoryNewsFragment fragment = new CategoryNewsFragment();
        Bundle args = new Bundle();
        args.putLong("category_id", categoryId);
        args.putString("category_name", categoryName);
        args.putBoolean("category_video", categoryVideo);
        args.putString("category_bind_name", categoryBindName);
        args.putBoolean("category_show_no_interesting_icon", categoryDislike);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public boolean isDetachedFromPager() {
        // Category -1 reports itself detached whenever isCategoryLoadable holds, which is true in
        // this class; other categories use the superclass answer.
        if (categoryId == -1L
                && isCategoryLoadable()) {
            return true;
        }
        return super.isDetachedFromPager();
    }

    @Override
    public BaseListAdapter createAdapter() {
        AdapterConfig.AdapterConfigBuilder builder = new AdapterConfig.AdapterConfigBuilder();
        // Read from the arguments instead of the field; Long.MIN_VALUE when the argument is
        // missing.
        categoryId = getArguments().getLong("category_id", Long.MIN_VALUE);
        // Category 27 never shows the dislike icon and gets the special adapter flag instead.
        builder.setShowNoInterestingIcon(getArguments().getBoolean("category_show_no_interesting_icon") && categoryId != 27L);
        builder.setSpecial(categoryId == 27L);
        builder.setShowDivider(true);
        adapter = new ArticleListDataAdapter(dataList, builder.build());
        return adapter;
    }

    @Override
    public List<View> getHeaderViews() {
        // Reads the id and the optional CategoryEntity from the arguments; category stays null for
        // fragments not built by createFromEntity.
        categoryId = getArguments().getLong("category_id", Long.MIN_VALUE);
        category = (CategoryEntity) getArguments().getSerializable("category");
        List<View> headerViews = new ArrayList<>();
        // The car-entry header is always first; category 50 adds below it an extra header that
        // fills in once its request returns.
        headerViews.add(createCarEntryView());
        if (categoryId == 50L) {
            headerViews.add(createExtraHeader());
        }
        return headerViews;
    }

    /**
     * Type-15 entry with article id -999999 and position 30; insertAds merges it for category -1,
     * and because its id is negative it never matches a positive incoming id in the duplicate
     * checks.
     */
    public final ArticleListEntity createPlaceholderArticle() {
        ArticleListEntity entity = new ArticleListEntity();
        entity.setType(15);
        entity.setCategoryId(categoryId);
        entity.setArticleId(-999999L);
        entity.position = 30;
        return entity;
    }

    /**
     * For category -1, each call sends the type from the previous response's customRecommend
     * ("video" before any response). It also removes one id from the front of tordaRiaIds ("-1"
     * when none is left), so every request uses up one id.
     */
    public List<ArticleListEntity> requestArticleList() throws InternalException, ApiException, HttpException {
        ArticleListApi2 articleListApi = new ArticleListApi2();
        List<ArticleListEntity> newDataList;
        Map<String, String> params = new HashMap<>();
        if (categoryId == -1L) {
            params.put("recommendType", customRecommend == null ? "video" : customRecommend.type);
            params.put("tordaRiaArticleId", CollectionUtils.isEmpty(tordaRiaIds) ? "-1" : tordaRiaIds.remove(0));
        }
        // Only fragments made by createForNotification carry this argument, and it goes out on
        // every page, not just the first.
        String topArticleId = getArguments().getString("top_article_id");
        if (StringUtils.isNotEmpty(topArticleId)) {
            params.put("topArticleId", topArticleId);
        }
        // The video branch yields no recommend result, so customRecommend keeps its previous value
        // and no entries are marked.
        if (categoryVideo) {
            newDataList = articleListApi.getChannelArticles(categoryId, this.boundArticleId, this.reloadOnResume);
        } else {
            ArticleListApiResult result = articleListApi.fetchArticleList(categoryId, boundArticleId, reloadOnResume, false, params);
            newDataList = result.articleListEntityList;
            // Overwritten even with null, so a response without it sends "video" as the next
            // category -1 recommendType.
            customRecommend = result.customRecommend;
            if (CollectionUtils.isNotEmpty(newDataList)) {
                int size = newDataList.size();
                if (customRecommend != null) {
                    for (int i = 0; i < size; i++) {
                        ArticleListEntity entity = newDataList.get(i);
                        // Entries are matched by article id, and every match is marked, not just
                        // the first. A tordaRia match also gets hot value 99. Any other type sets
                        // only recommendType.
                        if ("tordaRia".equals(customRecommend.type) && entity.getArticleId() == customRecommend.itemId) {
                            entity.setRecommendHot(99);
                            entity.recommendType = "tordaRia";
                        }
                        else if (entity.getArticleId() == customRecommend.itemId) {
                            entity.recommendType = customRecommend.type;
                        }
                    }
                }
            }
        }

        // Read after either branch; handleList uses it to decide whether the old items go.
        clearOnLoad = articleListApi.getClearUp();
        int currentPageIndex = page;
        // Pages 0 and 1 both count as first-page loads, so either one saves the refresh time.
        if (currentPageIndex == 1 || currentPageIndex == 0) {
            saveRefreshTime();
        }
        return newDataList;
    }

    /**
     * Hook: returning false skips the video-playlist and type-8 handling in onItemClick, while the
     * superclass click and the stats still run.
     */
    public boolean shouldHandleItemClick() {
        return true;
    }

    /**
     * getChannelTag is called whenever the loader asks for its city code, so a subclass override
     * applies to each load.
     */
    public void loadRecommendAds() {
        ApiExecutor.execute(new HeaderEntryLoader(this, categoryId, new HeaderEntryLoader.CityCodeProvider() {
            @Override
            public String getCityCode() {
                return getChannelTag();
            }
        }));
    }

    @Override
    public String getStatName() {
        // The page name is the category name plus a fixed suffix; a missing name gives "null"
        // followed by the suffix.
        return getArguments().getString("category_name") + "页面";
    }

    @Override
    public boolean isAutoLoadEnabled() {
        return false;
    }

    /**
     * Requests ad slot 189 and, in a posted runnable, adds the pull ad image to the list header
     * the first time, then shows the first handler's first image. The image is scaled to screen
     * width and kept just above the header until the user pulls it down.
     */
    public final void loadPullAd() {
        // These flags are set before the request, so header scrolls during the load neither start
        // a second load nor are blocked by a stale finish flag.
        adLoading = true;
        pullActionReset = false;
        doOnLoadDataCompleteFlag = false;
        AdOptions options = new AdOptions.Builder(189).build();
        AdLoader.getInstance().loadAdWithListener(options, new AdLoadListener() {
            @Override
            public void onAdLoaded(final List<AdItemHandler> adItemHandlerList) {
                // Cleared on every response, including an empty one.
                adLoading = false;
                if (CollectionUtils.isEmpty(adItemHandlerList)) {
                    return;
                }
                // The runnable runs later, possibly after the fragment is destroyed, so that is
                // checked before any view is touched.
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        // The header is inflated and wired only for the first ad; later ads reuse
                        // the same image view and text views.
                        if (!listView.pullAdEnable) {
                            listView.pullAdEnable = true;
                            // 初始化头部视图
                            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__pull_refresh_ad, listView, true);
                            listView.imgvPullAd = headerView.findViewById(R.id.toutiao_img_ad);
                            // 修改头部原来的下拉刷新等的布局
                            listView.headerContainer = listView.getPullToRefreshListView().findViewById(R.id.fl_inner);
                            listView.tvTitle = listView.headerContainer.findViewById(R.id.pull_to_refresh_text);
                            listView.originText = getResources().getString(R.string.pull_to_refresh_release_label);
                            // Until the image size is known, the image sits 100 dp plus the header
                            // height above the top, out of view.
                            int translate = DensityUtils.dip2px(getContext(), 100.0F);
                            listView.imgvPullAd.setTranslationY(-translate - listView.headerContainer.getMeasuredHeight());
                        }
                        // Only the first handler of the list is used.
                        adItemHandler = adItemHandlerList.get(0);
                        if (listView.imgvPullAd instanceof AdTTImageView) {
                            ((AdTTImageView) (listView.imgvPullAd)).setAdLabel(adItemHandler.getAdLabel());
                            ((AdTTImageView) (listView.imgvPullAd)).setLabelColor(0xFF999999);
                        }
                        listView.adItemHandler = adItemHandler;
                        if (CollectionUtils.isNotEmpty(adItemHandler.getImages())
                                && listView.imgvPullAd != null) {
                            ImageLoader.display(((AdItemImages) adItemHandler.getImages().get(0)).getImage(), listView.imgvPullAd, new ImageLoader.LoadingListener<Bitmap>() {

                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public boolean onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    Logger.info("onHeaderScroll", "广告图片加载完成，广告展示统计");
                                    adItemHandler.fireViewStatistic();
                                    // Keeps the bitmap's aspect ratio at screen width in integer
                                    // math: a 1080-pixel screen and a 600x300 bitmap give
                                    // 1080*300/600 = 540.
                                    int width = Resources.getSystem().getDisplayMetrics().widthPixels;
                                    int imageHeight = width * bitmap.getHeight() / bitmap.getWidth();
                                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                    layoutParams.height = imageHeight;
                                    view.setLayoutParams(layoutParams);
                                    pullAdHeight = imageHeight;
                                    // Places the image exactly its own height plus the header
                                    // height above, so a pull of that distance brings its offset
                                    // to 0.
                                    listView.imgvPullAd.setTranslationY(-pullAdHeight - listView.headerContainer.getMeasuredHeight());
                                    return false;
                                }

                                @Override
                                public boolean onLoadingFailed(String s, View view, Throwable throwable) {
                                    return false;
                                }
                            });
                        }

                    }
                });
            }

            @Override
            public void onReceiveError(Throwable throwable) {
                // Only the loading flag is cleared; pullActionReset stays false until the header
                // returns to 0.
                adLoading = false;
            }
        });
    }

    /**
     * 插入广告
     */
    public final void insertAds() {
        // Subclasses can turn insertion off by overriding isAdInsertAllowed.
        if (!isAdInsertAllowed()) {
            return;
        }
        List<ArticleListEntity> articles = adapter.getItems();
        // Nothing is inserted into an empty list.
        if (CollectionUtils.isEmpty(articles)) {
            return;
        }
        List<ArticleListEntity> pullAds = new ArrayList<>();
        // Category -1 always adds the placeholder entry to the merged inserts.
        if (categoryId == -1L) {
            pullAds.add(createPlaceholderArticle());
        }
        List<ArticleListEntity> adArticles = null;
        // Exposure ad articles are used only when pull ads are available, which is true in this
        // class.
        if (isPullAdAvailable()) {
            adArticles = exposureTracker.getArticles();
        }
        // Cached and standby articles come from the category cache; the boolean tells it whether
        // this is page 1.
        ArticleCacheManager.ArticleInsertResult in = ArticleCacheManager.loadInsertResult(categoryId, page == 1);
        List<ArticleListEntity> cacheArticles = null;
        List<ArticleListEntity> standbyArticles = null;
        if (in != null) {
            cacheArticles = in.cacheArticles;
            standbyArticles = in.standbyArticles;
        }
        ArticleInserter inserter = new ArticleInserter();
        List<ArticleListEntity> mergedAds = inserter.merge(pullAds, adArticles, cacheArticles, standbyArticles);
        // The adapter is refreshed only when the inserter reports a change to the list.
        if (inserter.apply(articles, mergedAds, insertCache)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * True only with a CategoryEntity argument, the feature flag, the idle flag and the entity's
     * userABTest all set; it picks the A or B event suffix and the removal of the banner ad in
     * showFinish.
     */
    public final boolean isAbTestCategory() {
        return category != null && featureEnabled && idle && category.userABTest;
    }

    /**
     * Requires both hooks, each true in this class.
     */
    public final boolean isPullAdAvailable() {
        return isHomeAdEnabled() && isFirstPageOnly();
    }

    public boolean isHomeAdEnabled() {
        return true;
    }

    public boolean isFirstPageOnly() {
        return true;
    }

    /**
     * Inflates the car-entry header, sets up the banner ad and the carousel views, and starts the
     * carousel load unless the resource flag is off or the category is 50.
     */
    public View createCarEntryView() {
        boolean showCar = CallalinConfig.getContext().getResources().getBoolean(R.bool.show_home_page_car);
        View view = View.inflate(getContext(), R.layout.toutiao__news_home_car_entry, null);
        final View spacingView = view.findViewById(R.id.toutiao__home_adview_spacing);
        homeAdView = (AdView) view.findViewById(R.id.toutiao__home_adview);
        homeAdView.setTopicModel(AdView.ADTYPE.commend);
        homeAdView.setClickListenerForEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.onEvent(String.format("头条-%s频道-点击banner图", categoryName + ""));
            }
        });
        homeAdView.init(new AdView.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean available) {
                if (available) {
                    // An ad that becomes available on a tab the user cannot see is hidden at once;
                    // setUserVisibleHint shows it later.
                    if (!getUserVisibleHint()) {
                        homeAdView.hide();
                    }
                } else {
                    // No ad means the spacing above it is removed as well.
                    if (spacingView != null) {
                        spacingView.setVisibility(View.GONE);
                    }
                }
            }
        }, categoryId, getChannelTag());
        headerCarousel = (CommonHorizontalView) view.findViewById(R.id.toutiao__home_car_container);
        newEntranceView = new HomeHeaderView2((LinearLayout) view.findViewById(R.id.newEntranceLayout));

        // Category 50 fills its header through createExtraHeader instead of the carousel load.
        if (showCar && categoryId != 50L) {
            loadRecommendAds();
        }
        // Category 25 always shows the spacing view.
        if (categoryId == 25) {
            spacingView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Empty here; used for the banner ad, the carousel loader and the exposure ad requests, so a
     * subclass can give a channel its own tag.
     */
    public String getChannelTag() {
        return "";
    }

    /**
     * Only created for category 50; onPullDownRefresh reloads it when it exists.
     */
    public LinearLayout extraHeaderLayout;

    /**
     * Returns an empty vertical layout at once; HomeHeaderLoader fills it when its request
     * succeeds.
     */
    public final View createExtraHeader() {
        extraHeaderLayout = new LinearLayout(getContext());
        extraHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        ApiExecutor.execute(new HomeHeaderLoader(this, extraHeaderLayout));
        return extraHeaderLayout;
    }

    /** The headers are those of getHeaderViews; no main header. */
    @Override
    public View createHeaderView() {
        return null;
    }

    /**
     * When true, showUpdateTip keeps a refresh entry at the top of dataList.
     */
    public boolean shouldInsertHeader() {
        return true;
    }

    /**
     * Type -1000 is the marker showUpdateTip searches for; id -12 is negative, so the duplicate
     * checks never match it.
     */
    public final ArticleListEntity createRefreshEntry() {
        ArticleListEntity entity = new ArticleListEntity();
        entity.setType(-1000);
        entity.setTitle("刷新");
        entity.setArticleId(-12L);
        entity.setCategoryId(categoryId);
        return entity;
    }

    @Override
    public List<ArticleListEntity> transformList(List<ArticleListEntity> arrayList) {
        if (CollectionUtils.isEmpty(arrayList)) {
            return arrayList;
        }
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        for (ArticleListEntity entity : arrayList) {
            if (StringUtils.isEmpty(entity.timeToShow)) {
                long updateTime = entity.getUpdateTime() <= 0 ? entity.getPublishTime() : entity.getUpdateTime();
                String timeToShow = formatPublishTime(cal1, cal2, updateTime, currentTime);
                entity.timeToShow = timeToShow;
            }
        }
        return arrayList;
    }

    /**
     * Only the calendar years are compared, in the default time zone: an article from the last day
     * of the previous year shows the full "yyyy-MM-dd" date, while one from earlier this year
     * shows only "MM-dd".
     */
    public final String formatPublishTime(Calendar publishCal, Calendar currentCal, long updateTime, long currentTime) {
        publishCal.setTimeInMillis(updateTime);
        currentCal.setTimeInMillis(currentTime);
        if (publishCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)) {
            return TimeFormatter.formatDate(publishCal.getTime(), "MM-dd");
        } else {
            return TimeFormatter.formatDate(publishCal.getTime(), "yyyy-MM-dd");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tip view stays hidden until showRefreshTip shows it.
        refreshDataMsg.setVisibility(View.GONE);
        categoryId = getArguments().getLong("category_id");
        listView.setOnScrollListener(CategoryNewsFragment.this);
        listView.getPullToRefreshListView().setOnHeaderScrollListener(new PullToRefreshBase.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(int horizontalScrollValue, int verticalScrollValue) {
                if (!isPullAdSupported()) {
                    return;
                }
                Logger.debug("onHeaderScroll", "onHeaderScroll, verticalScrollValue=" + verticalScrollValue);
                // Flags a pull on an idle first page once its absolute value passes 160.
                if (idle) {
                    if (page == 1) {
                        if (Math.abs(verticalScrollValue) > 160) {
                            pullAdActive = true;
                        }
                    }
                }
                Logger.debug("onHeaderScroll", "isPullActionReset ＝ " + pullActionReset);
                // Only category -1 loads pull ads, never while one is in flight and only once per
                // gesture; while doOnLoadDataCompleteFlag is set after a page-1 finish, the load
                // is skipped instead.
                if (categoryId == -1L && !adLoading && pullActionReset) {
                    if (doOnLoadDataCompleteFlag) {
                        Logger.debug("onHeaderScroll", "拦截了下拉广告加载");
                    } else {
                        Logger.debug("onHeaderScroll", "触发下拉广告加载");
                        loadPullAd();
                    }
                }
                if (listView.pullAdEnable) {
                    // Moves the image down by the pull distance from its hidden offset: with
                    // pullAdHeight 540 and a 60-pixel header, a pull of 600 brings it to 0.
                    listView.imgvPullAd.setTranslationY(-pullAdHeight - listView.headerContainer.getMeasuredHeight() + Math.abs(verticalScrollValue));
                    // Label bands with h = 540: offsets -540 to -271 show the original release
                    // label, -270 to -1 ask to keep pulling, and 0 or more say release to enter;
                    // below -540 the text is left unchanged.
                    if (listView.imgvPullAd.getTranslationY() >= -pullAdHeight && listView.imgvPullAd.getTranslationY() < -pullAdHeight / 2) {
                        listView.tvTitle.setText(listView.originText);
                    } else if (listView.imgvPullAd.getTranslationY() >= -pullAdHeight / 2 && listView.imgvPullAd.getTranslationY() < 0) {
                        listView.tvTitle.setText("继续下拉有精彩");
                    } else if (listView.imgvPullAd.getTranslationY() >= 0) {
                        listView.tvTitle.setText("松手可进入精彩");
                    }
                }
                // Each return to 0 with pullActionReset still true flips the flag; after a load
                // began in this gesture pullActionReset is false here, so that return leaves the
                // flag unchanged.
                if (verticalScrollValue == 0 && pullActionReset) {
                    doOnLoadDataCompleteFlag = !doOnLoadDataCompleteFlag;
                    Logger.debug("onHeaderScroll", "重置了doOnLoadDataCompleteFlag");
                }
                if (verticalScrollValue == 0) {
                    Logger.debug("onHeaderScroll", "isPullActionReset 设置为true, verticalScrollValue=" + verticalScrollValue);
                    // Set again only after the flip check above, so that check sees the value from
                    // before this return.
                    pullActionReset = true;
                }
            }
        });
        listView.getPullToRefreshListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    Logger.debug("onHeaderScroll", "手指松开了");
                    // A release or cancel with the image at offset 0 or below counts as an ad
                    // click; returning false leaves the touch to the list's own handling.
                    if (listView.imgvPullAd != null
                            && listView.imgvPullAd.getTranslationY() >= 0
                            && adItemHandler != null) {
                        Logger.debug("onHeaderScroll", "下拉广告触发点击统计");
                        adItemHandler.fireClickStatistic();
                    }
                }
                return false;
            }
        });
        listView.getPullToRefreshListView().onRefreshComplete();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.news_search) {
            SearchActivity.launch();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the banner model after a configuration change.
        if (homeAdView != null)
            homeAdView.setTopicModel(AdView.ADTYPE.commend);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        categoryId = getArguments().getLong("category_id");
        // Restores the idle flag recorded by an earlier instance of this category before the
        // superclass builds the view.
        if (loadedCategories.containsKey("" + categoryId)) {
            idle = loadedCategories.get("" + categoryId).booleanValue();
        }
        categoryName = getArguments().getString("category_name");

        View view = super.onCreateView(inflater, container, savedInstanceState);
        featureEnabled = FeatureFlagCache.isEnabled();
        // A new insert cache for each view creation; onDestroy clears it.
        insertCache = new ArticleInsertCache();
        return view;
    }

    /**
     * 子类实现该方法用于扩展添加其他BroadcastReceive
     */
    public void addFilterActions(IntentFilter filter) {
    }

    /**
     * 子类实现该方法用于扩展处理其他BroadcastReceive
     */
    public void onCustomBroadcast(Intent intent) {
    }

    @Override
    public void onDestroy() {
        // Saves dataList and the first visible position under the category key so a later instance
        // can restore them; skipped when listView is null.
        if (listView != null) {
            listView.getPullToRefreshListView().onRefreshComplete();
            Logger.debug("CategoryNewsFragment", "onDestroy : " + categoryName);
            String key = getCategoryKey();
            ListCacheManager.getInstance().putList(key, dataList);
            if (listView.getListView() != null) {
                ListCacheManager.getInstance().putCount(key, listView.getListView().getFirstVisiblePosition());
            }
        }

        super.onDestroy();
        // The banner and the insert cache are released after the superclass teardown.
        if (homeAdView != null) {
            homeAdView.release();
        }
        if (insertCache != null) {
            insertCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerRefreshReceiver in onViewCreated.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onFirstLoad() {
        // A first load starts again from an open end.
        reachedEnd = false;
        super.onFirstLoad();
    }

    public Animation slideInAnim, slideOutAnim;
    /**
     * Set when page 2 returns empty while online; onLoadMore then makes no request. Cleared by
     * onFirstLoad and onPullDownRefresh.
     */
    public boolean reachedEnd;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden value is captured now; StatsTask passes it on to the inline video manager
        // later.
        Runnable runnable = new StatsTask(this, hidden);
        CallalinConfig.execute(runnable);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticleDetailApi.markChannel();

        // List positions include header views: with 2 headers, position 3 is dataList index 1.
        int headerViewCount = listView.getListView().getHeaderViewsCount();
        if (shouldHandleItemClick()) {
            final int actualPosition = position - headerViewCount;
            // Header rows and positions past the data end are ignored.
            if (actualPosition < 0 || CollectionUtils.isEmpty(dataList) || actualPosition > dataList.size() - 1) {
                return;
            }
            final ArticleListEntity article = dataList.get(actualPosition);
            // A non-ad, non-promoted type-5 item in category -1 opens the video playlist and
            // returns, skipping the superclass click and the position stats.
            if ((!article.isSpreadApp && !article.isAd) && (article.getType() == 5 && categoryId == -1L)) {
                onItemTypeSelected(adapter.getItemViewType(actualPosition));
                EventUtil.onEvent("推荐频道打开视频循环列表PV");

                VideoPlayListActivity.start(categoryId, categoryName, article.getArticleId());
                return;
            }
            // Type 8 also reports the play on a background thread; any failure there is ignored
            // and the normal click continues.
            if (article.getType() == 8) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new VideoPlayApi().hasPlayedInTopic(article.getArticleId(), article.getCategoryId());
                        } catch (Throwable t) {
                        }
                    }
                };
                CallalinConfig.execute(runnable);
            }
        }
        super.onItemClick(parent, view, position, id);
        // Stats use the same header-adjusted position as the lookup above.
        trackClickStats(position - headerViewCount, categoryName);
    }

    @Override
    public void onLoadMore() {
        // Once the end was reached, no request is made: the pending refresh is closed and shown as
        // a success with no data.
        if (reachedEnd) {
            ToastUtils.post(new Runnable() {
                @Override
                public void run() {
                    listView.getPullToRefreshListView().onRefreshComplete();
                    showFinish(CommonPullToAdRefreshListView.FinishType.SUCCESS, null);
                }
            });
            return;
        }
        super.onLoadMore();
        BindInstallStrategy.getInstance().refresh(bindInstallLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the inline video manager this category is no longer visible.
        InlineVideoManager.getInstance().notifyProgress(categoryId, false);
    }

    @Override
    public void onPullDownRefresh() {
        reachedEnd = false;
        super.onPullDownRefresh();
        // Reloads the banner and carousel together, only when the banner view exists.
        if (homeAdView != null) {
            homeAdView.refresh();
            loadRecommendAds();
        }
        // Category 50 also reloads its extra header.
        if (categoryId == 50L && extraHeaderLayout != null) {
            ApiExecutor.execute(new HomeHeaderLoader(this, extraHeaderLayout));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Past item 20 during a touch or fling, asks the bottom menu to show the red dot on tab 0,
        // once until scrolling stops.
        if (firstVisibleItem >= 20 && !redDotShown) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                Intent intent = new Intent("action_bottom_menu_red_dot_visibility");
                Bundle bundle = new Bundle();
                bundle.putInt("menuIndex", 0);
                bundle.putBoolean("visibility", true);
                intent.putExtra("bundle", bundle);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                redDotShown = true;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;

        // Starting a touch scroll clears focus from any focused view and broadcasts
        // changeToRefreshAction.
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            if (getActivity() != null) {
                View focusedView = getActivity().getCurrentFocus();
                if (focusedView != null) {
                    focusedView.clearFocus();
                }
            }
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
            Intent intent = new Intent(changeToRefreshAction);
            manager.sendBroadcast(intent);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // When the list stops, the banner shows only if the tab is visible and a header row is
            // still on screen, that is, the first visible position is below the header count.
            updateAdVisibility(getUserVisibleHint() && listView.getListView().getFirstVisiblePosition() < listView.getListView().getHeaderViewsCount());
            redDotShown = false;
            if (!shouldTrackScrollEnd()) {
                return;
            }
            // Past position 7 the search menu opens, at 7 or less it is dismissed; each broadcast
            // goes out only when the state changes.
            if (view.getFirstVisiblePosition() > 7) {
                if (!searchMenuShown) {
                    searchMenuShown = true;
                    Intent openSearchMenuIntent = new Intent("cn.callalin.android.qichetoutiao.open_search_menu");
                    LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(openSearchMenuIntent);
                }
            } else {
                if (searchMenuShown) {
                    searchMenuShown = false;
                    Intent dismissSearchMenuIntent = new Intent("cn.callalin.android.qichetoutiao.dismiss_search_menu");
                    LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(dismissSearchMenuIntent);
                }
            }
        }
    }

    public boolean shouldTrackScrollEnd() {
        return true;
    }

    @Override
    public void onSearchHeaderClick() {
        SearchActivity.launch();
        EventUtil.onEvent("头条-总数据--触发搜索功能");
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle arguments = getArguments();
        tabIndex = arguments.getInt("tab_index", -1);
        categoryId = arguments.getLong("category_id", Long.MIN_VALUE);
        // Category -1 requests its category ads in the background on every start; errors are
        // ignored.
        if (categoryId == -1L) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        new CategoryAdsApi().fetchAds(categoryId);
                    } catch (Exception e) {
                    }
                }
            };
            CallalinConfig.execute(runnable);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshDataMsg = (TextView) view.findViewById(R.id.toutiao__listview_refresh_data_msg);
        bindInstallLayout = (LinearLayout) view.findViewById(R.id.bottom_relative_layout_bind_install);
        Bundle arguments = getArguments();
        categoryVideo = arguments.getBoolean("category_video");

        BindInstallStrategy.getInstance().attach(bindInstallLayout);
        // Registered before the superclass call; categoryId was already read in onCreateView and
        // decides the subscribe actions.
        registerRefreshReceiver();
        super.onViewCreated(view, savedInstanceState);

        // Created only after the superclass call; onLoadStarted and insertAds depend on it.
        exposureTracker = new AdArticleLoader(getRequestCode());
        exposureTracker.setChannelId(categoryId);

        scaleAdView = (AdScaleView) view.findViewById(R.id.news_scale_ad_view);
        // Category -1 with pull ads loads the subscribe ids and a scale ad; the callback reports
        // this fragment's destruction to the ad view.
        if (categoryId == -1L && isPullAdSupported()) {
            ApiExecutor.execute(new SubscribeIdsLoader(this));
            AdOptions.Builder adOptionsBuilder = new AdOptions.Builder(157);
            scaleAdView.load(adOptionsBuilder, new ApiCallback3() {
                @Override
                public boolean isDestroyed() {
                    return CategoryNewsFragment.this.isDestroyed();
                }
            });
        }
    }

    @Override
    public boolean isLoadEnabled() {
        return true;
    }

    public AdScaleView scaleAdView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Shows or hides the banner and reports the visibility of this category to the inline
        // video manager.
        updateAdVisibility(isVisibleToUser);
        InlineVideoManager.getInstance().notifyProgress(categoryId, isVisibleToUser);
    }

    public boolean isPullAdSupported() {
        return true;
    }

    /**
     * categoryId must be set before this call, since it decides whether the subscribe actions are
     * added.
     */
    public void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_list_view");
        intentFilter.addAction("action_no_interesting_news");
        if (categoryId == -1L) {
            intentFilter.addAction("cn.callalin.android.qichetoutiao.update_subscribe_ids");
            intentFilter.addAction("cn.callalin.android.qichetoutiao.sync_subscribe");
        }
        addFilterActions(intentFilter);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * Drops incoming articles whose positive id already appears in dataList, comparing each
     * against every shown item; ids of 0 or below are always kept, and repeats inside the incoming
     * list are not removed.
     */
    public void removeDuplicates(List<ArticleListEntity> articleListEntityList) {
        if (CollectionUtils.isNotEmpty(articleListEntityList)
                && CollectionUtils.isNotEmpty(dataList)) {
            Iterator<ArticleListEntity> iterator = articleListEntityList.iterator();
            while (iterator.hasNext()) {
                ArticleListEntity entity = iterator.next();
                for (int i = 0; i < dataList.size(); i++) {
                    if (entity.getArticleId() == dataList.get(i).getArticleId()
                            && entity.getArticleId() > 0L) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    @Override
    @WorkerThread
    public void onLoadStarted(int pageToLoad) {
        long beginTime = System.currentTimeMillis();

        if (isPullAdAvailable()) {
            if (pageToLoad == 0 || pageToLoad == 1) {
                exposureTracker.requestAds(getChannelTag());
            }
        }
        if (shouldRefreshCache()) {
            ArticleCacheManager.refreshCache(categoryId, true, false);
        }
        long duration = System.currentTimeMillis() - beginTime;
        Logger.info("LOAD_TIME", "load time = " + duration + "ms");
    }

    public boolean shouldRefreshCache() {
        return true;
    }

    public int getRequestCode() {
        // Passed to AdArticleLoader; subclasses can return their own code.
        return 77;
    }

    @Override
    public void onItemTypeSelected(int itemType) {
        // Types 0 and 4 log the same event, 8 and 10 another one, and any other type logs nothing.
        switch (itemType) {
            case 0:
                EventUtil.onEvent(String.format("头条-%s频道-点击单小图", categoryName + ""));
                break;
            case 1:
                EventUtil.onEvent(String.format("头条-%s频道-点击三小图", categoryName + ""));
                break;
            case 4:
                EventUtil.onEvent(String.format("头条-%s频道-点击单小图", categoryName + ""));
                break;
            case 8:
                EventUtil.onEvent(String.format("头条-%s频道-点击单大图", categoryName + ""));
                break;
            case 10:
                EventUtil.onEvent(String.format("头条-%s频道-点击单大图", categoryName + ""));
                break;
            default:
                break;
        }
    }

    /**
     * Acts only on page 1: new articles move an existing refresh entry to the top or create one,
     * scroll to the top and show the count for 1800 ms; no new articles shows a short tip for 800
     * ms.
     */
    public void showUpdateTip(final int newArticleCount) {
        if (page == 1 && newArticleCount > 0) {
            ArticleListEntity refresh = null;
            for (int i = 0; i < dataList.size(); ++i) {
                ArticleListEntity temp = dataList.get(i);
                if (temp.getType() == -1000) {
                    // The loop breaks right after the removal, so no index shifts under it.
                    dataList.remove(temp);
                    refresh = temp;
                    break;
                }
            }
            if (shouldInsertHeader()) {
                if (refresh == null) {
                    refresh = createRefreshEntry();
                }
                dataList.add(0, refresh);
            }
            // The scroll and tip are posted, so they run after the list has been updated.
            ToastUtils.post(new Runnable() {
                @Override
                public void run() {
                    listView.getListView().setSelection(0);

                    String tipNewArticle = "为您推荐了" + newArticleCount + "篇文章";
                    showRefreshTip(tipNewArticle, 1800L);
                }
            });
        } else if (page == 1 && newArticleCount == 0) {
            showRefreshTip("暂无文章更新~", 800L);
        }
    }

    /** Shows the tip of how many new articles the page brought (the channel pages' name of showUpdateTip). */
    public void showNewCount(int newArticleCount) {
        showUpdateTip(newArticleCount);
    }

    /**
     * Buckets the position in fives: position 12 gives 12/5 = 2, the "11 to 15" event, and 55 or
     * more is capped at the last format.
     */
    public void trackClickStats(int position, String name) {
        String[] formats = {" 头条-%s频道--1到5-点击总数",
                " 头条-%s频道--6到10-点击总数",
                " 头条-%s频道--11到15-点击总数",
                " 头条-%s频道--16到20-点击总数",
                " 头条-%s频道--21到25-点击总数",
                "头条-%s频道--26到30-点击总数",
                " 头条-%s频道--31到35-点击总数",
                "头条-%s频道--36到40-点击总数",
                "头条-%s频道--41到45-点击总数",
                "头条-%s频道--46到50-点击总数",
                "头条-%s频道--50以上-点击总数"};
        int group = position / 5;
        EventUtil.onEvent(String.format(formats[group > 10 ? 10 : group], name));
        EventUtil.onEvent(String.format("头条-%s频道-点击文章列表内容", name));
        if (categoryId == -1L) {
            // Category -1 adds an event with the A or B suffix from isAbTestCategory.
            EventUtil.onEvent(String.format("推荐频道文章点击量-%s", isAbTestCategory() ? "A" : "B"));
        }
    }

    /**
     * Hook that lets a subclass suppress the refresh tip.
     */
    public boolean canShowTip() {
        return true;
    }

    /**
     * Slides the message in and, after duration ms, slides it out if it is still visible; both
     * animations are loaded once and reused.
     */
    public final void showRefreshTip(String hint, long duration) {
        if (isDestroyed() || getContext() == null) {
            return;
        }
        if (canShowTip()) {
            if (slideInAnim == null) {
                slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.toutiao__slide_in_top);
            }
            refreshDataMsg.startAnimation(slideInAnim);
            refreshDataMsg.setVisibility(View.VISIBLE);
            refreshDataMsg.setText(hint);
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the delayed runnable can run after the fragment is
                    // destroyed.
                    if (isDestroyed() || getContext() == null) {
                        return;
                    }
                    if (refreshDataMsg.getVisibility() == View.VISIBLE) {
                        if (slideOutAnim == null) {
                            slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.toutiao__slide_out_top);
                        }
                        refreshDataMsg.startAnimation(slideOutAnim);
                        refreshDataMsg.setVisibility(View.GONE);
                    }
                }
            }, duration);
        }
    }

    @Override
    public List<ArticleListEntity> requestPage(int pageToLoad) throws Exception {
        // onLoadStarted runs before the article request, and the list goes to onArticlesLoaded
        // before it is returned.
        onLoadStarted(pageToLoad);
        List<ArticleListEntity> articles = requestArticleList();
        onArticlesLoaded(articles);
        return articles;
    }

    /**
     * Counts incoming articles whose positive id is not yet in dataList: 10 incoming with 3
     * already shown gives 7; the result is never below 0.
     */
    public int countNewArticles(List<ArticleListEntity> articleListEntityList) {
        if (CollectionUtils.isEmpty(articleListEntityList)) {
            return 0;
        }

        int articleCount = articleListEntityList.size();
        int removeNum = 0; // 需要减去的
        if (CollectionUtils.isNotEmpty(articleListEntityList)
                && CollectionUtils.isNotEmpty(dataList)) {
            for (ArticleListEntity entity : articleListEntityList) {
                for (int i = 0; i < dataList.size(); i++) {
                    if ((entity.getArticleId() == dataList.get(i).getArticleId())
                            && (entity.getArticleId() > 0L)) {
                        removeNum = removeNum + 1;
                        break;
                    }
                }
            }
        }
        int count = articleCount - removeNum;
        return (count >= 0) ? count : 0;
    }

    @Override
    public boolean handleList(List<ArticleListEntity> articleListEntityList) {
        // The end test runs before duplicate removal, so page 2 ends the list only when the server
        // itself returned nothing and the device is online.
        if (page == 2 && CollectionUtils.isEmpty(articleListEntityList)) {
            if (NetworkUtils.isConnected()) {
                reachedEnd = true;
            }
        }
        removeDuplicates(articleListEntityList);
        // The count for the update tip is taken after duplicates are removed.
        int listCount = (articleListEntityList != null) ? articleListEntityList.size() : 0;

        // Page 0 of category -1 announces that the recommend list has been shown.
        if (page == 0 && categoryId == -1L) {
            Intent mIntent = new Intent("action_has_recommend_list_showed");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(mIntent);
        }
        showUpdateTip(listCount);
        // The old items are cleared only when the server asked for it and the new page has items,
        // so an empty response keeps the current list.
        if (clearOnLoad
                && CollectionUtils.isNotEmpty(articleListEntityList)) {
            dataList.clear();
        }
        return true;
    }

    public final void updateAdVisibility(boolean userVisible) {
        if (homeAdView != null) {
            if (userVisible) {
                homeAdView.show();
            } else {
                homeAdView.hide();
            }
        }
    }

    public final void addHeaderItems(ViewGroup group, List<HomeHeaderEntity> headerEntities) {
        // Old header views are removed only while online; offline, new entries are added after the
        // existing ones.
        if (NetworkUtils.isConnected()) {
            group.removeAllViews();
        }
        if (CollectionUtils.isEmpty(headerEntities)) {
            return;
        }
        for (HomeHeaderEntity entity : headerEntities) {
            long beginTime = System.currentTimeMillis();
            // Card entries are drawn by a one-item adapter in header mode; hybrid, super-drive and
            // video-list entries use CommonItemView, and other types are skipped.
            if ("card".equals(entity.type)) {
                ArticleListEntity cardArticle = entity.articleListEntity;
                if (cardArticle != null) {
                    cardArticle.headerName = entity.title;
                    cardArticle.headerMore = entity.loadMoreButtonTitle;
                    List<ArticleListEntity> cardList = new ArrayList<>();
                    cardList.add(entity.articleListEntity);
                    AdapterConfig.AdapterConfigBuilder builder = new AdapterConfig.AdapterConfigBuilder();
                    builder.setHeaderMode(true);
                    AdapterConfig config = builder.build();
                    // Only the adapter's view for the single card is kept.
                    group.addView(new ArticleListDataAdapter(cardList, config).getView(0, null, group));
                    Logger.debug("TAG", "create header type TYPE_CARD time : " + (System.currentTimeMillis() - beginTime));
                }
            } else if ("hybrid".equals(entity.type) || "super-drive".equals(entity.type)
                    || "video-list".equals(entity.type)) {
                addCommonHeaderItem(entity, group);
            }
        }
        // a single header item gets a divider line below it
        if (group.getChildCount() == 1) {
            View divider = new View(getContext());
            divider.setBackgroundColor(CallalinConfig.getContext().getResources()
                    .getColor(R.color.toutiao__color_common_line_day));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.rightMargin = params.leftMargin = CallalinConfig.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.toutiao__list_left_right_padding);
            divider.setLayoutParams(params);
            group.addView(divider);
        }
    }

    public final void addCommonHeaderItem(HomeHeaderEntity entity, ViewGroup group) {
        long beginTime = System.currentTimeMillis();
        CommonItemView itemView = new CommonItemView(group);
        Logger.debug("TAG", "create header common view time : " + (System.currentTimeMillis() - beginTime));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        group.addView(itemView.itemView, params);
        if (entity != null) {
            // The entity is tagged with this category before it is bound.
            entity.categoryId = categoryId;
        }
        itemView.setInVideoTab(false);
        itemView.setData(entity, true, 0);
        Logger.debug("TAG", "create header common view setData time : " + (System.currentTimeMillis() - beginTime));
        // The child count already includes the view just added, so this is the first item: it
        // hides its top line and gets 1-pixel spacing instead.
        if (group.getChildCount() < 2) {
            View topLine = itemView.itemView.findViewById(R.id.toutiao__top_spacing_line);
            View topSpacing = itemView.itemView.findViewById(R.id.item_news_card_top_spacing);
            if (topLine != null) {
                topLine.setVisibility(View.GONE);
            }
            if (topSpacing != null) {
                topSpacing.setVisibility(View.VISIBLE);
                topSpacing.getLayoutParams().height = 1;
            }
        }
    }

    @Override
    public void onArticleClicked(ArticleListEntity entity) {
        // When OpenWithToutiaoManager reports not installed and the item is promoted or has lock
        // type 1, the item gets a BindUploadEntity with its article id, bind location and channel.
        if (!OpenWithToutiaoManager.isInstalled(CallalinConfig.getContext())
                && (entity.isSpreadApp || entity.getLockType().intValue() == 1)) {
            BindUploadEntity uploadEntity = new BindUploadEntity();
            uploadEntity.articleId = entity.getArticleId();
            uploadEntity.location = getArguments().getString("category_bind_name", "channel");
            uploadEntity.channelId = categoryId;
            entity.uploadEntity = uploadEntity;
        }
    }

    /**
     * Ignored after destruction or with a null entity; headerCarousel is set up by
     * createCarEntryView.
     */
    public void bindHomeHeader(HomeHeaderHolderEntity entity) {
        if (!isDestroyed()) {
            if (entity != null) {
                if (newEntranceView != null) {
                    newEntranceView.bind(entity.weMedias, entity.hots);
                }
                final List<HomeHeaderEntity> carList = entity.itemList;
                if (CollectionUtils.isNotEmpty(carList)) {
                    headerCarousel.setData(carList, new CommonHorizontalView.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object item, View view, int position) {
                            HomeHeaderEntity data = (HomeHeaderEntity) item;
                            if (data != null) {
                                // Ad items only fire their click statistic and return before any
                                // navigation or event.
                                if (data.isAd && data.tag instanceof AdItemHandler) {
                                    AdItemHandler adItemHandler = (AdItemHandler) data.tag;
                                    adItemHandler.fireClickStatistic();
                                    return;
                                } else {
                                    ArticleNavigator.navigate(data, categoryId);
                                }
                                String positionStr = String.valueOf(position);
                                EventUtil.onEvent(String.format("头条-%s频道-点击模块功能的总点击量", categoryName + ""));
                                String statisticsName = data.title + positionStr;
                                EventUtil.onEvent(String.format("头条-%s频道-%s点击总量", categoryName + "", statisticsName));
                                // Titles with a fixed keyword also set a user flag and may report
                                // the bind source in the background.
                                if (StringUtils.isNotEmpty(data.title) && data.title.contains("违章")) {
                                    UserConfig.putUserGene("key_cha_wei_zhang_has_click", "true");
                                    if (OpenWithToutiaoManager.shouldShowTip(CallalinConfig.getContext())) {
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                ToutiaoBindUploader.reportBindSource(null, false);
                                            }
                                        };
                                        CallalinConfig.execute(runnable);
                                    }
                                }
                                // Category -1 adds a module-click event with the A or B suffix.
                                if (categoryId == -1L) {
                                    String ab = isAbTestCategory() ? "A" : "B";
                                    EventUtil.onEvent(String.format("功能模块点击量-%s", ab));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void recycleChildView(View convertView) {
        // Only detached views tagged with a non-negative item type go to the shared view cache.
        if (convertView != null && convertView.getParent() == null) {
            Integer itemType = (Integer) convertView.getTag(R.id.toutiao__listview_item_type);
            if (itemType != null && itemType >= 0) {
                ViewCacheManager.getInstance().cachePrimaryView(itemType, convertView);
            }
        }
    }

    @Override
    public void showFinish(CommonPullToAdRefreshListView.FinishType finishType, List<ArticleListEntity> data) {
        // Page 1 marks the category idle, records it in loadedCategories, and skips the pull ad
        // load until the header next returns to 0.
        if (page == 1) {
            doOnLoadDataCompleteFlag = true;
            idle = true;
            loadedCategories.put("" + categoryId, idle);
        }
        super.showFinish(finishType, data);
        // Inserts run after the superclass has shown the new data.
        insertAds();
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(refreshCompleteAction));
        // A non-empty page 2 refreshes the bind-install footer; a non-empty page 1 without the app
        // installed shows the bind category and stores its priority in footerState.
        if (CollectionUtils.isNotEmpty(data) && page == 2) {
            BindInstallStrategy.getInstance().refresh(bindInstallLayout);
        }
        if (CollectionUtils.isNotEmpty(data) && page == 1
                && !OpenWithToutiaoManager.isInstalled(getContext())) {
            BindCategory category = new AdBindCategory(footerState, bindInstallLayout);
            category.loadAndShow();
            footerState = category.getPriority();
        }

        // Page 0 takes the idle flag from the map instead of setting it.
        if (page == 0 && loadedCategories.containsKey("" + categoryId)) {
            idle = loadedCategories.get("" + categoryId).booleanValue();
        }
        // For A/B categories the banner ad view is taken out of the list's banner container and
        // released.
        if (isAbTestCategory()) {
            LinearLayout bannerContainer = (LinearLayout) listView.findViewById(R.id.layout_banner);
            if (bannerContainer != null) {
                AdView adView = bannerContainer.findViewById(R.id.toutiao__home_adview);
                if (adView != null) {
                    bannerContainer.removeView(adView);
                    adView.release();
                }
            }
        }
        if (categoryId == -1L) {
            String ab = isAbTestCategory() ? "A" : "B";
            EventUtil.onEvent(String.format("推荐频道用户手动刷新次数-%s", ab));
        }
    }

    @Override
    public View getFooterView() {
        // No footer view is added.
        return null;
    }

    public boolean isCategoryLoadable() {
        return true;
    }

    @Override
    public boolean isLoadFinished() {
        // Never reports finished; the end of the list is handled through reachedEnd in onLoadMore.
        return false;
    }

    public boolean isAdInsertAllowed() {
        return true;
    }

}
