/*
 * Shows a dark list of videos related to one article and automatically plays the row that is most
 * visible on screen. onCreateView reads the arguments into listParams, which the adapter shares,
 * and derives listHeight from the screen. Once data arrives, showFinish keeps retrying tryAutoPlay
 * every 128 ms until it succeeds, which sets autoPlayReady. After that, scroll callbacks drive
 * playback through checkAutoPlay and onScrollPlay, which rank visible rows using ItemVisibility.
 * Adapter callbacks reach onItemPlay, which scrolls the chosen row to an aim line and starts it
 * with playLoopVideo, then notifyHostSelection informs the activity. A connectivity receiver is
 * registered between onResume and onPause.
 */
package app.news.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import app.article.api.RelatedApi;
import app.article.cache.ArticleViewRef;
import app.common.DimensionUtils;
import app.common.ViewFinder;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.ScreenUtils;
import app.core.util.ToutiaoUtils;
import app.news.list.BaseListAdapter;
import app.news.list.VideoListAdapter;
import app.video.playback.VideoPlayer;
import app.common.TimeFormatter;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;

import news.view.cache.ViewCacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 视频频道，展示相关视频列表
 */
public class VideoListFragment extends CategoryNewsFragment implements VideoListAdapter.VideoPlayCallback {

    /**
     * Log tag used by the visibility calculation in ItemVisibility.
     */
    private static final String TAG = VideoListFragment.class.getSimpleName();

    /**
     * Options object filled in onCreateView and handed to the adapter. createAdapter and
     * setupPullDown both dereference it, so they rely on onCreateView having run first.
     */
    private VideoListAdapter.VideoListState listParams;
    /**
     * Article whose related videos are requested; -1 when the argument is absent.
     */
    private long articleId;

    /**
     * Records ArticleViewRef.isNoMore() as of the last idle scroll. onScrollPlay uses it to skip
     * choosing a new row on the pass where isNoMore has just turned false.
     */
    private boolean pendingPlay;
    /**
     * Screen height minus the status bar and title bar, in pixels. For example, a 1920 px screen
     * with a 63 px status bar and a 144 px title bar gives 1713, and half of that (856) is the aim
     * line used by onItemPlay.
     */
    private int listHeight;

    /**
     * Stays false until tryAutoPlay first returns true after data loads; checkAutoPlay and
     * onScrollPlay return immediately while it is false.
     */
    private boolean autoPlayReady = false;

    @Override
    public boolean shouldInsertHeader() {
        return false;
    }

    @Override
    public boolean isPullAdSupported() {
        return false;
    }

    @Override
    public void setupPullDown() {
        // Pull-down is enabled only when the sort icon is hidden.
        listView.setPullDown(!listParams.showSortIcon);
    }

    @Override
    public BaseListAdapter createAdapter() {
        adapter = new VideoListAdapter(dataList, getContext(), listParams);
        return adapter;
    }

    @Override
    public List<ArticleListEntity> requestArticleList() throws InternalException, ApiException, HttpException {

        // Uses the articleId read in onCreateView, so -1 is passed through if the argument was
        // missing.
        return new RelatedApi().fetchRelatedList(articleId, 15, "list", true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Turns pull-down off here regardless of the showSortIcon rule in setupPullDown.
        listView.setPullDown(false);
        // Opaque near-black background, in line with darkMode being set on listParams.
        listView.setBackgroundColor(0xff101010);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inherited field; it is Long.MIN_VALUE when absent. It also seeds listParams.videoId,
        // which showFinish may replace.
        categoryId = getArguments().getLong("category_id", Long.MIN_VALUE);

        listParams = new VideoListAdapter.VideoListState();
        listParams.showSortIcon = false;
        // String concatenation turns a missing name into the text "null" rather than a null
        // reference.
        listParams.sourceChannel = "" + getArguments().getString("category_name");
        // This is only a snapshot; connectivityReceiver refreshes it on every connectivity change.
        listParams.networkType = NetworkUtils.getNetworkType();
        listParams.showPlayCount = true;
        listParams.videoId = categoryId;
        listParams.fullscreen = true;
        // Lets the adapter call back into onItemPlay and onPlayProgress; onDestroy clears it
        // again.
        listParams.callback = this;
        listParams.darkMode = true;

        articleId = getArguments().getLong("article_id", -1);

        int top = ScreenUtils.getStatusBarHeight() + getContext().getResources().
                getDimensionPixelSize(R.dimen.core__title_bar_height);

        // For example, 1920 - (63 + 144) = 1713.
        listHeight = getContext().getResources().getDisplayMetrics().heightPixels - top;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases every player so video does not keep running once the fragment is destroyed,
        // then drops the adapter-side reference to this fragment.
        VideoPlayer.releaseAll();
        if (listParams != null) {
            listParams.callback = null;
        }
    }

    @Override
    public boolean shouldHandleItemClick() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        super.onItemClick(parent, view, position, id);

        // Logged on each item click, after the base class has handled the click.
        EventUtil.onEvent("视频-列表循环播放-列表内容点击总次数");
    }

