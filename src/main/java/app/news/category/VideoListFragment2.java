/*
 * Shows a category's videos in a list backed by VideoListAdapter, whose VideoListState config is
 * built from the fragment arguments in onCreateView. Articles come from ArticleListApi2, which
 * also decides whether the list is cleared on load. Scroll and header-scroll callbacks find the
 * row tagged with ArticleViewRef's first item id and pass its top offset to setTitleAlpha.
 * Broadcasts about entering or leaving the tab, and about connectivity changes, update tabVisible
 * and the network type. For category 54, headline ads from AdCache are placed into the list after
 * each finished load.
 */
package app.news.category;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import app.article.api.ArticleListApi2;
import app.article.cache.ArticleViewRef;
import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.news.list.BaseListAdapter;
import app.news.list.VideoListAdapter;
import app.news.list.VideoListAdapter.VideoListState;
import app.toutiao.feed.AdCache;
import app.video.playback.VideoPlayer;
import news.view.cache.ViewCacheManager;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;
import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

import java.util.List;

public class VideoListFragment2 extends CategoryNewsFragment {
    /**
     * Categories listed here turn on the sort icon, which disables pull-down and tips.
     * isSinglePage checks membership with a linear scan, so 67 matches and 69 does not.
     */
    public static final long[] SINGLE_PAGE_CATEGORY_IDS = {66L, 67L, 68L};
    public boolean singlePage;
    public boolean tabVisible;
    public VideoListState config;

