/*
 * Shows one tab of search results as a paged list whose contents depend on the search type.
 * createArguments stores the query and type, onViewCreated2 reads them back, and the page loader
 * sends each page request to the data source for that type. A keyword change arriving through the
 * registered searchListener replaces the query, clears the list and reloads from the start. After
 * each page, updateBottomState moves a lazily created footer between loading, error and no-more
 * states, while hasMore2 decides whether more pages load. Follow results from FollowingManager
 * update matching user rows in place, and stats events mark tab starts, durations and search
 * attempts.
 */
package app.saturn.search.tag;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ask.fragment.BaseLoadingFragment;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.debug.tools.DimenUtils;
import app.debug.tools.EmptyTipsHelper;
import app.fetcher.page.PageLoader;
import app.saturn.search.data.SearchDataSource;
import app.saturn.search.listener.OnKeywordChangedListener;
import app.saturn.search.result.SearchResultAdapter;
import app.saturn.stats.SaturnStats;
import app.saturn.support.ListenerRegistry;
import app.saturn.support.TagEventTracker;
import app.ui.card.adapter.BaseDataAdapter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.manager.FollowingManager;
import cn.callalin.android.saturn.core.newly.search.data.SearchType;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchItemModel;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchUserItemModel;
import cn.callalin.android.saturn.core.topiclist.widget.TopicListBottomView;
import cn.callalin.android.saturn.core.topiclist.widget.TopicListBottomView.State;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel.PageMode;
import cn.callalin.android.ui.framework.view.EmptyView;
import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

import java.util.List;

/**
 * 搜索结果列表界面【最终展示不同type的搜索结果】
 */
public class SearchResultFragment extends BaseLoadingFragment<SearchItemModel> {

    /**
     * Set from the arguments in onViewCreated2 and replaced by search; an empty value turns off
     * load-more and hides the bottom area.
     */
    public String query;
    /**
     * Parsed from the enum name stored in the arguments, and may be null if no arguments were
     * supplied; it picks the endpoint, the empty text and which stats events fire.
     */
    public SearchType searchType;

    /**
     * 搜索次数
     */
    public int searchCount;

    /**
     * Kept so search can clear the rows already shown before the new query loads.
     */
    public SearchResultAdapter searchAdapter;

    /**
     * Footer created on the first showLoadingMore call and added inside the base class's
     * bottomView; it is null until then, and updateBottomState and markNoMore check for that.
     */
    public TopicListBottomView bottomView2;
    /**
     * Cleared by markNoMore when a page comes back empty and set again by reloadData; canLoadMore
     * returns it whenever a query is present.
     */
    public boolean hasMore2 = true;

    public static SearchResultFragment newInstance(Context context, String query, SearchType searchType) {
        return (SearchResultFragment) Fragment.instantiate(context,
                SearchResultFragment.class.getName(),
                createArguments(query, searchType));
    }

    /**
     * Stores the enum by name so onViewCreated2 can map it back with SearchType.from; searchType
     * must not be null, since name() is called on it.
     */
    public static Bundle createArguments(String query, SearchType searchType) {
        Bundle bundle = new Bundle();
        bundle.putString("extra.query", query);
        bundle.putString("extra.search.type", searchType.name());
        return bundle;
    }

