/*
 * Shows a vertically paged list of videos, one full-screen item at a time, and reacts to what the
 * viewer does with them. createContentView builds the list, its adapter and up to three
 * presenters. loadData then either asks the list presenter to fetch or fills the rows straight
 * from the repository, and the presenter callbacks below append rows, update the footer, or pass
 * likes, follows, deletes and visibility changes back into VideoDetailBinder. Playback is started
 * by playVisibleVideo when scrolling settles on one page, when the fragment resumes, when the
 * network returns or after a delete; on a non-wifi network it goes through the wifi prompt while
 * the shared autoPlay flag is set. Items, the footer state and the repository's current index are
 * shared by the scroll listeners, loadMoreIfNeeded and the callbacks, so all of them assume
 * createContentView has already run.
 */
package app.video.detail;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import account.login.callback.AuthUserListener;
import account.login.callback.AuthUserListenerAdapter;
import webview.router.UrlRouterHolder;
import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.fragment.base.BaseLazyFragment;
import app.video.dialog.CommentInputDialog;
import app.video.dialog.CommentListDialog;
import app.video.dialog.DescriptionDialog;
import app.video.dialog.SharePopupDialog;
import app.video.dialog.WifiStateDialog;
import video.action.presenter.VideoActionPresenter;
import video.action.presenter.VideoLikePresenter;
import video.action.view.VideoDetailView;
import video.action.view.VideoLikeView;
import app.video.api.RepositoryRegistry;
import video.list.presenter.VideoListPresenter;
import video.list.view.VideoListView;
import video.player2.VideoPlayManager;
import app.shared.lib.video.framework.module.util.SpUtils;
import app.shared.lib.video.framework.module.util.TagRouter;
import app.video.loadmore.LoadMoreAdapter;
import app.video.loadmore.LoadMoreState;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.api.VideoDetailOptions;
import cn.callalin.android.framework.video.lib.api.VideoListRepository;
import cn.callalin.android.framework.video.lib.common.BaseRewardVideoRepository;
import cn.callalin.android.framework.video.lib.common.model.entity.Tag;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.common.model.entity.VideoState;
import cn.callalin.android.framework.video.lib.tag.VideoTagActivity;
import cn.callalin.android.framework.video.lib.utils.VideoStatisticUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Serves as the view for the list, action and like presenters and as the binder's action listener,
 * so the public callbacks below are driven by those objects.
 */
