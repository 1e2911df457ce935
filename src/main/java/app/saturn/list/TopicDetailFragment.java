/*
 * Shows one topic's detail as a cursor-paged list backed by a TopicDetailDataService, which
 * onCreate builds from TopicDetailParams read from the arguments or saved state. Each page is
 * fetched by the PageLoader from createDataSource, which asks the service for items and the store
 * button and then posts setup of the more-menu and reply panel. The fragment is also the service's
 * DataHandler, so the service pushes item rebinds, list replacements, scroll requests, reloads and
 * the store button back through the overridden callbacks. Views are bound in onViewCreated, and
 * listeners are attached in onViewCreated2. If the params are missing or the topic id is not
 * positive, the activity is finished and dataService stays null, so every fetch returns null.
 */
package app.saturn.list;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ActivityUtils;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.AudioPlayer;
import app.debug.tools.DimenUtils;
import app.debug.tools.SaturnLog;
import app.debug.tools.StatusCodes;
import app.ui.mvp.BasePresenter2;
import app.fetcher.page.PageLoader;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.manager.SaturnManager;
import app.saturn.navigation.SaturnRouter;
import app.client.android.community.owners.topic.detail.ReplyAskPanel;
import app.saturn.search.listener.AccountListener;
import app.saturn.search.listener.TopicSelectedEvent;
import app.saturn.stats.SaturnStats;
import app.saturn.support.ListenerRegistry;
import app.common.lib.saturn.feature.topic.detail.adapter.TopicDetailAdapter;
import webview.router.UrlRouterHolder;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailDataService;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.refactor.detail.view.OwnerTopicDetailReplyAskView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailMoreMenu;
import cn.callalin.android.saturn.core.refactor.detail.view.XRecyclerView;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;
import cn.callalin.android.saturn.sdk.model.StoreEntryControlData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The list item type is TopicDetailBaseViewModel; implementing DataHandler lets the data service
 * call back into this fragment.
 */
