/*
 * Assembles hot-topic list pages by queuing Callables on a FlowTopicFetcher and returning what its
 * loadTopics produces. On the first page, where the cursor is null, it also queues a related-tags
 * item, a driving-knowledge section and an ask-help section ahead of the paged topic request.
 * Later pages queue only the topic request. The page loader writes the next cursor back into the
 * shared PageModel, which the caller then uses for the following page. createPageLoader rejects
 * the main thread, so buildPageItems must be called from a background thread.
 */
package app.learn.hotlist.loader;

import android.os.Looper;

import app.core.util.CollectionUtils;
import app.saturn.api.TagApi;
import app.saturn.api.TopicApiClient;
import app.topic.flow.FlowTopicFetcher;
import app.topic.flow.FutureChain;
import app.topic.flow.TagLabelHelper;
import app.topiclist.request.HotTopicListRequest;

import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicListData;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicListResponse;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListAskHelpModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListLearnKnowledgeLayoutModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListTitleModel;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 热门话题列表数据组装
 */
public class TopicListHelper {
    /**
     * The fetcher filter compares by reference. The title added by the page loader is therefore
     * recognised only while this same instance is what getDefaultTitleModel returns.
     */
    public static HotListTitleModel defaultTitleModel = new HotListTitleModel("学车精选", -1L, 0, null);

    public static HotListTitleModel getDefaultTitleModel() {
        return defaultTitleModel;
    }

    public static List<TopicItemViewModel> buildPageItems(final PageModel model, List<TopicItemViewModel> topicItems) {
        FutureChain.TopicCollector topicCollector = new FutureChain.TopicCollector();

        FlowTopicFetcher flowfetcher = new FlowTopicFetcher(topicCollector, topicItems, model, -10000L);
        // The filter matches only the exact default title object. Other title models, such as the
        // driver or ask-help titles, do not match.
        flowfetcher.setFilter(new FlowTopicFetcher.TopicFilter() {
            @Override
            public boolean matches(TopicItemViewModel model) {
                return model == getDefaultTitleModel();
            }
        });

        // 首页额外添加标签项、驾考知识和考友求助
        if (model.getCursor() == null) {
            final TopicApiClient apiClient = new TopicApiClient();
            flowfetcher.addTask(new Callable<TopicItemViewModel>() {
                @Override
                public TopicItemViewModel call() throws Exception {
                    return TagLabelHelper.buildItem(new TagApi().getRelatedTags(), false);
                }
            });

            // 添加驾考知识
            addDriverSection(flowfetcher, apiClient);
            // 考友求助
            addAskHelpSection(flowfetcher, apiClient);
        }

        // 添加话题
        flowfetcher.addTask(createPageLoader(model));

        // Tasks are queued as tags, knowledge, ask help, then topics; loadTopics runs them and
        // returns the collected list.
        return flowfetcher.loadTopics();
    }

    /**
     * 请求分页数据
     *
     * @param model 分页信息
     * @return 列表数据
     */
    public static Callable<List<TopicItemViewModel>> createPageLoader(final PageModel model) {
        // The check runs when the loader is created, not inside call(), so it tests the calling
        // thread. Calling buildPageItems on the main thread throws IllegalStateException here.
        assertNotMainThread();
        final HotTopicListRequest request = new HotTopicListRequest();
        return new Callable<List<TopicItemViewModel>>() {
            @Override
            public List<TopicItemViewModel> call() throws Exception {
                // The request reads the cursor from the shared model each time call() runs, so the
                // model's cursor must be set before the fetcher executes this task.
                TopicListResponse response = (TopicListResponse) request.setCursor(model.getCursor()).build().execute();
                if (response.getData() != null) {
                    // The next cursor is stored before the items are built. extractCursor gives
                    // null when the server reports no more pages.
                    model.setNextPageCursor(extractCursor(response.getData()));
                    List<TopicItemViewModel> modelList = new ArrayList<>();
                    // 首页添加标题
                    if (model.getCursor() == null) {
                        modelList.add(getDefaultTitleModel());
                    }
                    modelList.addAll(TagLabelHelper.buildItemList(response.getData().getItemList(),
                            PageLocation.hotList, 0L, false, 0L));
                    return modelList;
                }

                // A response without data yields null instead of an empty list.
                return null;
            }
        };
    }

    /**
     * 驾考知识
     */
    public static void addDriverSection(FutureChain asyncTask, final TopicApiClient apiClient) {
        // 驾考知识
        asyncTask.addTask(new Callable<List<TopicItemViewModel>>() {
            @Override
            public List<TopicItemViewModel> call() throws Exception {
                List<TopicListJsonData> driveLearnKnowledgeTopicList = apiClient.getDriveLearnKnowledge();
                // A null or empty knowledge list returns null, which leaves out both the title and
                // the layout item.
                if(CollectionUtils.isNotEmpty(driveLearnKnowledgeTopicList)){
                    List<TopicItemViewModel> modelList = new ArrayList<>();
                    modelList.add(HotListTitleModel.getDriverModel());
                    HotListLearnKnowledgeLayoutModel knowledgeModel = new HotListLearnKnowledgeLayoutModel(TagLabelHelper.buildLabelList(driveLearnKnowledgeTopicList));
                    modelList.add(knowledgeModel);
                    return modelList;
                }
                return null;
            }
        });
    }

    /**
     * 考友求助
     */
    public static void addAskHelpSection(FutureChain asyncTask, final TopicApiClient apiClient) {
        asyncTask.addTask(new Callable<List<TopicItemViewModel>>() {
            @Override
            public List<TopicItemViewModel> call() throws Exception {
                TopicListJsonData askHelpJsonData = apiClient.getExamFriendsHelp();
                // Without a question to help with, the section is left out, as the knowledge one.
                if (askHelpJsonData == null) {
                    return null;
                }
                List<TopicItemViewModel> modelList = new ArrayList<>();
                // The title carries the ask tag id and the unsolved sub-tab, so it is tied to the
                // ask-help tag list.
                modelList.add(new HotListTitleModel("考友求助", TagData.getAskTagId(), 2,
                        TagSubTab.TAB_ASK_UNSOLVED));
                HotListAskHelpModel askHelpModel = new HotListAskHelpModel(askHelpJsonData);
                modelList.add(askHelpModel);
                return modelList;
            }
        });
    }

    public static String extractCursor(TopicListData data) {
        return validCursor(data);
    }

    public static String validCursor(TopicListData data) {
        // Examples: cursor "0" gives null, and hasMore false gives null even with a non-zero
        // cursor. Cursor "abc" with hasMore true gives "abc".
        if (data == null || "0".equals(data.getCursor()) || !data.isHasMore()) {
            return null;
        }
        return data.getCursor();
    }

    /**
     * 调用此方法前请特别留意：请在后台线程执行
     */
    public static void assertNotMainThread(){
        // Threads without a looper get null from myLooper, which never equals the main looper, so
        // plain worker threads pass this check.
        if(Looper.myLooper() == Looper.getMainLooper()){
            throw new IllegalStateException("this method should not run on ui thread");
        }
    }
}
