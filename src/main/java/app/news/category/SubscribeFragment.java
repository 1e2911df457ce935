/*
 * Shows the signed-in user's subscriptions in a list whose rows SubscribeAdapter draws from the
 * shared entities list, swapping progress, network-error, empty and not-logged-in views in place.
 * LoadSubscribesTask fetches the list and hands it to showSubscribes. A local broadcast receiver
 * reacts to four actions: add, login and sync reload the list, while remove animates the matching
 * row out through removeSubscribe and removeItemAt. A removal that arrives while the fragment is
 * paused is parked in PendingState and replayed in onResume. Long-pressing a row cancels the
 * subscription through CancelSubscribeTask, and tapping a row clears its badge and opens a screen
 * chosen by the item type.
 */
package app.news.category;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.db.BaseToutiaoFragment;
import app.news.db.NewsDatabase;
import app.article.api.SubscribeApi;
import app.common.ArticleNavigator;
import app.common.DimensionUtils;
import app.common.LoginHelper;
import app.common.TimeFormatter;
import app.common.ViewFinder;
import app.common.image.ImageLoader;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.VideoNewsActivity;
import cn.callalin.android.qichetoutiao.lib.entity.SubscribeListEntity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2.SubscribeByCategoryV2Activity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.tordaria.TordaRiaPageActivity;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFragment
        extends BaseToutiaoFragment
        implements View.OnClickListener {

    private ListView listView;
    private View progressBar;
    private TextView netErrorView;
    private ViewGroup emptyContainer;
    /**
     * Backing list that the adapter reads on every call. showSubscribes refills it in place, and
     * removeItemAt and onDestroy shrink it, so each change must be followed by
     * notifyDataSetChanged before the list redraws.
     */
    private List<SubscribeListEntity> entities;
    private SubscribeAdapter adapter;
    private View noLoginContainer;
    private boolean showTitleBar;
    /**
     * Read from the arguments. When true, the empty view hides its select button and a logged-out
     * user sees the login banner.
     */
    private boolean showBottom;
    /**
     * Keeps the visit events to one report per fragment instance, however often the page becomes
     * visible again.
     */
    private boolean statReported = false;

    /**
     * Holds one removal that arrived between onPause and onResume, so the row animation runs only
     * while the list is on screen.
     */
    private final PendingState pendingState = new PendingState();
    private BroadcastReceiver subscribeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A type of -1 (no extra) or an empty objectId is ignored. While paused, only the
            // latest removal is kept, because a second remove overwrites the first.
            if ("cn.callalin.android.qichetoutiao.remove_subscribe".equals(intent.getAction())) {
                String objectId = intent.getStringExtra("objectId");
                int type = intent.getIntExtra("type", -1);
                if (type > 0 && StringUtils.isNotEmpty(objectId)) {
                    if (pendingState.pending) {
                        pendingState.type = type;
                        pendingState.objectId = objectId;
                    } else {
                        removeSubscribe(objectId, type);
                    }
                }
            } else if ("cn.callalin.android.account.ACTION_LOGINED".equals(intent.getAction())) {
                loadSubscribes();
                updateLoginView();
            } else if ("cn.callalin.android.qichetoutiao.add_subscribe".equals(intent.getAction())) {
                String objectId = intent.getStringExtra("objectId");
                int type = intent.getIntExtra("type", -1);
                if (type > 0 && StringUtils.isNotEmpty(objectId)) {
                    // A re-add of the parked item cancels that removal. Example: while paused,
                    // remove(5, 1) is parked and then add(5, 1) arrives, so the type becomes -1
                    // and the id null; onResume then calls removeSubscribe(null, -1), which
                    // returns at its empty-id check.
                    if (pendingState.pending && pendingState.type == type && objectId.equals(pendingState.objectId)) {
                        pendingState.type = -1;
                        pendingState.objectId = null;
                    }
                }
                updateLoginView();
                loadSubscribes();
            } else if ("cn.callalin.android.qichetoutiao.sync_subscribe".equals(intent.getAction())) {
                // A sync refreshes the screen only for a logged-in user. A logged-out user keeps
                // the current view.
                if (isLoggedIn()) {
                    updateLoginView();
                    loadSubscribes();
                }
            }
        }
    };

    /**
     * Shortcut that passes true for the drag flag.
     */
    public static SubscribeFragment newInstance(boolean showTitleBar, boolean showBottom) {
        return newInstance(showTitleBar, showBottom, true);
    }

    public static SubscribeFragment newInstance(boolean showTitleBar, boolean showBottom, boolean enableDrag) {
        Bundle args = new Bundle();
        args.putBoolean("key_show_title_bar", showTitleBar);
        args.putBoolean("key_show_bottom", showBottom);
        args.putBoolean("key_enable_drag", enableDrag);
        SubscribeFragment fragment = new SubscribeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here, before onViewCreated, because updateLoginView there depends on showBottom.
        showBottom = getArguments().getBoolean("key_show_bottom");
        return inflater.inflate(R.layout.toutiao__subscribe_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyContainer = (ViewGroup) view.findViewById(R.id.empty_container);

        showTitleBar = getArguments().getBoolean("key_show_title_bar");
        if (!showTitleBar) {
            view.findViewById(R.id.title_bar).setVisibility(View.GONE);
        }

        listView = (ListView) view.findViewById(R.id.articleList);
        listView.setSelector(R.drawable.toutiao__list_item_selector);

        netErrorView = (TextView) view.findViewById(R.id.net_error);
        progressBar = view.findViewById(R.id.progressBar);

        progressBar.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);

        ImageButton backView = (ImageButton) view.findViewById(R.id.title_bar_left);
        backView.setOnClickListener(this);
        // Tints the back icon. Any exception, such as one from a button without a drawable, is
        // swallowed so the screen still builds without the tint.
        try {
            backView.getDrawable().mutate().setColorFilter(getResources().getColor(R.color.core__title_bar_icon_tint_color),
                    PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
        }

        noLoginContainer = view.findViewById(R.id.no_login_container);
        // Hides the banner only until updateLoginView runs again after a login, add or sync
        // broadcast.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noLoginContainer.setVisibility(View.GONE);
            }
        });

        updateLoginView();

        // Both are created before onActivityCreated registers the receiver and starts the first
        // load, because showSubscribes and the receiver paths use them.
        entities = new ArrayList<>();
        adapter = new SubscribeAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public String getStatName() {
        return "\u8ba2\u9605\u5217\u8868";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is set before reporting, so repeated visibility changes send nothing more.
        if (isVisibleToUser && !statReported) {
            statReported = true;
            EventUtil.onEvent("\u5934\u6761-\u8ba2\u9605\u9891\u9053-\u6211\u7684\u8ba2\u9605-PV");
            EventUtil.onEventWhenReady("\u5934\u6761-\u8ba2\u9605\u9891\u9053-\u6211\u7684\u8ba2\u9605-UV");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, both on the same context.
        // A registration left from an earlier view of this fragment is removed first, so it is
        // registered once.
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).unregisterReceiver(subscribeReceiver);
        registerReceiver();
        loadSubscribes();
    }

    @Override
    public void onClick(View v) {
        // Handles the three views that register this fragment as listener: the retry text (in
        // showNetError), the back button and the login banner (in updateLoginView).
        int id = v.getId();
        if (id == R.id.net_error) {
            loadSubscribes();
            return;
        }
        if (id == R.id.title_bar_left) {
            getActivity().finish();
            return;
        }
        if (id == R.id.no_login_container) {
            LoginHelper.requireLogin("qichetoutiao");
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the list and tells the adapter, so no rows stay bound to the dropped data. An
        // empty list skips this step.
        if (CollectionUtils.isNotEmpty(entities)) {
            entities.clear();
            if (listView.getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).unregisterReceiver(subscribeReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here until onResume, incoming removals are parked instead of animated.
        pendingState.pending = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the parked removal. If nothing was parked, the null id makes removeSubscribe
        // return at once. The state is reset either way.
        if (pendingState.pending) {
            removeSubscribe(pendingState.objectId, pendingState.type);
        }
        pendingState.reset();
    }

    private void showEmptyView() {
        emptyContainer.setVisibility(View.VISIBLE);
        // Old children are removed first, so repeated calls do not stack empty views.
        emptyContainer.removeAllViews();
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__empty_city_layout, emptyContainer, false);
        emptyContainer.addView(emptyView);
        emptyView.setBackgroundColor(0xfff7f7f7);

        emptyView.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscribeByCategoryV2Activity.launch(v.getContext());
            }
        });

        ImageView imageView = (ImageView) emptyContainer.findViewById(R.id.image);
        TextView infoView = (TextView) emptyContainer.findViewById(R.id.info);
        TextView selectView = (TextView) emptyContainer.findViewById(R.id.select);

        imageView.setImageResource(R.drawable.toutiao__subscribe_empty_icon);
        infoView.setText("\u6682\u672a\u8ba2\u9605\u81ea\u5a92\u4f53");

        // With the bottom bar shown, the select button is hidden and only the icon and text
        // remain.
        if (showBottom) {
            selectView.setVisibility(View.GONE);
        } else {
            selectView.setVisibility(View.VISIBLE);
            selectView.setText("\u70b9\u51fb\u8ba2\u9605\u81ea\u5a92\u4f53");
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.callalin.android.qichetoutiao.remove_subscribe");
        intentFilter.addAction("cn.callalin.android.account.ACTION_LOGINED");
        intentFilter.addAction("cn.callalin.android.qichetoutiao.add_subscribe");
        intentFilter.addAction("cn.callalin.android.qichetoutiao.sync_subscribe");
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(subscribeReceiver, intentFilter);
    }

    /**
     * Hides every state view first, then shows either the empty view or the filled list. The
     * listeners below are installed again on each non-empty load, which replaces the earlier ones.
     */
    private void showSubscribes(List<SubscribeListEntity> subscribeList) {
        progressBar.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(subscribeList)) {
            entities.clear();
            adapter.notifyDataSetChanged();
            showEmptyView();
        } else {
            entities.clear();
            entities.addAll(subscribeList);
            adapter.notifyDataSetChanged();
            // A scroll listener that does nothing when the list scrolls.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setTitle("")
                            .setItems(new String[]{"\u53d6\u6d88\u8ba2\u9605\u8fd9\u4e2a\u81ea\u5a92\u4f53"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position was captured when the dialog opened. This line
                                    // only sends the cancel request; the row stays until a remove
                                    // broadcast or a reload takes it away.
                                    cancelSubscribe(entities.get(position));
                                    adapter.notifyDataSetChanged();
                                }
                            }).setCancelable(true)
                            .create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                    return true;
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Null entries are skipped. Otherwise the badge is cleared before the target
                    // screen opens.
                    final SubscribeListEntity entity = entities.get(position);
                    if (entity == null) {
                        return;
                    }
                    clearBadge(entity);
                    // Type 1 opens an article, type 4 opens a page by the numeric objectId, and
                    // every other type opens the video screen.
                    if (entity.type == 1) {
                        ArticleNavigator.open(getContext(), entity.objectId + "", 0L);
                    } else if (entity.type == 4) {
                        TordaRiaPageActivity.startWithIncomingType(Long.valueOf(entity.objectId), "list");
                    } else {
                        VideoNewsActivity.launch(getContext(), entity.objectId + "", "-999", 2, 0L);
                    }
                }
            });
        }
    }

    /**
     * The badge is zeroed in memory and redrawn first. The total is then taken over all rows, with
     * this one already at zero. Example: with badges 3 and 2, clearing the 3 gives a total of 2,
     * so the event count is left alone; clearing the last non-zero badge gives 0, so it is
     * decreased. The database calls run in a Runnable, but the total is captured before the
     * Runnable is handed off.
     */
    private void clearBadge(final SubscribeListEntity entity) {
        if (entity.badge > 0) {
            entity.badge = 0;
            adapter.notifyDataSetChanged();
            final int badgeTotal = getBadgeTotal();
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    NewsDatabase.getInstance().deleteSubscribeBadge(entity.subscribeId);
                    if (badgeTotal <= 0) {
                        NewsDatabase.getInstance().decreaseEventNumber("event_subscribe");
                    }
                }
            });
        }
    }

    /**
     * Shows progress while a load runs. The retry listener is removed so taps during loading do
     * nothing.
     */
    private void hideNetError() {
        progressBar.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        netErrorView.setOnClickListener(null);
    }

    /**
     * The error text becomes the retry button: a tap goes through onClick to loadSubscribes.
     */
    private void showNetError() {
        emptyContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        Drawable noNetIcon = ContextCompat.getDrawable(getContext(), R.drawable.toutiao__ic_no_net);
        netErrorView.setCompoundDrawablesWithIntrinsicBounds(null, noNetIcon, null, null);
        netErrorView.setVisibility(View.VISIBLE);
        netErrorView.setText("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u70b9\u51fb\u5c4f\u5e55\u91cd\u8bd5");
        netErrorView.setTextColor(0xff999999);
        netErrorView.setOnClickListener(this);
    }

    /**
     * A ListView with headers or footers wraps its adapter in HeaderViewListAdapter, so the
     * wrapped adapter is the one notified. A null adapter or any other type is ignored.
     */
    private void refreshAdapter(Adapter adapter) {
        if (adapter == null) {
            return;
        }
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerViewWrapperAdapter = (HeaderViewListAdapter) adapter;
            if (headerViewWrapperAdapter.getWrappedAdapter() instanceof BaseAdapter) {
                BaseAdapter wrapperAdapter = (BaseAdapter) headerViewWrapperAdapter.getWrappedAdapter();
                wrapperAdapter.notifyDataSetChanged();
            }
        } else if (adapter instanceof BaseAdapter) {
            BaseAdapter baseAdapter = (BaseAdapter) adapter;
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Animates the removal of one row: the row fades out while its neighbours slide over its gap,
     * then the entity is removed from the data.
     */
    private void removeItemAt(final int position) {
        int firstOffet = listView.getFirstVisiblePosition();
        int lastOffet = listView.getLastVisiblePosition();
        int height = 0;
        // Children are indexed from the first visible position. Example: with first visible 3,
        // position 5 is child index 2, and its measured height is kept.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if ((firstOffet + i) == position) {
                height = child.getMeasuredHeight();
            }
        }

        // A height of 0 means the row is off screen, so it is removed at once without animation.
        if (height <= 0) {
            entities.remove(position);
            refreshAdapter(listView.getAdapter());
            return;
        }


        // 1: items after the removed one slide up, 0: items before it slide down
        int orientation = 1;
        // Rows normally slide up from below. When the list is scrolled to its end (the last
        // visible row is the last entity and the first visible is past 0), there is nothing below
        // to fill the gap, so the rows above slide down instead. Example: with 10 entities and
        // positions 6 to 9 visible, removing 8 moves rows 6 and 7 down.
        if (lastOffet == entities.size() - 1 && firstOffet > 0) {
            orientation = 0;
        }

        {
            // Skips the rows on the side that stays still: rows above the removed one in mode 1,
            // rows below it in mode 0.
            for (int i = 0; i < listView.getChildCount(); i++) {
                int itemPosition = (firstOffet + i);
                if (orientation == 1) {
                    if (itemPosition < position) {
                        continue;
                    }
                } else {
                    if (itemPosition > position) {
                        continue;
                    }
                }
                final View child = listView.getChildAt(i);
                if (itemPosition == position) {
                    PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                    ObjectAnimator alpha = ObjectAnimator.ofPropertyValuesHolder(child, holder).setDuration(250);
                    alpha.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The data changes only after the 250 ms fade ends, so the list keeps
                            // its rows during the animation.
                            int p = position;
                            entities.remove(p);
                            refreshAdapter(listView.getAdapter());
                            final ViewTreeObserver observer = listView.getViewTreeObserver();
                            // Runs once before the next draw, then removes itself. It resets
                            // translation, scale and alpha on every child, because views recycled
                            // after the data change would keep the offsets from the animation.
                            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    observer.removeOnPreDrawListener(this);
                                    for (int i = 0; i < listView.getChildCount(); i++) {
                                        View child = listView.getChildAt(i);
                                        child.setTranslationY(0);
                                        child.setScaleY(1);
                                        child.setAlpha(1);
                                    }
                                    return true;
                                }
                            });

                            // A second pass after the refresh: it shows the empty view if that was
                            // the last row, otherwise it resets the children again.
                            ToastUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (CollectionUtils.isEmpty(entities)) {
                                        showEmptyView();
                                    } else {
                                        for (int i = 0; i < listView.getChildCount(); i++) {
                                            View child = listView.getChildAt(i);
                                            child.setTranslationY(0);
                                            child.setScaleY(1);
                                            child.setAlpha(1);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    alpha.start();
                } else {
                    // The other rows move by the removed row's height. Example: with a height of
                    // 120 px in mode 1 they move to -120 (up); in mode 0 they move to +120.
                    ObjectAnimator.ofFloat(child, "translationY", 0f, height * (orientation == 1 ? -1 : 1)).setDuration(250).start();
                }
            }
        }
    }

    /**
     * Matches rows by the string form of objectId and by type; rows with a null type never match.
     * The loop does not stop after a match.
     */
    private void removeSubscribe(String objectId, int type) {
        if (isDestroyed() || StringUtils.isEmpty(objectId)) {
            return;
        }
        if (CollectionUtils.isNotEmpty(entities)) {
            for (int i = 0; i < entities.size(); i++) {
                SubscribeListEntity entity = entities.get(i);
                if (objectId.equals(entity.objectId + "")) {
                    if (entity.type != null && type == entity.type) {
                        removeItemAt(i);
                    }
                }
            }
        }
    }

    /**
     * The task reports back through onApiStarted, onApiSuccess and onApiFailure, which drive the
     * progress, list and error views.
     */
    private void loadSubscribes() {
        ApiExecutor.execute(new LoadSubscribesTask(this));
    }

    private boolean isLoggedIn() {
        return AccountManager.getInstance().getUser() != null;
    }

    /**
     * The banner shows only for a logged-out user on a screen with the bottom bar. Tapping it asks
     * for login through onClick.
     */
    private void updateLoginView() {
        if (!isLoggedIn() && showBottom) {
            noLoginContainer.setVisibility(View.VISIBLE);
            noLoginContainer.setOnClickListener(this);
        } else {
            noLoginContainer.setVisibility(View.GONE);
        }
    }

    private void cancelSubscribe(SubscribeListEntity entity) {
        ApiExecutor.execute(new CancelSubscribeTask(this, entity));
    }

    /**
     * Sums the badges of all rows and returns 0 for an empty list. clearBadge uses it to tell
     * whether any unread badge remains.
     */
    private int getBadgeTotal() {
        if (CollectionUtils.isEmpty(entities)) {
            return 0;
        }
        int badgeTotal = 0;
        for (SubscribeListEntity entity : entities) {
            badgeTotal += entity.badge;
        }
        return badgeTotal;
    }

    private void toastCancelSuccess() {
        ToastUtils.showToast("\u53d6\u6d88\u6210\u529f!");
    }

    private void toastCancelFailure() {
        ToastUtils.showToast("\u53d6\u6d88\u5931\u8d25!");
    }

    /**
     * A type of -1 and a null objectId mean that no removal is parked. pending alone only marks
     * that the fragment is paused.
     */
    private final static class PendingState {
        private int type = -1;
        private String objectId = null;
        private boolean pending = false;

        private void reset() {
            type = -1;
            objectId = null;
            pending = false;
        }
    }

    /**
     * get() returns the fragment given to the constructor. Starting hides the error and shows
     * progress, success passes the list to showSubscribes, and failure shows the retry view.
     */
    private static class LoadSubscribesTask extends ApiTask<SubscribeFragment, List<SubscribeListEntity>> {

        public LoadSubscribesTask(SubscribeFragment subscribeFragment) {
            super(subscribeFragment);
        }

        @Override
        public void onApiSuccess(List<SubscribeListEntity> result) {
            get().showSubscribes(result);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            get().showNetError();
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            get().hideNetError();
        }

        @Override
        public List<SubscribeListEntity> request() throws Exception {
            return new SubscribeApi().getSubscribeList();
        }
    }

    /**
     * Sends an unsubscribe request for one entity, using the string form of objectId and its type.
     */
    private static class CancelSubscribeTask extends ApiTask<SubscribeFragment, Boolean> {

        private SubscribeListEntity entity;

        public CancelSubscribeTask(SubscribeFragment subscribeFragment, SubscribeListEntity entity) {
            super(subscribeFragment);
            this.entity = entity;
        }

        @Override
        public Boolean request() throws Exception {
            return new SubscribeApi().toggleSubscription(false, entity.objectId + "", entity.type);
        }

        @Override
        public void onApiSuccess(Boolean result) {
            // A false result is routed through onApiFailure, so a refused cancel and an exception
            // show the same toast.
            if (result) {
                SubscribeButton.broadcastSubscribeSuccess(entity.objectId + "", entity.type);
                get().toastCancelSuccess();
            } else {
                onApiFailure(new Exception("\u53d6\u6d88\u5931\u8d25"));
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            get().toastCancelFailure();
        }
    }

    private class SubscribeAdapter extends BaseAdapter {
        private SubscribeAdapter() {
        }

        @Override
        public int getCount() {
            // Returns 0 when entities is empty.
            if (CollectionUtils.isEmpty(entities)) {
                return 0;
            }
            return entities.size();
        }

        @Override
        public Object getItem(int position) {
            return entities.get(position);
        }

        /**
         * Returns the first text if it is not empty, otherwise the second. getView uses it so a
         * row with no description shows its item title.
         */
        private String chooseText(String first, String second) {
            if (StringUtils.isNotEmpty(first)) {
                return first;
            }
            return second;
        }

        /**
         * Hides the badge at 0 or below. Example: 5 shows "5" on an 18 dp square oval; 42 shows
         * "42" on a 32×18 dp rectangle; 150 shows "99+" on the rectangle.
         */
        private void bindBadge(int badge, TextView indicator) {
            if (badge <= 0) {
                indicator.setVisibility(View.GONE);
                return;
            } else {
                indicator.setVisibility(View.VISIBLE);
                int indicatorHeight = DimensionUtils.dipToPx(18f);
                int indicatorRetangleWidth = DimensionUtils.dipToPx(32f);
                if (badge < 10) {
                    ViewGroup.LayoutParams layoutParamsBadge = indicator.getLayoutParams();
                    // Both lines change the same LayoutParams object, giving the one-digit badge
                    // equal width and height.
                    indicator.getLayoutParams().height = indicatorHeight;
                    layoutParamsBadge.width = indicatorHeight;
                    indicator.setText(badge + "");
                    indicator.setBackgroundResource(R.drawable.toutiao__indicator_oval);
                } else {
                    indicator.setBackgroundResource(R.drawable.toutiao__indicator_retangle);
                    indicator.getLayoutParams().width = indicatorRetangleWidth;
                    indicator.getLayoutParams().height = indicatorHeight;
                    if (badge > 99) {
                        indicator.setText("99+");
                    } else {
                        indicator.setText(badge + "");
                    }
                }
            }
        }

        @Override
        public long getItemId(int position) {
            // The row id is its position, so ids change after a removal.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row only when there is no recycled view to reuse. Every field below
            // is set on each call, so no value from an earlier row is left behind.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.toutiao__item_subscribe, parent, false);
            }

            SubscribeListEntity entity = entities.get(position);
            FrameLayout container = (FrameLayout) convertView;
            // Tags the row with its subscribeId and the content view with the entity itself.
            container.setTag(R.id.toutiao__tag_item, entity.subscribeId);

            View subscribeContent = ViewFinder.find(convertView, R.id.subscribe_content);
            subscribeContent.setTag(R.id.toutiao__tag_item, entity);

            ImageView subscribeImage = (ImageView) ViewFinder.find(convertView, R.id.subscribe_image);
            TextView subscribeTitle = (TextView) ViewFinder.find(convertView, R.id.subscribe_title);
            TextView subscribeTime = (TextView) ViewFinder.find(convertView, R.id.subscribe_time);
            TextView subscribeIndicator = (TextView) ViewFinder.find(convertView, R.id.subscribe_indicator);
            TextView subscribeDesc = (TextView) ViewFinder.find(convertView, R.id.subscribe_desc);


            ImageLoader.display(entity.imgUrl, subscribeImage);
            subscribeTitle.setText(entity.title);
            subscribeDesc.setText(chooseText(entity.description, entity.itemTitle));
            subscribeTime.setText(TimeFormatter.formatDateOrEmpty(entity.createTime));
            bindBadge(entity.badge, subscribeIndicator);

            return convertView;
        }
    }

}
