/*
 * Shows one answer list tab; the int "answer_type" argument picks its behaviour: 1 recommend
 * (page-numbered), 2 latest and 3 invitations (both cursor-based). The PageLoader built here
 * drives every load. For type 1 it first asks ExpertTagApi whether the user has an expert tag.
 * Until that is true it returns a single placeholder row and turns off pull-refresh and load-more;
 * otherwise it hands off to the shared AnswerListLoader. A broadcast receiver, registered in
 * onInflated and unregistered in onDestroy, resets the recommend tab when good-at topics change
 * and drops ignored answers. A CommentPublisher listener raises comment counts of listed answers,
 * and stats timing runs from first visibility to onDestroy.
 */
package saturn.owners.answer.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import saturn.comment.event.CommentPublisher;
import app.debug.tools.SaturnLog;
import app.answer.tab.AnswerTabNames;
import app.answer.adapter.JXItemAdapter;
import saturn.owners.ask.api.ExpertTagApi;
import saturn.owners.answer.list.AnswerListLoader;
import app.shared.lib.saturn.owners.base.BaseListFragment;
import app.saturn.stats.SaturnStats;
import app.fetcher.page.PageLoader;
import app.fetcher.presenter.RecyclerPresenterAdapter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.owners.model.viewmodel.AnswerEmptyViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.AnswerListViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.saturn.sdk.model.BaseTopicData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerListFragment extends BaseListFragment<JXItemViewModel> {
    /**
     * Backing list given to JXItemAdapter; a new list is made in each onCreateView.
     */
    private List<JXItemViewModel> answerList;
    /**
     * 1, 2 or 3 from the arguments; also re-read in recordPageStat, which can run from
     * setUserVisibleHint before onCreateView has set it.
     */
    private int answerType;
    private AnswerListLoader answerListLoader;
    // False until the user is known to have an expert tag; the recommend tab shows an empty placeholder until then.
    private boolean dataReady;
    /**
     * Created in onInflated and released in onDestroy; it stays null if the view was never
     * inflated.
     */
    private CommentPublisher publishWatcher;
    /**
     * Stays null until recordPageStat calls markStart, so onDestroy calls markEnd only for a
     * timing that was started.
     */
    private String statPageName = null;

    public static Bundle recommendTabArgs() {
        return createTabArgs(1);
    }

    public static Bundle latestTabArgs() {
        return createTabArgs(2);
    }

    public static Bundle inviteTabArgs() {
        return createTabArgs(3);
    }

    /**
     * Every tab reads the int back in onCreateView; the values 1, 2 and 3 choose the loader and
     * paging mode.
     */
    public static Bundle createTabArgs(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("answer_type", i);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The arguments must be present, since getArguments() is dereferenced directly here.
        this.answerType = getArguments().getInt("answer_type");
        this.answerList = new ArrayList();
        this.answerListLoader = new AnswerListLoader();
        // Only type 1 waits for the expert-tag check; types 2 and 3 are ready at once.
        this.dataReady = this.answerType != 1;
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallalinConfig.getContext().unregisterReceiver(this.changeReceiver);
        CommentPublisher commentPublisher = this.publishWatcher;
        if (commentPublisher != null) {
            commentPublisher.release();
        }
        if (StringUtils.isNotEmpty(this.statPageName)) {
            SaturnStats.markEnd(this.statPageName, new String[0]);
        }
    }

    @Override
    public PageModel.PageMode getPageMode() {
        // Type 1 is paged by page number through loadNextPage; types 2 and 3 follow the cursor
        // stored by their loaders.
        return this.answerType == 1 ? PageModel.PageMode.PAGE : PageModel.PageMode.CURSOR;
    }

    @Override
    public RecyclerPresenterAdapter createAdapter() {
        return new JXItemAdapter(this.answerList);
    }

    @Override
    public PageLoader<JXItemViewModel> createPageLoader() {
        return new PageLoader<JXItemViewModel>() {
            @Override
            public List<JXItemViewModel> fetchPage(PageModel pageModel) {
                try {
                    if (!AnswerListFragment.this.dataReady) {
                        // Once true the server is not asked again, until the topic-change
                        // broadcast sets the flag back to false.
                        AnswerListFragment.this.dataReady = new ExpertTagApi().hasExpertTag();
                    }
                    if (AnswerListFragment.this.dataReady) {
                        // Reopens the pull-refresh and load-more that onInflated turned off.
                        AnswerListFragment.this.setListEnabled(true);
                        AnswerListFragment.this.answerListLoader.setPageModel(pageModel);
                        // Type 2 uses loadFirstPage (newest answers), type 3 uses loadByCursor
                        // (invitations) and type 1 uses loadNextPage (recommended); any other type
                        // returns null.
                        if (AnswerListFragment.this.answerType == 2) {
                            return AnswerListFragment.this.answerListLoader.loadFirstPage(pageModel, AnswerListFragment.this.answerType);
                        }
                        if (AnswerListFragment.this.answerType == 3) {
                            return AnswerListFragment.this.answerListLoader.loadByCursor(pageModel, AnswerListFragment.this.answerType);
                        }
                        if (AnswerListFragment.this.answerType == 1) {
                            return AnswerListFragment.this.answerListLoader.loadNextPage(pageModel, AnswerListFragment.this.answerType);
                        }
                        return null;
                    }
                    // Without an expert tag the list shows a single ANSWER_EMPTY row and cannot be
                    // refreshed or paged.
                    AnswerListFragment.this.setListEnabled(false);
                    return AnswerListFragment.this.getEmptyList();
                } catch (Exception e) {
                    SaturnLog.logError(e);
                    return null;
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        // Clears the cursor and page of the last page model before the base refresh, so the reload
        // starts from the first page.
        this.answerListLoader.resetPaging();
        super.onRefresh();
    }

    @Override
    public void showEmptyView() {
        // The invitations tab has its own message and icon; both variants retry by calling reload.
        if (this.answerType == 3) {
            this.progressView.show("暂时没有邀请", R.drawable.saturn__topic_detail_reply, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnswerListFragment.this.reload();
                }
            });
        } else {
            this.progressView.show(getString(R.string.saturn__message_no_result), R.drawable.saturn__ic_search_no_result, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnswerListFragment.this.reload();
                }
            });
        }
    }

    private void setListEnabled(final boolean enabled) {
        // Both flags are always changed together, in a runnable posted through ToastUtils.post.
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                AnswerListFragment.this.recyclerView.setLoadingMoreEnabled(enabled);
                AnswerListFragment.this.recyclerView.setPullRefreshEnabled(enabled);
            }
        });
    }

    @Override
    public String getStatName() {
        return "回答页面列表";
    }

    private void recordPageStat() {
        // Runs its body once per fragment. E.g. type 2 marks the start of "回答页-最新Tab页", which
        // onDestroy later ends.
        if (this.statPageName == null) {
            this.answerType = getArguments().getInt("answer_type");
            this.statPageName = "回答页-" + ((this.answerType == 1 ? "推荐" : this.answerType == 2 ? "最新" : "邀请") + "Tab页");
            SaturnStats.markStart(this.statPageName);
        }
    }

    @Override
    public void onDataLoaded(List<JXItemViewModel> list) {
        super.onDataLoaded(list);
        // Records a "<tab title>滑动" event whose parameter is the dotLoadingText value, but only
        // when that value exceeds 1.
        if (this.dotLoadingText > 1) {
            SaturnStats.recordEvent(AnswerTabNames.getTabTitle(this.answerType) + "滑动", new String[]{String.valueOf(this.dotLoadingText)});
        }
    }

    private List<JXItemViewModel> getEmptyList() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new AnswerEmptyViewModel(JXItemViewModel.JXItemType.ANSWER_EMPTY));
        return arrayList;
    }

    @Override
    public void onInflated(View view, Bundle bundle) {
        super.onInflated(view, bundle);
        // Clears the list and header backgrounds so the grey content background shows through.
        // Refresh and load-more start off until fetchPage enables them.
        setContentBackgroundColor(getResources().getColor(R.color.saturn__theme_bg_grey));
        this.recyclerView.setBackgroundColor(0);
        this.recyclerView.getHeaderView().setBackgroundColor(0);
        this.recyclerView.getHeaderView().getChildAt(0).setBackgroundColor(0);
        this.recyclerView.setLoadingMoreEnabled(false);
        this.recyclerView.setPullRefreshEnabled(false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("key_good_at_topic_change");
        intentFilter.addAction("cn.callalin.saturn.ignore_answer");
        // Registered on the application context, so it keeps receiving until onDestroy unregisters
        // it.
        CallalinConfig.getContext().registerReceiver(this.changeReceiver, intentFilter);
        this.publishWatcher = new CommentPublisher();
        this.publishWatcher.setPublishListener(new CommentPublisher.PublishListener() {
            // Comments already counted, keyed by topic id and comment id.
            public Map<String, Boolean> publishedKeys = new HashMap();

            @Override
            public void onPublishSuccess(CommentListJsonData commentListJsonData) {
                // Keys such as "42__7" (topic 42, comment 7) make a repeated event for the same
                // comment count only once. Only the first answer with that topic id gains 1, and
                // the method then returns. When no answer matches, the key is not stored, so a
                // later event for it can still count.
                if (AnswerListFragment.this.presenterAdapter != null && AnswerListFragment.this.presenterAdapter.getData() != null) {
                    long topicId = commentListJsonData.getTopicId();
                    String key = topicId + "__" + commentListJsonData.getCommentId();
                    if (!this.publishedKeys.containsKey(key)) {
                        List items = AnswerListFragment.this.presenterAdapter.getData();
                        int i = 0;
                        while (true) {
                            if (i >= items.size()) {
                                break;
                            }
                            JXItemViewModel jXItemViewModel = (JXItemViewModel) items.get(i);
                            if ((jXItemViewModel instanceof AnswerListViewModel) && ((AnswerListViewModel) jXItemViewModel).answerData.getTopicId() == topicId) {
                                BaseTopicData baseTopicData = ((AnswerListViewModel) jXItemViewModel).answerData;
                                baseTopicData.setCommentCount(baseTopicData.getCommentCount() + 1);
                                this.publishedKeys.put(key, true);
                                try {
                                    AnswerListFragment.this.presenterAdapter.notifyDataSetChanged();
                                } catch (Throwable ignored) {
                                }
                                return;
                            } else {
                                i++;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });
        // Type 1 also starts its timing on inflate; the null check in recordPageStat keeps it to a
        // single start.
        if (this.answerType == 1) {
            recordPageStat();
        }
    }

    /**
     * Made as a field initializer, so it already exists when onInflated registers it and when
     * onDestroy unregisters it.
     */
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("key_good_at_topic_change".equals(intent.getAction())) {
                if (AnswerListFragment.this.answerType == 1) {
                    // Resetting the flag makes the next fetch ask ExpertTagApi again; pull-refresh
                    // is re-enabled before refresh() is called.
                    AnswerListFragment.this.dataReady = false;
                    AnswerListFragment.this.recyclerView.setPullRefreshEnabled(true);
                    AnswerListFragment.this.recyclerView.refresh();
                }
            } else if ("cn.callalin.saturn.ignore_answer".equals(intent.getAction()) && AnswerListFragment.this.presenterAdapter != null && AnswerListFragment.this.presenterAdapter.getData() != null) {
                // remove(Object) goes by equals, so an item is removed only if it equals the model
                // deserialized from "model_data"; otherwise the list is unchanged.
                AnswerListFragment.this.presenterAdapter.getData().remove(intent.getSerializableExtra("model_data"));
                AnswerListFragment.this.presenterAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts stats timing the first time the tab becomes visible; later calls do nothing.
        if (isVisibleToUser) {
            recordPageStat();
        }
    }
}