public class TopicDetailFragment extends BaseTopicListFragment<TopicDetailBaseViewModel> implements TopicDetailDataService.DataHandler {
    public NavigationBarLayout navigationBar;
    public FrameLayout replyContainer;
    public View divider;
    public ReplyAskPanel replyPresenter;
    /**
     * Any account change finishes the hosting activity; the listener is registered in
     * onViewCreated2.
     */
    public AccountListener exitListener = new AccountListener() {
        @Override
        public void onAccountChanged(long callalinId) {
            ActivityUtils.finish(getActivity());
        }
    };
    /**
     * restoringScroll switches restoreScrollPosition between saving and restoring; scrollIndex
     * stays -1 until a position is first saved, and scrollOffset is the pixel top of that item's
     * view.
     */
    public boolean restoringScroll = false;
    public int scrollIndex = -1;
    public int scrollOffset = 0;
    /**
     * Holds the reply view installed last, so setupReplyView can skip re-adding the same instance.
     */
    public View replyView;
    public TopicDetailParams params;
    public TopicDetailDataService dataService;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_topic_detail;
    }

    @Override
    public PageModel.PageMode getPageMode() {
        return PageModel.PageMode.CURSOR;
    }

    @Override
    public RecyclerPresenterAdapter<TopicDetailBaseViewModel> createAdapter() {
        // The adapter gets hideLoadingRunnable so it can hide the loading view itself, which
        // showContent leaves visible when a misc item is present.
        TopicDetailAdapter adapter = new TopicDetailAdapter(dataService, hideLoadingRunnable);
        // Starts with an empty list so getItems() already returns a list before the first page
        // arrives.
        adapter.setItems(new ArrayList<TopicDetailBaseViewModel>());

        return adapter;
    }

    @Override
    public PageLoader<TopicDetailBaseViewModel> createDataSource() {
        return new PageLoader<TopicDetailBaseViewModel>() {
            @Override
            public List<TopicDetailBaseViewModel> fetchPage(PageModel pageModel) {
                List<TopicDetailBaseViewModel> data = null;

                try {
                    // dataService is null only when onCreate rejected the params; returning null
                    // then loads nothing.
                    if (dataService == null) {
                        return null;
                    }

                    // Pull-refresh is off for the duration of the request; the finally block turns
                    // it back on for every exit, including the returns in the catch blocks.
                    disablePullRefresh();

                    // params is non-null here, because onCreate sets dataService only after params
                    // passed its check.
                    data = dataService.requestTopicDetailData(params.getZoneId(), pageModel);
                    dataService.requestShowStoreButton();

                    // The comment rows are refreshed only when the service reports comments and
                    // the adapter already exists.
                    if (dataService.hasComment() && pageListAdapter != null) {
                        ((TopicDetailAdapter) pageListAdapter).refreshComment();
                    }

                    // Reached only when the request succeeded, so the menu and reply panel are
                    // built after topic data exists.
                    setupDeferredViews();
                } catch (ApiException e) {
                    SaturnLog.logException(e);

                    ToastUtils.show(e.getMessage());
                    // After the toast, a special error code also closes the screen, but only while
                    // the fragment is still attached.
                    if (StatusCodes.isSpecialCode(e.getErrorCode())) {
                        if (isAdded() && getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    return null;
                } catch (Exception e) {
                    // Any other failure is only logged, and the page comes back as null with no
                    // toast.
                    SaturnLog.logException(e);
                    return null;
                } finally {
                    enablePullRefresh();
                }

                return data;
            }
        };
    }

    @Override
    public void showContent() {
        // Becomes true when any item's type has the ITEM_TOPIC_MISC ordinal; in that case the
        // loading view stays up until hideLoadingRunnable runs.
        boolean addMature = false;
        for (int i = 0; i < pageListAdapter.getItems().size(); i++) {
            if (pageListAdapter.getItems().get(i).getItemType().ordinal() == TopicItemViewModel.TopicItemType.ITEM_TOPIC_MISC.ordinal()) {
                addMature = true;
                break;
            }
        }
        if (!addMature) {
            loadingView.hide();
        }
        errorView.hide();
        recyclerView.setVisibility(View.VISIBLE);
    }

    public final void addScrollListener() {
        // Ten is passed to the list's pre-load setting used for triggering load-more.
        recyclerView.setPreLoadCount(10);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll clears the flag, so the next restoreScrollPosition saves a new
                // position instead of jumping back.
                restoringScroll = false;
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) TopicDetailFragment.this.recyclerView.getLayoutManager();
                linearLayoutManager.findFirstVisibleItemPosition();
                linearLayoutManager.findLastCompletelyVisibleItemPosition();
            }
        });
    }

    /**
     * Both toggles go through ToastUtils.post instead of touching recyclerView directly from
     * fetchPage.
     */
    public final void disablePullRefresh() {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setPullRefreshEnabled(false);
            }
        });
    }

    @Override
    public List<TopicDetailBaseViewModel> getDataList() {
        // Null until the adapter exists.
        return pageListAdapter == null ? null : pageListAdapter.getItems();
    }

    public final void enablePullRefresh() {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setPullRefreshEnabled(true);
            }
        });
    }

    public final void setupDeferredViews() {
        // No views are set up once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                setupMoreMenu();
                setupReplyView();
            }
        });
    }

    public final void initNavigationBar() {
        navigationBar.setImage(navigationBar.getLeftPanel(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.finish(getActivity());
                    }
                });
        // Default title; onLoadSuccess switches it to the Q&A title for type-105 topics once data
        // has loaded.
        navigationBar.setTitle("话题详情");
    }

    public void goBack() {
        ActivityUtils.finish(getActivity());
    }

    @Override
    public void onLoadSuccess(PageModel pageModel, List<TopicDetailBaseViewModel> dataList) {
        super.onLoadSuccess(pageModel, dataList);
        // Runs the work the service queued until data arrived, after the base class has handled
        // the page.
        dataService.executeDataFetchedPendingTask();
        // A start index of Integer.MAX_VALUE marks the end of the list, so load-more is disabled;
        // any other value re-arms it with loadComplete.
        if (dataService.getNewTopicStartIndex() == Integer.MAX_VALUE) {
            recyclerView.setNoMore();
        } else {
            recyclerView.loadComplete();
        }
        if ((dataService.getTopicDetailJsonData() != null)) {
            navigationBar.setTitle(StatusCodes.isType105(dataService.getTopicDetailJsonData().getTopicType())
                    ? "问答详情" : "话题详情");
        }
        // Audio playback is stopped once the last page has loaded.
        if (isLastPage(pageModel)) {
            AudioPlayer.getInstance().stop();
        }
    }

    @Override
    public void showLoadMoreError() {
        // no op
    }

    /**
     * Works as a toggle. The first call saves the first visible item and its top offset, then
     * jumps to the comment index. A second call after the 500 ms delay jumps back to the saved
     * spot. If any scroll happens in between, the flag is cleared and the next call saves again.
     */
    public void restoreScrollPosition() {
        // Nothing to save or jump to when the list is empty.
        if (CollectionUtils.isEmpty(getDataList())) {
            return;
        }
        if (restoringScroll) {
            // 恢复之前保存的滚动位置
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            llm.scrollToPositionWithOffset(scrollIndex, scrollOffset);
            restoringScroll = false;
        } else {
            // 获取滚动的位置
            int firstVisibleIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            View rootView = recyclerView.getLayoutManager().findViewByPosition(firstVisibleIndex);
            scrollIndex = firstVisibleIndex;
            scrollOffset = rootView.getTop();

            // The service's value, computed over the current items, is used as the adapter
            // position to jump to.
            int commentIndex = dataService.getFirstCommentCount(getDataList());
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            llm.scrollToPositionWithOffset(commentIndex, 0);
            // The flag is set only after 500 ms, so scroll callbacks caused by the jump, which
            // clear the flag, run before it is set.
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoringScroll = true;
                }
            }, 500);

        }
    }

    public final void setupReplyView() {
        // Called before topic data exists, it does nothing; a later successful page calls it
        // again.
        if (dataService.getTopicDetailJsonData() == null) {
            return;
        }
        // When comments are closed, the whole reply area is hidden and no panel is built.
        if (dataService.getTopicDetailJsonData().isClosedComment()) {
            findViewById2(R.id.replyLayoutContainerParent).setVisibility(View.GONE);
            return;
        }
        // One panel is created per fragment and reused on later calls, with this fragment as its
        // listener.
        if (replyPresenter == null) {
            replyPresenter = new ReplyAskPanel(dataService, (LinearLayout)
                    findViewById2(R.id.replyLayoutContainerParent));
            replyPresenter.setListener(this);
        }

        OwnerTopicDetailReplyAskView replyView = null;
        // Both branches create the view. In channel-group mode with a type-105 topic, the follow
        // layout is hidden only when isPingxingApp is true. Otherwise a non-105 topic hides the
        // follow layout and gets the fixed hint text, and a type-105 topic keeps the panel's
        // defaults.
        if (SaturnManager.getInstance().isChannelGroupUse() && StatusCodes.isType105(dataService.getTopicDetailJsonData().getTopicType())) {
            replyView = replyPresenter.createView();
            if (SaturnRouter.isPingxingApp()) {
                replyView.followLayout.setVisibility(View.GONE);
            }
        } else {
            replyView = replyPresenter.createView();
            if (!StatusCodes.isType105(dataService.getTopicDetailJsonData().getTopicType())) {
                //普通话题
                replyView.followLayout.setVisibility(View.GONE);
                replyView.replyAskTextView.setText("回复楼主有惊喜噢~");
            }
        }
        // If createView hands back the view already installed, the container already holds it.
        if (replyView == this.replyView) {
            // 如果是相同的view，不需要做其他操作
            return;
        }
        this.replyView = replyView;

        // Replaces whatever reply view was there, so only one is ever attached.
        replyContainer.removeAllViews();
        replyContainer.addView(replyView,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // The divider starts INVISIBLE in onViewCreated and is shown only once a reply view has
        // been installed.
        divider.setVisibility(View.VISIBLE);
    }

    public final void setupMoreMenu() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Cleared first because this runs after every successful page; otherwise a new menu would
        // be added each time.
        navigationBar.getRightPanel().removeAllViews();
        final TopicDetailMoreMenu moreMenu = new TopicDetailMoreMenu(getActivity());
        navigationBar.getRightPanel().addView(moreMenu);
        moreMenu.setImage(R.drawable.saturn__pop_menu_more);
        DimenUtils.tintIcon(moreMenu.getImageView());
        moreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu reads the topic data at click time, so it sees the latest page's data.
                moreMenu.showMenu(getActivity(), dataService.getTopicDetailJsonData(), dataService);
            }
        });
        // Tapping the title area scrolls the list back to the top.
        navigationBar.getCenterPanel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DimenUtils.scrollToTop(recyclerView);
            }
        });
    }

    public Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            loadingView.hide();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        params = getParamsFromBundle(savedInstanceState);
        // A missing params object finishes silently; a non-positive id shows the invalid-id toast
        // first. Returning early leaves dataService null.
        if (params == null || params.getTopicId() <= 0) {
            if (params != null) {
                ToastUtils.show("非法的帖子ID:" + params.getTopicId());
            }
            getActivity().finish();
            return;
        }

        dataService = new TopicDetailDataService(params, TopicDetailFragment.this);

        // The stats event is recorded only when a source value was passed in.
        if (StringUtils.isNotEmpty(params.getFrom())) {
            SaturnStats.recordEvent("话题详情", new String[]{String.valueOf(params.getFrom())});
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The first item is sent as a TopicSelectedEvent to the registered listeners.
        if (CollectionUtils.isNotEmpty(pageListAdapter.getItems())) {
            ListenerRegistry.getInstance().dispatch(new TopicSelectedEvent(pageListAdapter.getItems().get(0)));
        }

        if (dataService != null) {
            // The service is released before the adapter is paused.
            dataService.release();
        }
        if (pageListAdapter != null) {
            ((TopicDetailAdapter) pageListAdapter).pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the fragment leaves the screen, not only on destroy.
        AudioPlayer.getInstance().stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navigationBar = (NavigationBarLayout) view.findViewById(R.id.nav);
        replyContainer = (FrameLayout) view.findViewById(R.id.replyLayoutContainer);
        divider = view.findViewById(R.id.divider);
        divider.setVisibility(View.INVISIBLE);
        // Runs after onCreate, so the channel entrance can read params.
        initChannelEntrance(view);
        initNavigationBar();
    }

    @Override
    public void refreshItem(int index, TopicDetailBaseViewModel model) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
        // Only presenter-backed holders are rebound; a position that is off screen has no holder
        // and is skipped. Bind errors are only logged.
        if (viewHolder != null && viewHolder instanceof RecyclerPresenterAdapter.PresenterViewHolder) {
            BasePresenter2 presenter = ((RecyclerPresenterAdapter.PresenterViewHolder) viewHolder).presenter;
            if (presenter != null) {
                try {
                    presenter.bind(model);
                } catch (Exception e) {
                    SaturnLog.logInfo(e.getMessage());
                }
            }
        }
    }

    @Override
    public void updateDataList() {
        if (pageListAdapter != null) {
            pageListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateDataList(List<TopicDetailBaseViewModel> dataList) {
        if (pageListAdapter != null) {
            // Replaces the adapter's items with the list the service supplies.
            pageListAdapter.setItems(dataList);
        }
    }

    @Override
    public void requestScrollTo(int position) {
        if (getActivity() != null && recyclerView != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // An offset of 0 puts the requested item flush with the top of the list.
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void requestReload() {
        // Shows the loading view, fetches the start page through the loader, then runs the base
        // refresh through onRefresh5.
        showLoadingView();
        getPageLoader().fetchPage(getPageStartIndex());
        onRefresh5();
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);
        setRootBackgroundColor(getResources().getColor(R.color.saturn__white));
        // From this point any account change closes the screen.
        ListenerRegistry.getInstance().register(exitListener);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                TopicDetailFragment.this.onLoadMore();
            }

            @Override
            public void onRefresh() {
                // The service is reset before refreshing, so paging starts from the beginning
                // again.
                dataService.reset();
                onRefresh5();
            }
        });
        addScrollListener();
    }

    public static Bundle createArguments(TopicDetailParams params) {
        Bundle bundle = new Bundle();
        // The key must match the one read back in getParamsFromBundle.
        bundle.putSerializable("__topic_data__", params);
        return bundle;
    }

    public final TopicDetailParams getParamsFromBundle(Bundle savedInstanceState) {
        // Fragment arguments take precedence; saved state is read only when there are no
        // arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            return (TopicDetailParams) bundle.getSerializable("__topic_data__");
        }
        if (savedInstanceState != null) {
            return (TopicDetailParams) savedInstanceState.getSerializable("__topic_data__");
        }
        return null;
    }

    public final void initChannelEntrance(View rootView) {
        if (params != null) {
            final View channelContainer = rootView.findViewById(R.id.channel_entrance_container);
            final TextView channelText = (TextView) rootView.findViewById(R.id.channel_entrance_text);
            // The entrance is shown only when a name is set; otherwise it keeps its layout
            // visibility and gets no click handler.
            if (StringUtils.isNotEmpty(params.getChannelEntranceName())) {
                channelContainer.setVisibility(View.VISIBLE);
                channelText.setText(params.getChannelEntranceName());
                channelContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A failure while recording stats is caught, so navigation still happens.
                        try {
                            SaturnStats.recordTimedEvent("点击典典", TopicDetailFragment.this.params.getTagId(), new String[]{TopicDetailFragment.this.params.getChannelEntranceName()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This local params shadows the field and is built from the channel
                        // entrance id. The tag page opens with the back-redirect flag set, and
                        // then this screen closes.
                        TagDetailParams params = new TagDetailParams(TopicDetailFragment.this.params.getChannelEntranceId());
                        params.setEnableBackRedirectProtocol(true);
                        SaturnRouter.openTagDetailPage(params);
                        if (isAdded() && getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and consumes the key; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtils.finish(getActivity());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getStatName() {
        return "话题详情";
    }

    @Override
    public void showStoreEntryButton(final StoreEntryControlData data) {
        // The store button is updated only while the fragment is attached.
        if (isAdded()) {
            ImageView storeButton = (ImageView) findViewById2(R.id.iv_store_entry);
            // The button shows only when data is present, asks to be shown and has a non-empty
            // protocol; in every other case it is hidden.
            if (data != null && data.isShowButton() && StringUtils.isNotEmpty(data.getNavProtocol())) {
                storeButton.setVisibility(View.VISIBLE);
                storeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouterHolder.open(data.getNavProtocol());
                    }
                });
            } else {
                storeButton.setVisibility(View.GONE);
            }
        }
    }
}