    public static VideoListFragment2 newInstance(long categoryId, String categoryName) {
        VideoListFragment2 fragment = new VideoListFragment2();
        Bundle bundle = new Bundle();
        bundle.putLong("category_id", categoryId);
        bundle.putString("category_name", categoryName);
        // Every instance made here is marked single page, which later sets config.fullscreen to
        // true.
        bundle.putBoolean("category_is_single_page", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static boolean isSinglePage(long categoryId) {
        for (long each : SINGLE_PAGE_CATEGORY_IDS) {
            if (each == categoryId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isHomeAdEnabled() {
        return false;
    }

    @Override
    public void setupPullDown() {
        // Pull-down is offered only for categories outside SINGLE_PAGE_CATEGORY_IDS, since
        // showSortIcon is true for exactly those.
        listView.setPullDown(!config.showSortIcon);
    }

    @Override
    public BaseListAdapter createAdapter() {
        return adapter = new VideoListAdapter(dataList, getContext(), config);
    }

    @Override
    public boolean shouldInsertHeader() {
        return false;
    }

    @Override
    public void addFilterActions(IntentFilter filter) {
        filter.addAction("cn.callalin.android.qichetoutiao.go_in_this_tab");
        filter.addAction("cn.callalin.android.qichetoutiao.go_out_this_tab");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    @Override
    public boolean isAdInsertAllowed() {
        return false;
    }

    @Override
    public List<ArticleListEntity> requestPage(int page) throws Exception {
        return super.requestPage(page);
    }

    @Override
    public List<ArticleListEntity> requestArticleList() throws InternalException, ApiException, HttpException {
        ArticleListApi2 api = new ArticleListApi2();
        List<ArticleListEntity> dataList = api.getChannelArticles(categoryId, boundArticleId, reloadOnResume);
        // The clear flag is read from the same api object right after the fetch, so it describes
        // this response.
        clearOnLoad = api.getClearUp();
        // The refresh time is stored only for the first page, whether it is numbered 0 or 1.
        if (page == 1 || page == 0) {
            saveRefreshTime();
        }
        return dataList;
    }

    @Override
    public List<View> getHeaderViews() {
        return null;
    }

    @Override
    public boolean shouldRefreshCache() {
        return false;
    }

    @Override
    public void trackClickStats(int position, String articleId) {
        // The channel name, not the article id, is forwarded as the second argument to the base
        // tracking.
        super.trackClickStats(position, this.config.sourceChannel);
        EventUtil.onEvent("视频-列表-进入视频详情总次数");
        EventUtil.onEvent("视频-" + this.config.sourceChannel + "频道-进入视频详情次数");
    }

    @Override
    public String getStatName() {
        return "视频列表";
    }

    @Override
    public boolean canShowTip() {
        return !this.config.showSortIcon;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.tabVisible = true;
        // Header scroll offsets the value by the scroll amount t: with the row's top at 120 and t
        // at 20, setTitleAlpha receives 100. The lookup runs only with a non-empty adapter, a
        // non-zero first item id, more data available, and categoryId equal to ArticleViewRef's
        // last item id. It stops at the first matching row.
        this.listView.getPullToRefreshListView().setOnHeaderScrollListener(new PullToRefreshBase.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(int l, int t) {
                ListView lv = VideoListFragment2.this.listView.getListView();
                if (lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0) {
                    long firstItemId = ArticleViewRef.getInstance().getFirstItemId();
                    if (firstItemId != 0 && lv.getChildCount() > 0 && !ArticleViewRef.getInstance().isNoMore() && VideoListFragment2.this.categoryId == ArticleViewRef.getInstance().getLastItemId()) {
                        for (int i = 0; i < lv.getChildCount(); i++) {
                            View child = lv.getChildAt(i);
                            if (child != null) {
                                Long data = (Long) child.getTag(R.id.toutiao__tag_data);
                                if (data != null && firstItemId == data.longValue()) {
                                    ArticleViewRef.getInstance().setTitleAlpha((float) (child.getTop() - t));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // A missing category id becomes Long.MIN_VALUE, which matches none of the special
        // categories.
        this.categoryId = arguments.getLong("category_id", Long.MIN_VALUE);
        if (this.categoryId == 54) {
            // Category 54 loads AdCache's headline ads here; showFinish reads the same headline
            // ads later.
            AdCache.getHeadlineAds();
        }
        this.singlePage = arguments.getBoolean("category_is_single_page", false);
        // config must exist before createAdapter or setupPullDown run, because both read it
        // without a null check.
        this.config = new VideoListState();
        this.config.showSortIcon = isSinglePage(this.categoryId);
        // Concatenating with an empty string turns a missing name into the text null.
        this.config.sourceChannel = "" + arguments.getString("category_name");
        this.config.networkType = NetworkUtils.getNetworkType();
        this.config.showPlayCount = true;
        this.config.videoId = this.categoryId;
        this.config.fullscreen = this.singlePage;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoPlayer.releaseAll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.tabVisible = true;
    }

    @Override
    public boolean shouldTrackScrollEnd() {
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        updateScrollPosition(view, firstVisibleItem, visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public boolean handleList(List<ArticleListEntity> entityList) {
        if (CollectionUtils.isNotEmpty(entityList)) {
            int page = this.page;
        }
        return super.handleList(entityList);
    }

    public final void updateScrollPosition(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        long firstItemId = ArticleViewRef.getInstance().getFirstItemId();
        // Unlike the header listener, this passes the row's raw top and does nothing while paused.
        // When the tracked row is not among the visible children, refreshing is switched off.
        if (!this.paused && firstItemId != 0 && view.getChildCount() > 0 && !ArticleViewRef.getInstance().isNoMore() && this.categoryId == ArticleViewRef.getInstance().getLastItemId()) {
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                if (child != null) {
                    Long data = (Long) child.getTag(R.id.toutiao__tag_data);
                    if (data != null && firstItemId == data.longValue()) {
                        ArticleViewRef.getInstance().setTitleAlpha((float) child.getTop());
                        return;
                    }
                }
            }
            ArticleViewRef.getInstance().setRefreshing(false);
        }
    }

    @Override
    public void showFinish(CommonPullToAdRefreshListView.FinishType type, List<ArticleListEntity> dataList) {
        super.showFinish(type, dataList);
        if (this.categoryId == 54) {
            List<ArticleListEntity> ads = AdCache.getHeadlineAds();
            if (CollectionUtils.isNotEmpty(ads) && CollectionUtils.isNotEmpty(this.adapter.getItems())) {
                // drop the old ads, then put the headline ads back at their own positions
                for (int i = this.adapter.getItems().size() - 1; i >= 0; i--) {
                    if (((ArticleListEntity) this.adapter.getItems().get(i)).isAd && this.adapter.getItems().size() > i) {
                        this.adapter.getItems().remove(i);
                    }
                }
                for (int i2 = 0; i2 < ads.size(); i2++) {
                    // Ads are inserted in list order, and each position counts the ads already
                    // inserted. With ten items, an ad at position 3 lands at index 3, while one at
                    // position 12 is skipped because inserting past the end would throw.
                    if (this.adapter.getItems().size() >= ((ArticleListEntity) ads.get(i2)).position) {
                        this.adapter.getItems().add(((ArticleListEntity) ads.get(i2)).position, ads.get(i2));
                    }
                }
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean isThrottleEnabled() {
        return false;
    }

    @Override
    public void recycleChildView(View child) {
        // Only rows already detached from a parent and tagged with a non-negative video type go to
        // the view cache; other rows are left alone.
        if (child != null && child.getParent() == null) {
            Integer type = (Integer) child.getTag(R.id.toutiao__listview_item_video_type);
            if (type != null && type.intValue() >= 0) {
                ViewCacheManager.getInstance().cacheSecondaryView(type.intValue(), child);
            }
        }
    }

    @Override
    public void onCustomBroadcast(Intent intent) {
        if ("cn.callalin.android.qichetoutiao.go_in_this_tab".equals(intent.getAction())) {
            this.tabVisible = true;
        } else if ("cn.callalin.android.qichetoutiao.go_out_this_tab".equals(intent.getAction())) {
            this.tabVisible = false;
            // Leaving the tab also turns off ArticleViewRef's refreshing state.
            ArticleViewRef.getInstance().setRefreshing(false);
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && this.config != null) {
            this.config.networkType = NetworkUtils.getNetworkType();
        }
    }
}