public class VideoDetailFragment extends BaseLazyFragment implements
        VideoListView,
        VideoLikeView,
        VideoDetailBinder.VideoActionListener,
        VideoDetailView {
    /**
     * Source label sent with statistics events and handed to the binder and the comment list
     * dialog; it is replaced by options.getFrom() when options are given.
     */
    public String from = "未知";
    // 为 true 时，非 wifi 网络下播放前先弹出提示
    public static boolean autoPlay = true;

    /**
     * Taken out of RepositoryRegistry in handleArguments; when it is null no list presenter is
     * created and loadData does nothing.
     */
    public VideoListRepository repository;
    public VideoDetailOptions options;
    public boolean showSettingForSelf;

    public VideoListPresenter listLoader;
    public VideoActionPresenter likeManager;
    public VideoLikePresenter voteManager;
    public ConnectivityReceiver connectivityReceiver;
    public WifiStateDialog wifiDialog;

    public Items items;
    public MultiTypeAdapter adapter;
    public VideoDetailBinder videoBinder;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Non-null only while playVisibleVideo is waiting for the list's first layout.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public View animView;
    public ImageView handImage;
    public ValueAnimator guideAnimator;
    public Runnable pendingAction;

    /**
     * Single footer row; appendVideoList, setLoading and the error callbacks find it again by
     * indexOf, so this same instance must stay in items.
     */
    public final LoadMoreState loadMoreItem = new LoadMoreState();
    /**
     * Random per instance and passed to the binder and the entry statistics event, so the events
     * of one fragment instance carry the same id.
     */
    public String sessionId = UUID.randomUUID().toString();
    public final VideoPlayManager playerController = new VideoPlayManager();

    /**
     * Guards registerAccountListener so the account listener is added at most once, and is removed
     * in onDestroy only if it was added.
     */
    public boolean listenerRegistered = false;

    /**
     * Runs pendingAction, set by onShootClick, once when a login flow reports onFinish; onStart
     * and onLoginSuccess discard any pending action without running it.
     */
    public AuthUserListener accountListener = new AuthUserListenerAdapter() {

        @Override
        public void onLoginSuccess(@NonNull AuthUser authUser) {
            pendingAction = null;
        }

        @Override
        public void onFinish(@NonNull AuthUser authUser) {
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        }

        @Override
        public void onStart() {
            pendingAction = null;
        }
    };

    /**
     * The repository itself is not put in the bundle: it is registered with RepositoryRegistry and
     * only the returned long key is stored, which handleArguments later exchanges for the
     * repository. Options are stored only when non-null.
     */
    public static VideoDetailFragment newInstance(VideoListRepository repository, VideoDetailOptions options) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        long key = RepositoryRegistry.getInstance().register(repository);
        bundle.putSerializable("repository_key", key);
        if (options != null) {
            bundle.putSerializable("options", options);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle arguments) {
        // A missing key falls back to -1, which is passed to removeRepository as it is.
        repository = RepositoryRegistry.getInstance().removeRepository(arguments.getLong("repository_key", -1));
        options = (VideoDetailOptions) arguments.getSerializable("options");
        // Without options, showSettingForSelf stays false and from keeps its default label.
        if (options != null) {
            showSettingForSelf = options.isShowSettingForSelf();
            from = options.getFrom();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Video video = new Video();
        // The placeholder Video only carries the current id for the entry statistics event; -1 is
        // used when there is no repository.
        video.setId(repository != null ? repository.getCurrentVideoId() : -1);

        VideoStatisticUtils.onVideoEvent(this, "进入短视频详情页", video, sessionId, from);

        View rootView = inflater.inflate(R.layout.video__video_detail_fragment, container, false);
        stateLayout = rootView.findViewById(R.id.loadView);
        animView = rootView.findViewById(R.id.layout_anim);
        ImageView guideImage = rootView.findViewById(R.id.iv_guide);
        handImage = rootView.findViewById(R.id.iv_hand);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyItemChanged and the insert notifications below update rows
        // without change animations.
        recyclerView.setItemAnimator(null);

        // Snaps every fling to a single full item, which gives the one-video-per-screen paging
        // that the single-child check in the scroll listener depends on.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        // Must run after handleArguments, because setupRewardScrollListener decides from the
        // repository's type whether to install its listener.
        setupScrollListener();

        if (repository != null) {
            listLoader = new VideoListPresenter(repository);
            listLoader.attachView(this);
        }

        likeManager = new VideoActionPresenter();
        likeManager.attachView(this);

        voteManager = new VideoLikePresenter();
        voteManager.attachView(this);

        // 20 is only the initial capacity of the backing list.
        items = new Items(20);
        adapter = new MultiTypeAdapter(items);
        recyclerView.setAdapter(adapter);

        // Footer rows of type LoadMoreState and Video rows each get their own binder;
        // refreshVideoList and appendVideoList add only these two types.
        adapter.register(LoadMoreState.class, new LoadMoreAdapter());
        videoBinder = new VideoDetailBinder(this, playerController, showSettingForSelf, sessionId, from);

        videoBinder.setListener(this);
        adapter.register(Video.class, videoBinder);
        connectivityReceiver = new ConnectivityReceiver();

        // A pull or retry from the state layout simply runs loadData again.
        stateLayout.setOnRefreshListener(new StateLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        return rootView;
    }

    /**
     * When the repository already holds videos they are shown directly; otherwise the loading
     * state is shown and the presenter refreshes, and its result arrives in onGetVideoList or one
     * of the error callbacks.
     */
    @Override
    public void loadData() {
        if (repository == null) {
            return;
        }
        if (CollectionUtils.isEmpty(repository.getData())) {
            showLoading();
            listLoader.refresh();
        } else {
            refreshVideoList();
        }
    }

    /**
     * Rebuilds every row from repository.getData() and then restores the saved position, so it
     * serves both the first load from cached data and the presenter's refresh result.
     */
    public final void refreshVideoList() {
        items.clear();
        List<Video> videoListState = repository.getData();
        if (videoListState != null) {
            items.addAll(videoListState);
            // Video states are requested for the whole list in one call: ids 11, 12 and 13 become
            // the string "11,12,13".
            List ids = new LinkedList();
            for (Video next : videoListState) {
                ids.add(String.valueOf(next.getId()));
            }
            likeManager.loadVideoState(TextUtils.join(",", ids));
        }
        // hasMore is copied to the footer state even when the footer is not shown; the footer row
        // itself is added only when canLoadMore() is true, and always last, which appendVideoList
        // relies on.
        loadMoreItem.setHasMore(repository.hasMore());
        if (repository.canLoadMore()) {
            items.add(loadMoreItem);
        }
        adapter.notifyDataSetChanged();
        // A negative saved index is clamped to the first row.
        int currentIndex = Math.max(repository.getCurrentIndex(), 0);
        recyclerView.scrollToPosition(currentIndex);
        // The reward repository is asked to try its reward video only when the restored position
        // is not itself a reward position.
        if (repository instanceof BaseRewardVideoRepository
                && !((BaseRewardVideoRepository) repository).isRewardVideoPosition(currentIndex)) {
            ((BaseRewardVideoRepository) repository).tryShowRewardVideo(getActivity(), currentIndex);
        }
        showContentState();
        // Checks load-more right away with the current scroll state, so a short list that is
        // already idle fetches its next page without waiting for a scroll.
        loadMoreIfNeeded(recyclerView.getScrollState());
    }

    public final void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                // 0 is RecyclerView.SCROLL_STATE_IDLE; the saved index and playback are only
                // touched once a scroll has settled.
                if (scrollState == 0) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // The first visible position is saved as the repository's current index, which
                    // refreshVideoList later scrolls back to.
                    if (repository != null && CollectionUtils.isNotEmpty(items) && firstVisibleItemPosition >= 0) {
                        repository.setCurrentIndex(firstVisibleItemPosition);
                    }
                    // Playback starts only when exactly one child is laid out; while two pages
                    // share the screen the count is higher and nothing is bound or played.
                    if (layoutManager.getChildCount() == 1) {
                        if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < adapter.getItemCount()) {
                            RecyclerView.ViewHolder findViewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
                            if (findViewHolderForAdapterPosition instanceof VideoDetailBinder.VideoViewHolder) {
                                VideoDetailBinder.VideoViewHolder videoViewHolder = (VideoDetailBinder.VideoViewHolder) findViewHolderForAdapterPosition;
                                // The row may be the load-more footer, so the item is checked to
                                // be a Video before its ad popups are bound.
                                Video video = ((items.get(firstVisibleItemPosition) instanceof Video) ? ((Video) items.get(firstVisibleItemPosition)) : null);
                                if (video != null) {
                                    videoViewHolder.bindAdPopups(video);
                                }
                            }
                        }
                        playVisibleVideo();
                    }
                }
                // Runs for every scroll state, but loadMoreIfNeeded itself acts only when the list
                // is idle.
                loadMoreIfNeeded(scrollState);
            }
        });

        setupRewardScrollListener();
    }

    /**
     * Installed only when the repository is a BaseRewardVideoRepository at setup; it offers the
     * reward video both when scrolling settles and while a drag moves toward a reward position.
     */
    public final void setupRewardScrollListener() {
        if (!(repository instanceof BaseRewardVideoRepository)) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (repository instanceof BaseRewardVideoRepository) {
                        ((BaseRewardVideoRepository) repository)
                                .tryShowRewardVideo(getActivity(), firstVisibleItem);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!(repository instanceof BaseRewardVideoRepository)) {
                    return;
                }
                BaseRewardVideoRepository repo = (BaseRewardVideoRepository) repository;
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // While the list moves to the next page, the last visible row is the incoming one;
                // the check returns early unless that row is a reward position.
                int currentIndex = lastVisibleItem;
                if (!repo.isRewardVideoPosition(currentIndex)) {
                    return;
                }
                View firstView = layoutManager.findViewByPosition(firstVisibleItem);
                if (firstView == null) {
                    return;
                }
                int height = recyclerView.getHeight();
                // Triggers once the outgoing first row has moved by at least 30% of the list
                // height: with a 2000 px list, a top of -600 gives 600 / 2000 = 0.3 and the reward
                // video is tried, while a top of -500 gives 0.25 and nothing happens. A zero
                // height is skipped so there is no division by it.
                if (height > 0 && Math.abs(firstView.getTop()) * 1.0f / height >= 0.3f) {
                    repo.tryShowRewardVideo(getActivity(), currentIndex);
                }
            }
        });
    }

    /**
     * 显示上下滑动动画 超过一定时间后自动移除图片
     */
    public final void showGuideAnimation() {
        // The preference flag is set before the animation starts, so the guide is shown at most
        // once while that preference is kept, even if the animation is cut short.
        if (!SpUtils.getBoolean("video_guide", false)) {
            SpUtils.putBoolean("video_guide", true);
            final int height = getResources().getDrawable(R.drawable.video__vertical_show_line).getIntrinsicHeight();
            // Each run moves the hand image from the guide line's intrinsic height to 0.
            guideAnimator = ValueAnimator.ofInt(height, 0);
            guideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    handImage.setTranslationY(value);
                }
            });
            guideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the field here lets onDestroy skip canceling an animator that has
                    // already finished; the view is hidden only if it still exists.
                    if (guideAnimator != null) {
                        guideAnimator.cancel();
                        guideAnimator = null;
                    }
                    if (animView != null) {
                        animView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // RESTART with a repeat count of 1 plays the 1200 ms run twice, so the guide stays for
            // about 2400 ms before onAnimationEnd hides it.
            guideAnimator.setRepeatMode(ValueAnimator.RESTART);
            guideAnimator.setRepeatCount(1);
            guideAnimator.setDuration(1200);
            guideAnimator.start();
        }
    }

    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registering in onStart delivers the last sticky connectivity broadcast at once; it
            // is ignored, so only changes after registration are handled.
            if (isInitialStickyBroadcast()) {
                return;
            }

            // Nothing happens for other actions or while no network is available.
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || !NetworkUtils.isNetworkAvailable()) {
                return;
            }
            // When the network comes back, playback of the visible video restarts first if the
            // player is idle but allowed to play.
            if (!playerController.isPlaying() && playerController.canPlay()) {
                playVisibleVideo();
            }
            // If something is now playing on a non-wifi network while autoPlay is still set, the
            // wifi prompt is shown for the visible row, and that prompt pauses the player.
            if (!playerController.isPlaying()
                    || NetworkUtils.isWifi()
                    || !autoPlay) {
                return;
            }

            checkAndRefresh();
        }

        /**
         * Resolves the first visible row to its video holder; a missing view part, an out-of-range
         * index or a non-video row ends it without doing anything.
         */
        public final void checkAndRefresh() {
            if (layoutManager == null || adapter == null || recyclerView == null) {
                return;
            }
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItem < 0 || firstVisibleItem >= adapter.getItemCount()) {
                return;
            }
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(firstVisibleItem);
            if (holder instanceof VideoDetailBinder.VideoViewHolder) {
                VideoDetailBinder.VideoViewHolder videoViewHolder = (VideoDetailBinder.VideoViewHolder) holder;
                showWifiDialog(videoViewHolder, firstVisibleItem);
            }
        }
    }

    /**
     * Called from onShootClick before a login is started; the flag keeps repeated taps from adding
     * the listener twice, and the null listener left by onDestroy blocks any new registration.
     */
    public final void registerAccountListener() {
        if (!listenerRegistered && accountListener != null) {
            AccountManager.getInstance().addListener(accountListener);
            listenerRegistered = true;
        }
    }

    /**
     * Set in onResume and cleared in onPause; canAutoPlay refuses to start playback while it is
     * false.
     */
    public boolean resumed = false;

    /**
     * With autoPlay set, automatic playback needs wifi; once the wifi dialog has cleared autoPlay,
     * any network passes this check.
     */
    public final boolean canAutoPlay() {
        return playerController.canPlay()
                && layoutManager != null
                && adapter != null
                && resumed
                && (!autoPlay
                        // 或者 wifi 网络
                        || NetworkUtils.isWifi()
        );
    }

    /**
     * Entry point for starting the video in view; it may put itself off until the list is laid
     * out, may finish the activity when no video is left, or may show the wifi prompt instead of
     * playing.
     */
    public final void playVisibleVideo() {
        if (getActivity() == null || getActivity().isFinishing()
                || isDetached() || !isAdded()) {
            return;
        }

        // Before the first layout there are no visible positions, so a one-shot global layout
        // listener calls back into this method once layout is done; the null check keeps repeated
        // early calls from stacking listeners.
        if (!recyclerView.isLaidOut()) {
            if (layoutListener == null) {
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (recyclerView.isLaidOut()) {
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            layoutListener = null;
                            playVisibleVideo();
                        }
                    }
                };
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
            return;
        }

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // With no valid first position, an empty list or a list holding only one non-video row,
        // such as a lone footer, leaves nothing to watch, so the activity is finished.
        if (firstVisibleItem < 0 || firstVisibleItem >= adapter.getItemCount()) {
            if (adapter.getItemCount() == 0 ||
                    (adapter.getItemCount() == 1 &&
                            !(adapter.getItems().get(0) instanceof Video))) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            return;
        }

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(firstVisibleItem);
        if (holder instanceof VideoDetailBinder.VideoViewHolder) {
            VideoDetailBinder.VideoViewHolder videoViewHolder = (VideoDetailBinder.VideoViewHolder) holder;
            // On mobile data with autoPlay set, the wifi dialog decides whether to play; otherwise
            // the guide may appear and the video is bound only if canAutoPlay also allows it.
            if (autoPlay && NetworkUtils.isNetworkAvailable() && !NetworkUtils.isWifi()) {
                showWifiDialog(videoViewHolder, firstVisibleItem);
            } else {
                showGuideAnimation();
                if (items.get(firstVisibleItem) instanceof Video && canAutoPlay()) {
                    videoViewHolder.bindVideo((Video) items.get(firstVisibleItem));
                }
            }
            VideoStatisticUtils.onEvent(this, "视频展示");
        } else {
            // The visible row is not a video holder; if it is the only row, the activity is
            // finished.
            if (adapter.getItemCount() == 1 && getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the visible video's holder is told to recompute its player resize mode, and nothing
        // is done before the first layout.
        if (recyclerView.isLaidOut()) {
            int currentItem = layoutManager.findFirstVisibleItemPosition();
            if (currentItem >= 0 && currentItem < adapter.getItemCount()) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(currentItem);
                if (holder instanceof VideoDetailBinder.VideoViewHolder) {
                    ((VideoDetailBinder.VideoViewHolder) holder).updatePlayerResizeMode();
                }
            }
        }
    }

    /**
     * Undoes registerAccountListener, drops any pending login action, clears the action presenter
     * and cancels a guide animation that is still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listenerRegistered && accountListener != null) {
            AccountManager.getInstance().removeListener(accountListener);
            listenerRegistered = false;
        }
        accountListener = null;
        pendingAction = null;
        if (likeManager != null) {
            likeManager.clear();
        }
        if (guideAnimator != null) {
            guideAnimator.cancel();
        }
    }

    @Override
    public void onGetVideoError(int errorCode, String message) {
        showEmptyState();
    }

    @Override
    public void onGetVideoList(List<Video> videos) {
        // Results that arrive after the fragment has left its activity are dropped instead of
        // touching views.
        if (getActivity() == null || getActivity().isFinishing()
                || isDetached() || !isAdded()) {
            return;
        }
        refreshVideoList();
    }

    @Override
    public void onGetVideoNetError(String message) {
        showEmptyState();
    }

    /**
     * The player is paused on every pause but released only when the activity is finishing, so a
     * fragment that merely goes to the background resumes with the same player.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        playerController.releaseAudioFocus();
        playerController.pausePlayer();
        if (getActivity() != null && getActivity().isFinishing()) {
            playerController.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is set before playVisibleVideo runs, because canAutoPlay checks it.
        resumed = true;
        if (layoutManager != null && adapter != null && playerController.canPlay()) {
            playVisibleVideo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregister in onStop, so connectivity changes are handled only while the
        // fragment is started.
        getContext().registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (connectivityReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void appendVideoList(List<Video> newList) {
        if (getActivity() == null || getActivity().isFinishing()
                || isDetached() || !isAdded()) {
            return;
        }
        int originalSize = items.size();
        int moreIndex = this.items.indexOf(loadMoreItem);
        if (moreIndex >= 0) {
            this.items.addAll(moreIndex, newList);
            adapter.notifyItemRangeInserted(originalSize - 1, newList.size());
        } else {
            this.items.addAll(newList);
            adapter.notifyItemRangeInserted(originalSize, newList.size());
        }
        List ids = new LinkedList();
        for (Video next : newList) {
            ids.add(String.valueOf(next.getId()));
        }
        likeManager.loadVideoState(TextUtils.join(",", ids));
    }

    @Override
    public void onGetMoreVideoError(int errorCode, String message) {
        // The footer stores code 3 and its row is redrawn only if it is in the list; the network
        // variant below stores 4 the same way.
        loadMoreItem.setErrorCode(3);
        int index = items.indexOf(loadMoreItem);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onGetMoreVideoNetError(String message) {
        loadMoreItem.setErrorCode(4);
        int index = items.indexOf(loadMoreItem);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * These Like callbacks report the request started by onUnlike: success broadcasts the dislike
     * action locally and clears the liked flag, while a failure or error shows a toast and sets
     * the flag back to liked.
     */
    @Override
    public void onLikeSuccess(long id) {
        Intent intent = new Intent();
        intent.setAction("action_video_dislike");
        intent.putExtra("extra_video_id", id);
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        notifyVideoVoted(id, false);
    }

    @Override
    public void onLikeFailed(long id, String message) {
        ToastUtils.show("取消点赞失败!");
        notifyVideoVoted(id, true);
    }

    @Override
    public void onLikeError(long id, String message) {
        ToastUtils.show("取消点赞失败，请检查网络!");
        notifyVideoVoted(id, true);
    }

    @Override
    public void onLike(long id) {
        // The presenter's dislike sends the like request; the Dislike callbacks below hear it.
        voteManager.dislike(1, id);
    }

    /**
     * Success of the request started by onLike broadcasts the like action and marks the video
     * liked; a failure or error puts it back to not liked.
     */
    @Override
    public void onDislikeSuccess(long id) {
        Intent intent = new Intent();
        intent.setAction("action_video_like");
        intent.putExtra("extra_video_id", id);
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        notifyVideoVoted(id, true);
    }

    @Override
    public void onDislikeFailed(long id, String message) {
        ToastUtils.show("点赞失败!");
        notifyVideoVoted(id, false);
    }

    @Override
    public void onDislikeError(long id, String message) {
        ToastUtils.show("点赞失败，请检查网络!");
        notifyVideoVoted(id, false);
    }

    /**
     * Mirrors onLike: the presenter's like method is used here, and its result comes back through
     * the Like callbacks above.
     */
    @Override
    public void onUnlike(long id) {
        voteManager.like(1, id);
    }

    /**
     * Removes the video from the repository and from the binder, holds the page position, replays
     * after a short delay and broadcasts the deleted id locally.
     */
    @Override
    public void onDeleteSuccess(long id) {
        ToastUtils.show("删除成功");
        if (repository != null) {
            repository.remove(id);
        }
        if (videoBinder != null) {
            // The position is read before removeVideo so the list can be held at the same index
            // afterwards; if the row now at that index is the footer, the list steps back one row
            // to the previous video.
            int firstVisibleItemPosition = -1;
            if (layoutManager != null) {
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            }
            videoBinder.removeVideo(id);
            if (layoutManager != null && adapter != null
                    && firstVisibleItemPosition < adapter.getItemCount()) {
                if (adapter.getItems().get(firstVisibleItemPosition) instanceof LoadMoreState) {
                    layoutManager.scrollToPosition(firstVisibleItemPosition - 1);
                } else {
                    layoutManager.scrollToPosition(firstVisibleItemPosition);
                }
            }
            // playVisibleVideo runs 100 ms later rather than at once, after the scroll request has
            // had time to be laid out.
            ToastUtils.runDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          playVisibleVideo();
                                      }
                                  }
                    , 100);
        }
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setAction("action_video_deleted");
            intent.putExtra("extra_video_id", id);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    @Override
    public void onDeleteError(long id) {
        ToastUtils.show("删除失败");
    }

    @Override
    public void onCommentAdd(Video video, int position) {
        CommentInputDialog commentDialog = CommentInputDialog.newInstance(1, video.getId(), 0, "");
        commentDialog.setListener(new CommentInputDialog.CommentPostListener() {
            @Override
            public void onPosted(String content, int state) {
                // Only a posted state of 2 updates the comment count through notifyCommentVoted.
                if (state == 2) {
                    notifyCommentVoted(position, true);
                }
            }
        });
        commentDialog.show(getChildFragmentManager(), "视频评论");
    }

    @Override
    public void onCommentListOpen(Video video, int position) {
        CommentListDialog commentListDialog = CommentListDialog.newInstance(
                position,
                video.getId(),
                from);
        // Count and state changes reported by the comment list are applied to the binder row at
        // the position the dialog was opened with.
        commentListDialog.setCallback(new CommentListDialog.CommentListCallback() {
            @Override
            public void onCommentCountChanged(int position, int commentCount) {
                notifyCommentChanged(position, commentCount);
            }

            @Override
            public void onCommentStateChanged(int position, boolean voted) {
                notifyCommentVoted(position, voted);
            }
        });
        commentListDialog.show(getChildFragmentManager(), "评论列表");
    }

    @Override
    public void onShare(String url, String title, long id, String imageUrl, String content) {
        SharePopupDialog sharePopupDialog = SharePopupDialog.newInstance(url, title, id, imageUrl, content);
        // A successful share raises the video's forward count in the binder.
        sharePopupDialog.setShareListener(new SharePopupDialog.OnShareSuccessListener() {
            @Override
            public void onShareSuccess(long videoId) {
                notifyVideoChanged(videoId);
            }
        });
        sharePopupDialog.show(getChildFragmentManager(), "视频分享");
    }

    @Override
    public void onPlayRequest(final VideoDetailBinder.VideoViewHolder videoViewHolder, final int position) {
        showWifiDialog(videoViewHolder, position);
    }

    /**
     * 弹出wifi网络提示弹窗
     * */
    public final void showWifiDialog(final VideoDetailBinder.VideoViewHolder videoViewHolder, final int position) {
        // The size is read only for Video rows and is 0 otherwise; it matters only when the dialog
        // is first created, because the same dialog instance is reused afterwards.
        int videoSize = 0;
        if (items.get(position) instanceof Video) {
            videoSize = ((Video) items.get(position)).getVideoSize();
        }
        videoViewHolder.setPlayIconAlpha(true);
        if (wifiDialog == null) {
            wifiDialog = WifiStateDialog.newInstance(videoSize);
        }
        // Running pending transactions first lets findFragmentByTag see a dialog whose show is
        // still queued, so quick repeated calls do not show it twice.
        getChildFragmentManager().executePendingTransactions();
        if (getChildFragmentManager().findFragmentByTag("非wifi播放") == null && !wifiDialog.isAdded()) {
            wifiDialog.setContinueListener(new WifiStateDialog.ContinueListener() {
                @Override
                public void onContinue() {
                    // Continuing clears the static autoPlay flag, so later plays in any instance
                    // skip this dialog, and then binds the video at the requested position.
                    autoPlay = false;
                    wifiDialog.dismiss();
                    showGuideAnimation();
                    if (items.get(position) instanceof Video) {
                        videoViewHolder.bindVideo((Video) items.get(position));
                    }
                }
            });
            // The player is paused before the dialog appears, so nothing keeps playing while the
            // user decides.
            playerController.pauseAndNotify();
            wifiDialog.show(getChildFragmentManager(), "非wifi播放");
        }
    }

    @Override
    public void onSettingClick(final Video video, @Nullable VideoState videoState, final int position) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (likeManager == null) {
            return;
        }
        VideoStatisticUtils.onEvent(this, "点击右上角更多");
        // Open state 2 picks the first menu label and makes the request send 1; any other state,
        // or a missing state, sends 2.
        boolean state = videoState != null && videoState.getOpenState() == 2 ? true : false;
        final boolean publicNow = state;
        // This local array hides the items field inside this method.
        CharSequence[] items = new CharSequence[2];
        if (state) {
            items[0] = "设为公开";
        } else {
            items[0] = "设为私密";
        }
        items[1] = "删除";
        new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // 设为公开/私密
                            VideoStatisticUtils.onEvent(VideoDetailFragment.this, "点击设为公开/私密");
                            likeManager.setOpenState(video.getId(), publicNow ? 1 : 2);
                        } else if (which == 1) {
                            // 删除
                            VideoStatisticUtils.onEvent(VideoDetailFragment.this, "点击删除");
                            // Deletion asks again in a second dialog; the result comes back
                            // through onDeleteSuccess or onDeleteError.
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("是否删除此视频”")
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            likeManager.deleteVideo(video.getId());
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        }
                    }
                })
                .show();
    }

    @Override
    public boolean onFollowClick(Video video, VideoState videoState) {
        if (video == null || video.getUser() == null) {
            return false;
        }
        // Returns true only when a follow request was sent; a logged-out user is sent to SMS
        // verification and false is returned, with no pending action stored.
        if (AccountManager.getInstance().isLoggedIn()) {
            likeManager.followUser(AccountManager.getInstance().getUser().getAuthToken(), video, videoState);
            return true;
        } else {
            AccountManager.getInstance().startSmsVerify(getContext(), new LoginSmsModel("视频详情"));
            return false;
        }
    }

    @Override
    public void onAvatarClick(Video video) {
        // Nothing happens unless the user has a non-empty action url; otherwise the url router
        // opens it.
        if (video == null || video.getUser() == null
                || !StringUtils.isNotEmpty(video.getUser().getActionUrl())) {
            return;
        }
        UrlRouterHolder.open(video.getUser().getActionUrl());
    }

    @Override
    public void onDescriptionClick(String desc) {
        DescriptionDialog.newInstance(desc)
                .show(getChildFragmentManager(), "视频详情");
    }

    @Override
    public void onActionButtonClick(@NonNull Tag tag) {
        if (getActivity() == null) {
            return;
        }
        // Routing needs the activity, so taps after detaching are ignored.
        TagRouter.route(getActivity(), tag.getActionInfo(), tag.getId());
    }

    @Override
    public void onTagClick(Video video, @NonNull Tag tag) {
        VideoTagActivity.launch(getContext(), tag);
    }

    @Override
    public void onShootClick() {
        VideoStatisticUtils.onEvent(this, "点击发布视频");
        AccountManager accountManager = AccountManager.getInstance();
        // Logged-in users open the shooting page at once; others get a pending action that the
        // account listener runs when the login flow finishes.
        if (accountManager.isLoggedIn()) {
            UrlRouterHolder.open("https://dsp.nav.example/video/take");
        } else {
            registerAccountListener();
            pendingAction = new Runnable() {
                @Override
                public void run() {
                    UrlRouterHolder.open("https://dsp.nav.example/video/take");
                }
            };
            accountManager.startSmsVerify(getContext(), new LoginSmsModel("视频详情"));
        }
    }

    @Override
    public void onVideoStatesLoaded(List<VideoState> videoStates) {
        // Applies the loaded states through the binder and redraws only the first visible row, and
        // only when the binder reports a change. The adapter's item id for that row is passed as
        // the playing id, or -1 when no row is visible.
        if (videoBinder == null || videoStates == null) {
            return;
        }
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        long playingId = -1;
        if (firstVisibleItem >= 0 && firstVisibleItem < adapter.getItemCount()) {
            playingId = adapter.getItemId(firstVisibleItem);
        }
        boolean changed = videoBinder.updateVideoStates(videoStates, playingId);
        if (changed) {
            adapter.notifyItemChanged(firstVisibleItem);
        }
    }

    /**
     * Stores the presenter's hasMore flag on the footer and redraws the footer when it is in the
     * list.
     */
    @Override
    public void setLoading(boolean hasMore) {
        loadMoreItem.setHasMore(hasMore);
        int position = items.indexOf(loadMoreItem);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onOpenStateError(long videoId, int fromState) {
        // The toast depends only on whether fromState is 2.
        if (fromState == 2) {
            ToastUtils.show("设为私密失败");
        } else {
            ToastUtils.show("设为公开失败");
        }
    }

    @Override
    public void onFollowSuccess(Video video, VideoState videoState) {
    }

    /**
     * A failed follow resets the followed flag for that user in the binder; onFollowSuccess leaves
     * the rows as they are.
     */
    @Override
    public void onFollowError(Video video, VideoState videoState, String message) {
        if (videoBinder != null && video != null && video.getUser() != null) {
            videoBinder.setFollowed(false, video.getUser().getUserId());
        }
    }

    @Override
    public void onOpenStateChanged(long videoId, int state) {
        if (videoBinder != null) {
            videoBinder.setOpenState(videoId, state);
        }
    }

    // 刷新页面状态
    public void notifyCommentVoted(int position, boolean voted) {
        if (videoBinder != null) {
            videoBinder.changeCommentCount(position, voted);
        }
    }

    public final void notifyVideoChanged(long videoId) {
        if (videoBinder != null) {
            videoBinder.increaseForwardCount(videoId);
        }
    }

    /**
     * Sets the liked flag of the video with this id; the vote callbacks above call it both for
     * results and to restore the flag after failures.
     */
    public void notifyVideoVoted(long videoId, boolean voted) {
        if (videoBinder != null) {
            videoBinder.setLiked(videoId, voted);
        }
    }

    public void notifyCommentChanged(int position, int commentCount) {
        if (videoBinder != null) {
            videoBinder.setCommentCount(position, commentCount);
        }
    }

    /**
     * Fetches the next page only when the list is idle, the footer allows loading, the repository
     * can load more, and the last visible row is within 4 rows of the end: with 10 rows, a last
     * visible index of 6 gives 6 + 4 = 10 and loads, while 5 does not. repository must be non-null
     * whenever the first two conditions hold.
     */
    public final void loadMoreIfNeeded(int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                && loadMoreItem.shouldLoad()
                && repository.canLoadMore()) {
            int lastItem = layoutManager.findLastVisibleItemPosition();
            if (lastItem + 4 >= adapter.getItemCount()) {
                // Code 1 is written to the footer and its row redrawn before loadMore is called,
                // so the footer changes before the request starts.
                loadMoreItem.setErrorCode(1);
                int moreIndex = items.indexOf(loadMoreItem);
                if (moreIndex >= 0) {
                    adapter.notifyItemChanged(moreIndex);
                }
                if (listLoader != null) {
                    listLoader.loadMore();
                }
            }
        }
    }

    @Override
    public String getStatName() {
        return "短视频详情页";
    }
}
