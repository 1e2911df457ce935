/*
 * Shows recommended videos in a two-column grid with pull-to-refresh, paging as the user nears the
 * end, and login-gated buttons for the user page and for publishing. A VideoListPresenter over a
 * recommendation repository feeds the VideoListView callbacks, which rebuild or extend items, the
 * list the MultiTypeAdapter renders. A single LoadMoreState footer sits after the videos and spans
 * both columns. Tapping a video opens the detail screen on the same repository, and onStart
 * rebuilds items from that repository and scrolls back to its current index.
 */
package video.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.login.callback.AuthUserListener;
import account.login.callback.AuthUserListenerAdapter;

import app.activity.RemoteConfig;
import app.fragment.base.BaseLazyFragment;
import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import app.video.grid.GridSpacingDecoration;
import app.video.loadmore.LoadMoreAdapter;
import app.video.loadmore.LoadMoreState;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.api.VideoListRepository;
import cn.callalin.android.framework.video.lib.api.VideoManager;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.detail.VideoDetailActivity;
import cn.callalin.android.framework.video.lib.utils.VideoStatisticUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import video.list.presenter.VideoListPresenter;
import video.list.view.VideoListView;
import app.video.util.PlayCountFormatter;
import webview.router.UrlRouterHolder;

public class VideoHomeFragment extends BaseLazyFragment implements VideoListView {
    private static final int COLUMN_COUNT = 2;
    /**
     * Paging starts once the last visible position comes within this many positions of the item
     * count.
     */
    private static final int FOOTER_ITEM_LIMIT = 6;

    public View backButton;
    public View userButton;
    public ImageView shootButton;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public MultiTypeAdapter adapter;
    /**
     * Backing list of the adapter: videos in order, then loadingFooter as the last element
     * whenever any video is present.
     */
    public Items items;
    /**
     * One footer instance for the fragment's life; callers find its row with items.indexOf, which
     * gives -1 while it is not in the list.
     */
    public final LoadMoreState loadingFooter = new LoadMoreState();
    public VideoListPresenter presenter;
    public VideoListRepository repository;
    //用户触发受限操作时，需要在完成登录流程后完成继续该操作
    public Runnable pendingAction;

    /**
     * Set once loginListener has been added to AccountManager, so repeated taps do not add it
     * twice.
     */
    public boolean loginRegistered = false;
    /**
     * Filled from the "source" argument and used to pick the recommendation repository.
     */
    public String source;