    @Override
    public boolean shouldTrackScrollEnd() {
        return false;
    }

    @Override
    public boolean isHomeAdEnabled() {
        return false;
    }

    @Override
    public String getStatName() {
        return "视频播放列表";
    }

    @Override
    public boolean isAdInsertAllowed() {
        return false;
    }

    @Override
    public boolean shouldRefreshCache() {
        return false;
    }

    /**
     * Left empty, so this list applies no pending counts.
     */
    @Override
    public void applyPendingCounts() {
    }

    @Override
    public boolean canShowTip() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume: unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        registerConnectivityReceiver(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerConnectivityReceiver(true);
    }

    // 监听网络变化
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        // On a connectivity change, refreshes the shared network type. If mobile playback is
        // allowed, the network is available and ArticleViewRef reports loading, it pauses all
        // players and shows a confirmation whose action resumes them all. No second action is
        // passed.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (listParams != null) {
                    listParams.networkType = NetworkUtils.getNetworkType();
                }
                if (VideoPlayer.isMobileAllowed()
                        && NetworkUtils.isNetworkAvailable()
                        && ArticleViewRef.getInstance().isLoading()) {

                    VideoPlayer.pauseAll();
                    TimeFormatter.showMobileConfirm(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            VideoPlayer.resumeAll();
                        }
                    }, null);
                }
            }
        }
    };

    /**
     * Registers for CONNECTIVITY_ACTION on the fragment's context when receive is true, and
     * unregisters otherwise.
     */
    private void registerConnectivityReceiver(boolean receive) {
        if (receive) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(connectivityReceiver, filter);
        } else {
            getContext().unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * The bundle keys here must match those read back in onCreateView.
     */
    public static VideoListFragment newInstance(long categoryId, String categoryName, long articleId) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("category_id", categoryId);
        bundle.putString("category_name", categoryName);
        bundle.putLong("article_id", articleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 检测首个元素是否自动播放
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs checkAutoPlay on every scroll callback, not only when scrolling stops.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        checkAutoPlay(view);
    }

    @Override
    public boolean isLoadFinished() {
        // Counts as finished once the adapter exists and holds at least one item.
        return adapter != null && CollectionUtils.isNotEmpty(adapter.getItems());
    }

    /**
     * Acts only after auto-play is ready, and only with a positive first-item id, while not
     * paused, with more than one child and while isNoMore is false. If the recorded row is still
     * among the children, its top drives the title alpha; otherwise it has left the screen and
     * every player is released.
     */
    private void checkAutoPlay(final AbsListView view) {
        if (!autoPlayReady) {
            return;
        }

        long articleId = ArticleViewRef.getInstance().getFirstItemId();
        if (articleId > 0
                && !paused
                && view.getChildCount() > 1
                && !ArticleViewRef.getInstance().isNoMore()) {
            if (!findAndPlayItem(view, articleId)) {
                VideoPlayer.releaseAll();
            }
        }
    }

    /**
     * Scans only the current children for the row tagged with articleId and passes that row's top
     * to setTitleAlpha. It returns whether the row was found and starts no playback itself.
     */
    private boolean findAndPlayItem(AbsListView view, long articleId) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child != null) {
                // The data tag holds the row's article id as a Long; the comparison below unboxes
                // it.
                Long articleIdTag = (Long) child.getTag(R.id.toutiao__tag_data);
                if (articleIdTag != null && articleId == articleIdTag) {
                    int top = child.getTop();
                    ArticleViewRef.getInstance().setTitleAlpha(top);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Playback is reconsidered only when scrolling settles to idle.
            onScrollPlay(view, view.getFirstVisiblePosition(), view.getLastVisiblePosition() - view.getFirstVisiblePosition());
        }
    }

    /**
     * Pairs a row view with a visibility score in hundredths of a percent, where 10000 means fully
     * visible. The score is weighted by the row's position in the adapter.
     */
    public class ItemVisibility {

        int percent;
        View view;
        final Rect visibleRect = new Rect(); //view的可见矩形

        ItemVisibility(View view, int percent) {
            this.view = view;
            this.percent = percent;
        }

        // 计算可见的高度，获取可见百分比
        private void calculateVisibility() {

            Logger.debug(TAG, ">> getVisibilityPercents currentView " + view);
            // Starting from 10000 means a row clipped neither at the top nor at the bottom scores
            // as fully visible.
            this.percent = 10000;

            // Fills visibleRect with the visible part in the view's own coordinates; a top above 0
            // means the top edge is cut off.
            view.getLocalVisibleRect(visibleRect);
            Logger.debug(TAG, "getVisibilityPercents mCurrentViewRect " + "top " + visibleRect.top
                    + ", left " + visibleRect.left + ", bottom " + visibleRect.bottom
                    + ", right " + visibleRect.right);

            float offSet = 0;
            // Rows without an index tag get a factor of 0.01, so they almost never win. The first
            // and last adapter rows get 1.3, so an edge row can win while partly clipped.
            Integer index = (Integer) view.getTag(R.id.toutiao__tag_index);

            if (index == null) {
                offSet = 0.01f;
            } else if (index == 0 || index == adapter.getCount() - 1) {
                offSet = 1.3f;
            } else {
                offSet = 1;
            }

            final int height = view.getHeight();
            Logger.debug(TAG, "getVisibilityPercents height " + height);

            // Example: with a height of 600 and visibleRect.top at 200, the score is 10000*400/600
            // = 6666. For the first row, the factor gives (int)(6666*1.3) = 8665.
            if (isTopClipped()) {
                percent = 10000 * (height - visibleRect.top) / height;
            } else if (isBottomInside(height)) {
                // Example: with a height of 600 and visibleRect.bottom at 300, the score is 5000.
                percent = 10000 * visibleRect.bottom / height;
            }
            percent = (int) (percent * offSet);
            Logger.debug(TAG, "<< getVisibilityPercents, percents " + percent);
        }

        private boolean isBottomInside(int height) {
            // A bottom strictly between 0 and the height means the lower edge is clipped.
            return visibleRect.bottom > 0 && visibleRect.bottom < height;
        }

        private boolean isTopClipped() {
            return visibleRect.top > 0;
        }

        /**
         * Takes this row's score relative to the winner, clamps it to [0,1] and raises it to the
         * eighth power through three squarings. The mask alpha is 1 minus the result: a ratio of
         * 0.9 gives about 0.43, so the mask is about 0.57, while the winner's ratio of 1 leaves
         * its mask fully clear.
         */
        public void fadeMask(int topPercent) {
            // A non-positive top score leaves masks untouched, which also avoids dividing by zero.
            if (topPercent > 0) {
                View mask = view.findViewById(R.id.mask);
                if (mask != null) {
                    float alpha = percent * 1.0f / topPercent;
                    alpha = Math.max(0, Math.min(1, alpha));
                    alpha = alpha * alpha;
                    alpha = alpha * alpha;
                    alpha = alpha * alpha;
                    mask.setAlpha(1 - alpha);
                }
            }
        }
    }

    // 选出可见比例最高的条目并播放
    private boolean playMostVisibleItem(long articleId) {
        // Returns true when there are no children, or when the top row differs from articleId and
        // its play view exists while the adapter is a VideoListAdapter. Otherwise it returns
        // false: the top row is untagged, already matches articleId, or lacks a play view.
        // tryAutoPlay passes -1, so any tagged top row counts as different.
        ListView listView = this.listView.getListView();
        List<VideoListFragment.ItemVisibility> items = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            ItemVisibility itemVisibility = new ItemVisibility(listView.getChildAt(i), 10000);
            itemVisibility.calculateVisibility();
            items.add(itemVisibility);
        }
        if (CollectionUtils.isEmpty(items)) {
            return true;
        }

        // Sorts by descending score. Collections.sort is stable, so on a tie the row higher on
        // screen wins.
        Collections.sort(items, new Comparator<VideoListFragment.ItemVisibility>() {
            @Override
            public int compare(VideoListFragment.ItemVisibility lhs, VideoListFragment.ItemVisibility rhs) {
                if (lhs.percent > rhs.percent) {
                    return -1;
                } else if (lhs.percent < rhs.percent) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        final VideoListFragment.ItemVisibility topVisibleItem = items.get(0);
        int topPercent = topVisibleItem.percent;

        // Every row's mask is faded relative to the winner, including rows that will not play.
        for (VideoListFragment.ItemVisibility item : items) {
            item.fadeMask(topPercent);
        }

        View topView = topVisibleItem.view;
        Long articleIdTag = (Long) topView.getTag(R.id.toutiao__tag_data);
        Logger.debug("PlayTag", "playing articleId = " + articleId + " , to play articleId = " + articleIdTag);
        if (articleIdTag != null && articleId != articleIdTag) {
            View playView = ViewFinder.findView(topView, R.id.toutiao__item_play);

            if (playView == null) {
                return false;
            } else {
                if (adapter instanceof VideoListAdapter) {
                    ArticleListEntity entity = null;
                    // A linear search over the adapter items for the entity whose id matches the
                    // winning row.
                    for (ArticleListEntity e : (List<ArticleListEntity>) adapter.getItems()) {
                        if (e.getArticleId() == articleIdTag) {
                            entity = e;
                            break;
                        }
                    }
                    if (entity != null) {
                        ((VideoListAdapter) adapter).playLoopVideo(topView, entity);
                        notifyHostSelection();
                    }

                    // Reports true even when no matching entity was found and nothing started.
                    return true;
                }
            }
        }
        return false;
    }

    private boolean tryAutoPlay() {
        if (isDestroyed()) {
            // Returning true stops the 128 ms retry loop in showFinish.
            return true;
        }
        return playMostVisibleItem(-1);
    }

    @Override
    public boolean handleList(List<ArticleListEntity> data) {

        return super.handleList(data);
    }

    @Override
    public void showFinish(CommonPullToAdRefreshListView.FinishType finishType, List<ArticleListEntity> data) {

        if (CollectionUtils.isNotEmpty(data)) {
            // videoId 无效时，取首条数据的分类 id
            if (listParams.videoId <= 0 && listParams.videoId != -1) {
                listParams.videoId = data.get(0).getCategoryId();
            }
        }

        super.showFinish(finishType, data);

        if (CollectionUtils.isNotEmpty(data)) {
            // After 128 ms, tries auto-play and reposts the same Runnable every 128 ms while
            // tryAutoPlay returns false. The first success flips autoPlayReady and enables the
            // scroll-driven paths.
            ToutiaoUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoPlayReady = tryAutoPlay();
                    if (!autoPlayReady) {
                        ToutiaoUtils.postDelayed(this, 128);
                    }
                }
            }, 128);
        }
    }

    // 滚动停止后，按当前可见条目处理播放
    private void onScrollPlay(AbsListView view, int firstVisibleItem, int visibleItemCount) {

        // Ignores idle scrolls until the first auto-play has succeeded.
        if (!autoPlayReady) {
            return;
        }
        long articleId = ArticleViewRef.getInstance().getFirstItemId();

        // When the previous idle pass saw isNoMore true and it is now false, this pass only
        // refreshes the title alpha. One second later pendingPlay is re-synced, and no new row is
        // chosen this time.
        if (pendingPlay && !ArticleViewRef.getInstance().isNoMore()) {
            findAndPlayItem(view, articleId);
            ToutiaoUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingPlay = ArticleViewRef.getInstance().isNoMore();
                }
            }, 1000);
            return;
        }

        pendingPlay = ArticleViewRef.getInstance().isNoMore();
        if (!paused
                && view.getChildCount() > 1
                && !ArticleViewRef.getInstance().isNoMore()) {
            // If no different row was started, falls back to updating the title alpha for the
            // current one.
            if (!playMostVisibleItem(articleId)) {
                findAndPlayItem(view, articleId);
            }
        }
    }

    @Override
    public List<View> getHeaderViews() {
        // Returns no header views for this list.
        return null;
    }

    @Override
    public boolean isThrottleEnabled() {
        return false;
    }

    @Override
    public void recycleChildView(View view) {

        // Only detached views, with no parent, are handed to the cache, keyed by a non-negative
        // type tag.
        if (view != null && view.getParent() == null) {
            Integer type = (Integer) view.getTag(R.id.toutiao__listview_item_video_type);
            if (type != null && type >= 0) {
                ViewCacheManager.getInstance().cacheSecondaryView(type, view);
            }
        }
    }

    @Override
    public void onItemPlay(int position, ArticleListEntity video) {
        Logger.debug("TAG", "to position = " + position);

        if (ArticleViewRef.getInstance().isNoMore()) {

            int top = 0;
            if (position != 0) {
                top = listHeight / 2 - getResources().getDisplayMetrics().heightPixels * 9 / 32;
                if (top <= 0) {
                    top = DimensionUtils.dipToPx(100.0f);
                }
            }

            // 直接跳转到目标位置
            listView.getListView().setSelectionFromTop(position + listView.getListView().getHeaderViewsCount(), top);
            // After the jump, resets ArticleViewRef, searches the current children for the video's
            // row and starts it if found.
            runIfAlive(new Runnable() {
                @Override
                public void run() {
                    ArticleViewRef.getInstance().reset();
                    View currentItem = null;
                    for (int i = 0; i < listView.getListView().getChildCount(); i++) {
                        View child = listView.getListView().getChildAt(i);
                        Long articleId = (Long) child.getTag(R.id.toutiao__tag_data);
                        if (articleId != null && articleId == video.getArticleId()) {
                            currentItem = child;
                            break;
                        }
                    }

                    if (currentItem != null) {
                        if (adapter instanceof VideoListAdapter) {
                            ((VideoListAdapter) adapter).playLoopVideo(currentItem, video);
                            notifyHostSelection();
                        }
                    }
                }
            });
            return;
        }

        // Without isNoMore, tries to line the row's centre up with the middle of the list, or its
        // top with 0 for position 0.
        int aimLine = listHeight / 2;
        View currentItem = null;
        for (int i = 0; i < listView.getListView().getChildCount(); i++) {
            View child = listView.getListView().getChildAt(i);
            if (child != null) {
                Long articleId = (Long) child.getTag(R.id.toutiao__tag_data);
                if (articleId != null && articleId == video.getArticleId()) {
                    currentItem = child;
                    break;
                }
            }
        }

        if (currentItem != null) {
            View mask = ViewFinder.findView(currentItem, R.id.mask);
            if (mask != null) {
                int currentLine = position == 0 ? 0 : aimLine - currentItem.getMeasuredHeight() / 2;
                int delta = Math.max(currentLine, 0) - currentItem.getTop();

                // For the first row, an offset of 2 px or less is treated as already aligned.
                if (position == 0 && delta <= 2) { //误差忽略
                    delta = 0;
                }

                Logger.debug("TAG", "to scroll y = " + delta + " , aimLine+" + aimLine + " , curV.getTop() = " + currentItem.getTop());
                // Playback starts here only when the row is already aligned; the other branch only
                // scrolls.
                if (delta == 0) {
                    if (adapter instanceof VideoListAdapter) {
                        ((VideoListAdapter) adapter).playLoopVideo(currentItem, video);
                        notifyHostSelection();
                    }
                } else {
                    listView.getListView().smoothScrollBy(-delta, 1000);
                }
            }

        } else { //还未加载
            // When the row is not among the current children, resets ArticleViewRef and scrolls
            // down by the aim line.
            ArticleViewRef.getInstance().reset();
            final int finalAimLine = aimLine;
            runIfAlive(new Runnable() {
                @Override
                public void run() {
                    listView.getListView().smoothScrollBy(finalAimLine, 1000);
                }
            });
        }
    }

    @Override
    public void onPlayProgress(long playId, int position, final ArticleListEntity video, final Runnable onCompletion) {
        // Forwards progress to the host activity when it implements the callback, passing a
        // Runnable that calls onItemPlay for the same position and video in place of onCompletion.
        if (getActivity() instanceof VideoListAdapter.VideoPlayCallback) {
            ((VideoListAdapter.VideoPlayCallback) getActivity()).onPlayProgress(playId, position, video, new Runnable() {
                @Override
                public void run() {
                    onItemPlay(position, video);
                }
            });
        }
    }

    /**
     * Tells the host activity that a loop video started, using -1 and null as arguments.
     */
    private void notifyHostSelection() {
        if (getActivity() instanceof VideoListAdapter.VideoPlayCallback) {
            ((VideoListAdapter.VideoPlayCallback) getActivity()).onItemPlay(-1, null);
        }
    }
}
