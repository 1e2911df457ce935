/*
 * Binds the hot-board block of the featured tab: a header with a name and an optional link, and a
 * horizontal RecyclerView of action links. bind calls bindHeader and then setupBoardList, which
 * installs fresh scroll and attach listeners on each call, creates the adapter once and swaps its
 * data. The scroll position survives rebinding through the view model: detaching saves the layout
 * manager state into it, and the next setup restores that state. Scroll stops, item clicks and
 * header-link clicks are recorded through SaturnStats, and clicks open their URLs through
 * UrlRouterHolder.
 */
package app.owners.home.presenter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.core.saturn.owners.home.adapter.HorizontalIconItemAdapter;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.BasePresenter2;
import webview.router.UrlRouterHolder;

import cn.callalin.android.saturn.owners.home.mvp.view.JXItemHotBoardView;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.saturn.owners.model.JXThemeData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemHotBoardViewModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 精选Tab页，热门板块
 *
 */
public class HotBoardPresenter extends BasePresenter2<JXItemHotBoardView, JXItemHotBoardViewModel> {
    /**
     * Created on the first setupBoardList call and reused after that. While it is null, this
     * presenter has set no adapter on the RecyclerView.
     */
    public HorizontalIconItemAdapter itemAdapter;
    /**
     * The view model from the latest setupBoardList call, read by the adapter's single click
     * listener.
     */
    private JXItemHotBoardViewModel boundViewModel;
    /**
     * Kept so the next setup can remove it before adding a new one. Without that, listeners from
     * every bind would pile up and each would send its own stats event.
     */
    private RecyclerView.OnScrollListener boardScrollListener;
    private View.OnAttachStateChangeListener boardAttachListener;

    public HotBoardPresenter(JXItemHotBoardView view) {
        super(view);
    }

    /**
     * Each call replaces the scroll listener and the attach listener. The adapter is created only
     * on the first call; later calls only swap the data and restore the saved scroll state.
     */
    public final void setupBoardList(final JXItemHotBoardViewModel viewModel) {
        final List<ActionLink> actionLinkList = viewModel.themeData.getActionLinkList();
        boundViewModel = viewModel;
        final RecyclerView recyclerView = view.getRecyclerView();
        // A new layout manager on each call drops the old scroll position, which is why the saved
        // state is restored at the end.
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (boardScrollListener != null) {
            recyclerView.removeOnScrollListener(boardScrollListener);
        }
        boardScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // RecyclerView滚动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Example: a last visible position of 4 out of 10 items gives 0.4, which
                    // formats as ".40" because "#" drops a zero integer digit. Positions start at
                    // zero, so reaching the last of 10 items gives ".90".
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int itemCount = recyclerView.getAdapter().getItemCount();

                    DecimalFormat df = new DecimalFormat("#.00");
                    String ratio = df.format((double) (lastVisibleItemPosition * 1.0 / itemCount));
                    SaturnStats.recordEvent("精选Tab页-热门板块-滑动",
                            new String[]{
                                    String.valueOf(viewModel.themeData.getBoardId()),
                                    viewModel.themeData.getStatContentType(),
                                    ratio
                            });
                }
            }
        };
        recyclerView.addOnScrollListener(boardScrollListener);
        if (boardAttachListener != null) {
            recyclerView.removeOnAttachStateChangeListener(boardAttachListener);
        }
        boardAttachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The state is saved into this call's view model, so a later setup with the same
                // model picks it up.
                if (viewModel != null) {
                    viewModel.layoutManagerSavedState = recyclerView.getLayoutManager().onSaveInstanceState();
                }
            }
        };
        recyclerView.addOnAttachStateChangeListener(boardAttachListener);

        // The click listener is attached once, together with the adapter. Its stats read board id
        // and content type from the view model of the latest call.
        if (itemAdapter == null) {
            itemAdapter = new HorizontalIconItemAdapter(view.getContext());
            itemAdapter.setOnItemClickListener(new HorizontalIconItemAdapter.OnItemClickListener<ActionLink>() {
                @Override
                public void onItemClick(View view, ActionLink item, int position) {
                    // Items without an action URL are ignored: no stats event and no navigation.
                    if (item == null || TextUtils.isEmpty(item.getActionUrl())) {
                        return;
                    }
                    SaturnStats.recordEvent("精选Tab页-热门板块-内容点击",
                            new String[]{
                                    String.valueOf(item.getId()),
                                    boundViewModel.themeData.getStatContentType(),
                                    String.valueOf(boundViewModel.themeData.getBoardId())
                            });
                    UrlRouterHolder.open(item.getActionUrl());
                }
            });
            recyclerView.setAdapter(itemAdapter);
        }
        // This runs on every call, so a reused adapter shows the new list.
        itemAdapter.setData(actionLinkList);
        // A model with no saved state keeps the new layout manager's default start position.
        if (viewModel.layoutManagerSavedState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(viewModel.layoutManagerSavedState);
        }
    }

    @Override
    public void bind(JXItemHotBoardViewModel viewModel) {
        bindHeader(viewModel.themeData);
        setupBoardList(viewModel);
    }

    public final void bindHeader(final JXThemeData themeData) {
        // An empty name hides the whole header, including the link.
        if (TextUtils.isEmpty(themeData.getName())) {
            view.getHeadLayout().setVisibility(View.GONE);
        } else {
            view.getHeadLayout().setVisibility(View.VISIBLE);
            view.getHeadName().setText(themeData.getName());
            // The link shows only when both its name and its URL are present.
            if (!TextUtils.isEmpty(themeData.getLinkName())
                    && !TextUtils.isEmpty(themeData.getLinkUrl())) {
                view.getHeadLink().setVisibility(View.VISIBLE);
                view.getHeadLink().setText(themeData.getLinkName());
                view.getHeadLink().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SaturnStats.recordEvent("精选Tab页-热门板块-Link点击",
                                new String[]{
                                        String.valueOf(themeData.getBoardId()),
                                        themeData.getLinkName(),
                                });
                        UrlRouterHolder.open(themeData.getLinkUrl());
                    }
                });
            } else {
                view.getHeadLink().setVisibility(View.GONE);
                // Clearing the listener keeps a hidden link from holding an earlier theme's URL.
                view.getHeadLink().setOnClickListener(null);
            }
        }
    }
}