    @Override
    public void onViewCreated2(View root, Bundle savedInstanceState) {
        super.onViewCreated2(root, savedInstanceState);
        // Pull-to-refresh is off, so new results come only from search and paging.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshLayout.setBackgroundResource(R.color.white);
        getListView().setDivider(null);
        getListView().setSelector(R.color.transparent);
        getListView().setBackgroundResource(R.color.transparent);

        if (getArguments() != null) {
            query = getArguments().getString("extra.query");
            searchType = SearchType.from(getArguments().getString("extra.search.type"));
        }
        if (!StringUtils.isEmpty(getStatPageName())) {
            DimenUtils.onEvent(getStatPageName());
        }
        // Only the ALL, USER and ASK tabs start a duration here, matching the three durations
        // closed in onDetach; TAG only sends a one-off event.
        if (this.searchType != null) {
            switch (searchType) {
                case ALL:
                    TagEventTracker.onEvent("车友圈页面：搜索");
                    SaturnStats.markStart("搜索页-综合Tab页");
                    SaturnStats.recordEvent("搜索-提交搜索");
                    break;

                case TAG:
                    TagEventTracker.onEvent("车友圈页面：搜索－搜索结果页－标签");
                    break;

                case USER:
                    SaturnStats.markStart("搜索页-用户Tab页");
                    TagEventTracker.onEvent("车友圈页面：搜索－搜索结果页－用户");
                    break;

                case ASK:
                    SaturnStats.markStart("搜索页-问答Tab页");
                    SaturnStats.recordEvent("搜索-搜索结果-点击问答tab");
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Clears empty or error tips left from the previous load before the new one starts.
        EmptyTipsHelper.hideEmptyTips(refreshLayout);
    }

    @Override
    public BaseDataAdapter<SearchItemModel> createAdapter() {
        searchAdapter = new SearchResultAdapter();
        return searchAdapter;
    }

    @Override
    public PageLoader<SearchItemModel> createDataProvider() {
        return new PageLoader<SearchItemModel>() {
            @Override
            public List<SearchItemModel> fetchPage(PageModel pageModel) {

                // ASK and USER use their own endpoints with the whole page model; every other
                // type, including ALL, TAG and null, goes to the general search with just the page
                // number and the type.
                if (searchType == SearchType.ASK) {
                    return SearchDataSource.searchAsk(query, pageModel);
                } else if (searchType == SearchType.USER) {
                    return SearchDataSource.searchUser(query, pageModel);
                } else {
                    return SearchDataSource.searchGeneral(null, query, pageModel.getPage(), searchType);
                }
            }
        };
    }

    @Override
    public void showEmptyView() {
        // getString needs the fragment to be attached, so nothing is shown after it has been
        // removed.
        if (isAdded()) {
            String emptyText;
            if (searchType == SearchType.ASK) {
                emptyText = getString(R.string.saturn__search_ask_no_result, query);
            } else if (searchType == SearchType.USER) {
                emptyText = getString(R.string.saturn__search_user_no_result, query);
            } else {
                emptyText = getString(R.string.saturn__search_no_result, query);
            }
            EmptyTipsHelper.showEmptyView(refreshLayout,
                    emptyText,
                    R.drawable.saturn__ic_search_ask_empty,
                    new EmptyView.RefreshListener() {
                        @Override
                        public void onRefresh() {
                            tryLoad();
                        }
                    });
            // The tips text is restyled after it is shown by finding its view in rootView; if that
            // view is absent the default style stays.
            TextView tv = (TextView) rootView.findViewById(R.id.ui_framework__empty_view_text);
            if (tv != null) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                tv.setGravity(Gravity.CENTER);
                tv.setLineSpacing(0f, 1.3f);
                tv.setTextColor(getResources().getColor(R.color.saturn__topic_999_black));
            }
        }
    }

    @Override
    public PageModel.PageMode getPageMode() {
        return PageMode.PAGE;
    }

    @Override
    public void showErrorView() {
        // The text is taken from CallalinConfig's context rather than the fragment's, and there is
        // no isAdded check here.
        EmptyTipsHelper.showEmptyView(refreshLayout,
                CallalinConfig.getContext().getString(R.string.saturn__message_no_network),
                R.drawable.saturn__empty_view_image,
                new EmptyView.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        tryLoad();
                    }
                });
    }

    @Override
    public void showLoadingMore(View loadingMoreView) {
        // Created once and reused, so repeated load-more calls don't stack several footers.
        if (this.bottomView2 == null) {
            this.bottomView2 = TopicListBottomView.newInstance(getActivity());
            bottomView.addView(this.bottomView2);
        }
        this.bottomView2.setState(State.LOADING_MORE);
    }

    @Override
    public void showLoadMoreError() {
        this.bottomView2.setState(State.NETWORK_ERROR);
        // Tapping the error footer shows the loading state again before retrying the next page.
        this.bottomView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultFragment.this.bottomView2.setState(State.LOADING_MORE);
                loadMore();
            }
        });
    }

    @Override
    public void onPageLoaded(final PageModel pageModel, final List<SearchItemModel> data) {
        super.onPageLoaded(pageModel, data);

        // For example, a non-empty page 2 on the ALL tab records the scroll event with the value
        // "2"; empty or null pages are not recorded.
        if (searchType == SearchType.ALL
                && CollectionUtils.isNotEmpty(data)
                && pageModel.getPage() >= 1) {

            SaturnStats.recordEvent("搜索页-综合Tab页-话题版块-信息流-滑动",
                    String.valueOf(pageModel.getPage()));
        }

        updateBottomState(pageModel.getPage(), data);
    }

    @Override
    public List<SearchItemModel> mergeData(List<SearchItemModel> existData, List<SearchItemModel> newData, PageModel pageModel) {

        if (getPageMode() == PageMode.CURSOR) {
            return super.mergeData(existData, newData, pageModel);
        } else {
            // The start page replaces the list, so a new query never appends to old rows; later
            // pages are added to the existing list, which is changed in place and returned.
            if (pageModel.getPage() == getStartPage()) {
                return newData;
            } else {
                existData.addAll(newData);
                return existData;
            }
        }
    }

    public void onKeywordSearched(String query, boolean forceExecute) {
    }

    /**
     * Registered in onAttach; each keyword change runs the onKeywordSearched hook first and then
     * search.
     */
    public final OnKeywordChangedListener searchListener = new OnKeywordChangedListener() {
        @Override
        public void onKeywordChanged(String query, boolean forceExecute) {
            onKeywordSearched(query, forceExecute);
            search(query);
        }
    };

    /**
     * Stores the query, empties the adapter and reloads from the first page, then counts the
     * attempt. If searchCount is 1 before the call, it becomes 2 and the event reads
     * "搜索-搜索尝试次数(2次)". The extra SaturnStats event fires only on the first attempt after onResume.
     */
    public void search(final String query) {
        this.query = query;
        if (searchAdapter != null) {
            searchAdapter.clear();
        }
        refreshAll();
        DimenUtils.onEvent(this.getStatName() + "-提交搜索");
        this.searchCount++;
        DimenUtils.onEvent(String.format(this.getStatName() + "-搜索尝试次数(%d次)", this.searchCount));
        if (this.searchCount == 1) {
            SaturnStats.recordEvent("搜索-搜索尝试次数（1次）", new String[0]);
        }
    }

    @Override
    public boolean canLoadMore() {
        // With no query there is nothing to page through, so load-more stays off whatever hasMore2
        // holds.
        if (StringUtils.isEmpty(query)) {
            return false;
        } else {
            return hasMore2;
        }
    }

    @Override
    public void onScrollIdleChanged(boolean idle, boolean down2Idle) {
        super.onScrollIdleChanged(idle, down2Idle);
        // Image loading is paused while the list is moving.
        if (!idle) {
            DimenUtils.pauseImageLoad(getContext(), getListView());
        }
    }

    /**
     * Stops paging and shows the no-more footer with its retry click removed; hasMore2 is cleared
     * even when the footer was never created.
     */
    public final void markNoMore() {
        this.hasMore2 = false;
        if (this.bottomView2 != null) {
            this.bottomView2.setState(State.NO_MORE);
            this.bottomView2.setOnClickListener(null);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both listeners are added on attach and removed in onDetach.
        ListenerRegistry.getInstance().register(searchListener);
        FollowingManager.getInstance().addOnAttentionListener(attentionListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ListenerRegistry.getInstance().unregister(searchListener);
        FollowingManager.getInstance().removeAttentionListener(attentionListener);
        // Each duration closed here matches a markStart in onViewCreated2; TAG and any other type
        // have none.
        if (searchType != null) {
            switch (searchType) {
                case ALL:
                    SaturnStats.recordDurationEvent("搜索页-综合Tab页");
                    break;

                case USER:
                    SaturnStats.recordDurationEvent("搜索页-用户Tab页");
                    break;

                case ASK:
                    SaturnStats.recordDurationEvent("搜索页-问答Tab页");
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The attempt count starts from zero each time the fragment resumes, so the first search
        // after returning counts as attempt 1.
        searchCount = 0;
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Paging is allowed again after a reload, undoing an earlier markNoMore.
        hasMore2 = true;
    }

    /**
     * Only pages from 1 up change the footer. A null page means the request failed and shows the
     * retry footer, an empty page ends paging, and a non-empty page puts the footer back to
     * loading with no click action. With no query the whole bottom area is hidden.
     */
    public final void updateBottomState(int page, List<SearchItemModel> data) {
        if (StringUtils.isEmpty(query)) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            if (page >= 1) {
                if (data == null) {
                    showLoadMoreError();
                } else if (data.size() == 0) {
                    markNoMore();
                } else if (bottomView2 != null) {
                    bottomView2.setState(State.LOADING_MORE);
                    bottomView2.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public String getStatName() {
        return "搜索";
    }

    public String getStatPageName() {
        return "车友圈页面: 搜索";
    }

    @Override
    public void hideBottomView() {
    }

    /**
     * Updates the matching user row after a follow action. A successful type 1 marks it followed
     * and adds one to followCount, and type 2 unmarks it and subtracts one, so 10 followers become
     * 11 or 9. Only the first row with that userId changes. Nothing happens when the fragment is
     * detached, the action failed or there is no data.
     */
    public final FollowingManager.OnAttentionListener attentionListener = new FollowingManager.OnAttentionListener() {
        @Override
        public void onResult(int actionType, String userId, boolean success) {
            if (!isAdded()) {
                return;
            }

            if (!success || adapter == null || adapter.getData() == null) {
                return;
            }

            for (SearchItemModel item : adapter.getData()) {
                if (item.model instanceof SearchUserItemModel) {
                    SearchUserItemModel userModel = (SearchUserItemModel) item.model;
                    if (userModel.userId.equals(userId)) {
                        switch (actionType) {
                            case 1:
                                userModel.following = true;
                                userModel.followCount += 1;
                                return;

                            case 2:
                                userModel.following = false;
                                userModel.followCount -= 1;
                                return;

                            default:
                                return;
                        }
                    }
                }
            }
        }
    };
}