    /**
     * The source travels in the arguments under "source" and is read back in handleArguments.
     */
    public static VideoHomeFragment newInstance(String source) {
        VideoHomeFragment fragment = new VideoHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData() {
        presenter.refresh();
    }

    @Override
    public void onRefresh2() {
        showLoading();
        loadData();
    }

    @Override
    public String getStatName() {
        return "短视频首页";
    }

    @Override
    public void handleArguments(Bundle arguments) {
        // Keeps the current value when the key is missing.
        source = arguments.getString("source", source);
    }

    @Override
    public boolean useStateLayout() {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.video__video_home_fragment, container, false);

        backButton = root.findViewById(R.id.iv_back);
        userButton = root.findViewById(R.id.iv_user);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.layout_video_list_refresh);
        // The list is looked up inside the refresh layout, so that layout must be found first.
        recyclerView = refreshLayout.findViewById(R.id.rv_video_list);
        shootButton = (ImageView) root.findViewById(R.id.iv_video_list_shoot);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        if (PlayCountFormatter.isUserEntryEnabled()) {
            userButton.setVisibility(View.VISIBLE);
            userButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoStatisticUtils.onEvent(VideoHomeFragment.this, "点击个人中心");
                    AccountManager manager = AccountManager.getInstance();
                    // A logged-in user opens their own page by id. Otherwise the login listener is
                    // registered, a pending action that clicks this button again is stored, and
                    // SMS verification starts, so after login the click re-enters this same check.
                    if (manager.isLoggedIn()) {
                        PlayCountFormatter.openUserPage(manager.getUser().getCallalinId());
                    } else {
                        ensureLoginRegistered();
                        pendingAction = new Runnable() {
                            @Override
                            public void run() {
                                userButton.performClick();
                            }
                        };
                        manager.startSmsVerify(v.getContext(), new LoginSmsModel("短视频首页"));
                    }
                }
            });
        } else {
            // With the user entry off, the button is hidden and its listener removed.
            userButton.setVisibility(View.GONE);
            userButton.setOnClickListener(null);
        }

        // The publish button needs both the feature switch and the remote flag, which defaults to
        // true when not set.
        if (PlayCountFormatter.isPublishEnabled() &&
                RemoteConfig.getInstance().getBooleanConfig("video_list_show_publish", true)) {
            shootButton.setVisibility(View.VISIBLE);
            shootButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoStatisticUtils.onEvent(VideoHomeFragment.this, "点击发布视频");
                    AccountManager manager = AccountManager.getInstance();
                    // Same login-gated pattern as the user button: logged in opens the publish
                    // page through the router, otherwise a re-click is stored and SMS verification
                    // starts.
                    if (manager.isLoggedIn()) {
                        UrlRouterHolder.open("https://dsp.nav.example/video/take");
                    } else {
                        ensureLoginRegistered();
                        pendingAction = new Runnable() {
                            @Override
                            public void run() {
                                shootButton.performClick();
                            }
                        };
                        manager.startSmsVerify(v.getContext(), new LoginSmsModel("短视频首页"));
                    }
                }
            });

            // 上滑时隐藏发布按钮，下滑时重新显示
            recyclerView.setOnTouchListener(new View.OnTouchListener() {

                // State kept across events of this one listener: lastY is the previous position,
                // totalDelta sums movement in the current direction, and shown tracks whether the
                // button is in place.
                float lastY;
                float currentY;
                float totalDelta;
                float touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                boolean shown = true;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A new gesture starts measuring from the touch point.
                            currentY = lastY = event.getY();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            currentY = event.getY();
                            lastY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            currentY = event.getY();
                            float deltaY = currentY - lastY;
                            // Movement in the same direction (zero counts as either) adds to
                            // totalDelta, and a reversal restarts it from this step. With a slop
                            // of 8 px, moves of -3, -4 and -2 give -9, which hides the button; a
                            // following +5 resets the total to 5.
                            if (totalDelta < 0 && deltaY <= 0 || totalDelta > 0 && deltaY >= 0) {
                                totalDelta += deltaY;
                            } else {
                                totalDelta = deltaY;
                            }
                            lastY = currentY;

                            // A finger moving down past the slop brings the button back, and
                            // moving up past it slides the button 100 dp down; shown stops
                            // repeated animations in the same direction.
                            if (totalDelta > touchSlop && !shown) {
                                shown = true;
                                shootButton.animate().translationY(0).start();
                            } else if (-totalDelta > touchSlop && shown) {
                                shown = false;
                                shootButton.animate().translationY(DensityUtils.dpToPx(100)).start();
                            }
                            break;
                    }
                    // Returning false leaves the touch to the RecyclerView, so scrolling still
                    // works.
                    return false;
                }
            });
        } else {
            // Without publishing, no touch listener is installed.
            shootButton.setVisibility(View.GONE);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                VideoStatisticUtils.onEvent(VideoHomeFragment.this, "下拉刷新");
                loadData();
            }
        });

        // The grid is set up before items and adapter exist; the span lookup and scroll listener
        // only read them when called.
        gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), COLUMN_COUNT);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(COLUMN_COUNT,
                DensityUtils.dpToPx(1), false));
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 游标处的布局需让其宽度占满2个普通视频子项的宽度
                if (position < CollectionUtils.size(items) && items.get(position) instanceof LoadMoreState) {
                    return COLUMN_COUNT;
                }
                return 1;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Triggers when scrolling stops, the footer allows a load, and the last visible
                // position plus 6 reaches the item count. For example, with 21 items (20 videos
                // and the footer) and last visible 15, 15 + 6 >= 21 holds, so the footer gets
                // error code 1, its row is redrawn, and the presenter loads the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && loadingFooter.shouldLoad()
                        && (getLastVisiblePosition() + FOOTER_ITEM_LIMIT >= adapter.getItemCount())) {
                    loadingFooter.setErrorCode(1);
                    int pos = items.indexOf(loadingFooter);
                    if (pos >= 0) {
                        adapter.notifyItemChanged(pos);
                    }
                    presenter.loadMore();
                }
            }
        });
        // Initial capacity of 20. The adapter holds this same list, so every later edit to items
        // needs a matching notify call.
        items = new Items(20);
        adapter = new MultiTypeAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.register(LoadMoreState.class, new LoadMoreAdapter());
        adapter.register(Video.class, new VideoHomeAdapter(this, new VideoHomeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Video video, int index) {
                VideoDetailActivity.launch(getContext(), repository, index);
            }
        }));

        // Created after the adapter because the click listener reads repository only on tap; pages
        // of 10 are requested, and attachView routes the presenter's callbacks to this fragment.
        repository = VideoManager.getInstance().getVideoRecommendationRepository(source);
        repository.setPageSize(10);
        presenter = new VideoListPresenter(repository);
        presenter.attachView(this);
        return root;
    }

    /**
     * Adds loginListener to AccountManager at most once; after onDestroy the listener is null and
     * nothing is added.
     */
    public final void ensureLoginRegistered() {
        if (loginRegistered || loginListener == null) {
            return;
        }
        AccountManager.getInstance().addListener(loginListener);
        loginRegistered = true;
    }

    /**
     * Returns 0 before the layout manager exists.
     */
    public int getLastVisiblePosition() {
        if (gridLayoutManager != null) {
            return gridLayoutManager.findLastVisibleItemPosition();
        }
        return 0;
    }

    /**
     * onStart and onLoginSuccess drop any pending action, while onFinish runs a remaining one once
     * and then clears it.
     */
    public AuthUserListener loginListener = new AuthUserListenerAdapter() {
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

    @Override
    public void onDestroy() {
        // Nulling loginListener stops ensureLoginRegistered from adding it later, and dropping
        // pendingAction keeps any stored re-click from running.
        super.onDestroy();
        loginListener = null;
        pendingAction = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns early if the content view has not been created yet.
        if (items == null || adapter == null || repository == null || gridLayoutManager == null) {
            return;
        }
        // The list is rebuilt from repository data, with the footer after it once there is data.
        items.clear();
        items.addAll(repository.getData());
        if (!items.isEmpty()) {
            items.add(loadingFooter);
        }
        adapter.notifyDataSetChanged();

        // 确保当前位置的视频可见
        int docLockedIndex = repository.getCurrentIndex();
        // Scrolls to the repository's current index when it is not inside the completely visible
        // range. For example, with rows 4 to 9 fully visible, index 12 scrolls because 9 < 12,
        // while index 6 stays put.
        int showItemStart = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        int showItemEnd = gridLayoutManager.findLastCompletelyVisibleItemPosition();
        if (showItemStart >= docLockedIndex || showItemEnd < docLockedIndex) {
            recyclerView.scrollToPosition(docLockedIndex);
        }
    }

    /* VideoListView */
    @Override
    public void onGetVideoList(List<Video> videos) {
        // The refresh animation is always ended first. A refresh replaces the whole list, and an
        // empty result leaves items cleared and shows the error state.
        refreshLayout.finishRefresh();
        items.clear();
        if (CollectionUtils.isNotEmpty(videos)) {
            items.addAll(videos);
            items.add(loadingFooter);
            adapter.notifyDataSetChanged();
        }
        if (items.isEmpty()) {
            showErrorState();
        } else {
            showContentState();
        }
    }

    @Override
    public void onGetVideoError(int statusCode, String message) {
        // A server error code shows the empty state, while a network failure (onGetVideoNetError
        // below) shows the network error state.
        refreshLayout.finishRefresh();
        showEmptyState();
    }

    @Override
    public void onGetVideoNetError(String message) {
        refreshLayout.finishRefresh();
        showNetworkError();
    }

    @Override
    public void setLoading(boolean hasMoreData) {
        // hasMoreData is stored on the footer and only the footer row is redrawn.
        loadingFooter.setHasMore(hasMoreData);
        int pos = items.indexOf(loadingFooter);
        if (pos >= 0) {
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void appendVideoList(List<Video> videos) {
        // Null or empty pages change nothing.
        if (CollectionUtils.isEmpty(videos)) {
            return;
        }
        // The size is taken before insertion. With the footer last, its index is itemCount - 1, so
        // new videos go there and the footer moves after them. For example, 11 items with the
        // footer at 10 plus 10 videos inserts rows 10 to 19, and the footer ends at 20.
        int itemCount = items.size();
        int pos = items.indexOf(loadingFooter);
        if (pos >= 0) {
            items.addAll(pos, videos);
            adapter.notifyItemRangeInserted(itemCount - 1, videos.size());
        } else {
            items.addAll(videos);
            adapter.notifyItemRangeInserted(itemCount, videos.size());
        }
    }

    @Override
    public void onGetMoreVideoError(int statusCode, String message) {
        // Sets error code 3 on the footer for a server error (code 4 below is for a network
        // failure) and redraws just that row.
        loadingFooter.setErrorCode(3);
        int pos = items.indexOf(loadingFooter);
        if (pos >= 0) {
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onGetMoreVideoNetError(String message) {
        loadingFooter.setErrorCode(4);
        int pos = items.indexOf(loadingFooter);
        if (pos >= 0) {
            adapter.notifyItemChanged(pos);
        }
    }
}
