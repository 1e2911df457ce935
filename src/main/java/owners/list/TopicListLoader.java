/*
 * Loads the featured topic feed page by page off the main thread and merges server boards into the
 * topic stream at fixed positions. A page with no cursor is the first page: it may be paired with
 * a head ad, carries tag and report items, and sets the board items. Later pages carry only
 * topics. After each page the topic count and the page model cursor advance. Resetting the cursor
 * clears both, along with the boards.
 */
package owners.list;

import android.os.Looper;

import app.owners.request.ChoicenessIndexRequest;
import app.owners.request.ChoicenessTopicsRequest;
import app.topic.flow.FutureChain;
import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.debug.tools.AdHelper;

import app.saturn.statistics.StatisticsParams;

import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.owners.model.JXBoardData;
import cn.callalin.android.saturn.owners.model.JXConfigData;
import cn.callalin.android.saturn.owners.model.JXTopicListData;
import cn.callalin.android.saturn.owners.model.response.JXFirstPageResponse;
import cn.callalin.android.saturn.owners.model.response.JXMorePageResponse;
import cn.callalin.android.saturn.owners.model.viewmodel.JXHeadAdViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXRewardReportViewModel;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class TopicListLoader extends PageCursorHolder {

    /**
     * Board items from the last first page, sorted by index in ascending order. This is null until
     * a first page brings boards, and again after a reset.
     */
    public List<JXItemViewModel> boardItems;
    /**
     * Count of topic items received since the last reset, which is also the feed position of the
     * next page's first topic.
     */
    public int itemOffset;

    public List<JXItemViewModel> loadPage(PageModel pageModel) {
        assertNotMainThread();
        // A null cursor selects the first page with its head ad; any other cursor loads the next
        // page of topics.
        if (pageModel.getCursor() == null){
            return loadWithHeadAd(pageModel);
        }
        return loadMorePage(pageModel);
    }

    public final List<JXItemViewModel> loadMorePage(PageModel pageModel) {
        JXMorePageResponse response = null;
        try {
            response = (JXMorePageResponse) new ChoicenessTopicsRequest()
                    .setCursor(pageModel.getCursor())
                    .build()
                    .execute();
        } catch (RequestException e) {
            e.printStackTrace();
        }
        List<JXItemViewModel> list = null;
        // A response without data gives null. A response with data gives a list, which is empty
        // when no topics converted.
        if (response != null && response.getData() != null){
            list = new ArrayList<>();
            JXTopicListData data = response.getData();
            if (data != null) {
                List<JXItemViewModel> models = TopicItemConverter.convertTopicList(data);
                if (models != null) {
                    // Boards are placed before the offset grows, because insertBoardItems measures
                    // positions from this page's starting offset.
                    insertBoardItems(models);
                    list.addAll(models);
                }
                trackItemCount(data);
            }
        }
        return list;
    }

    public void trackItemCount(JXTopicListData data) {
        if (data != null && data.getItemList() != null) {
            itemOffset += data.getItemList().size();
        }
        // JXTopicListData is passed as PaginationData, so the page model gets its next cursor and
        // more-pages flag here.
        super.updateCursor(data);
    }

    public final List<JXItemViewModel> insertBoardItems(List<JXItemViewModel> topicList) {
        // If there is nothing to place, or nothing to place it into, the list is returned
        // unchanged.
        if (boardItems == null || boardItems.size() == 0 || topicList == null || topicList.size() == 0) {
            return topicList;
        }
        // Walks the boards from the highest index down and inserts each one whose index falls
        // within this page's range, at index minus offset. With offset 20 and ten topics the range
        // is 20 to 29. Boards at 40, 25, 22 and 3 then give no insert for 40, 25 at position 5, 22
        // at position 2, and a stop at 3. Inserting higher positions first keeps the lower target
        // positions unchanged, and the range end is fixed before any insert.
        int iIndex = itemOffset;
        int startIndex = iIndex;
        int endIndex = itemOffset + topicList.size() - 1;

        for (int i = boardItems.size() - 1; i >= 0; i--) {
            iIndex = boardItems.get(i).getIndex();
            // Boards are sorted in ascending order, so once one lies before this page, all
            // remaining ones do too.
            if (iIndex < startIndex) {
                return topicList;
            }

            if (iIndex <= endIndex) {
                topicList.add(iIndex - itemOffset, boardItems.get(i));
            }
        }
        return topicList;
    }

    public static void assertNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("this method should not run on ui thread");
        }
    }

    public final Callable<List<JXItemViewModel>> createLoadTask(final PageModel pageModel) {
        // The check runs when the task is created, on the calling thread, not when the task is
        // called.
        assertNotMainThread();
        return new Callable<List<JXItemViewModel>>() {
            @Override
            public List<JXItemViewModel> call() throws Exception {
                return requestPage(TopicListLoader.this, pageModel);
            }
        };
    }

    public final List<JXItemViewModel> loadFirstPage(PageModel pageModel) throws RequestException {
        JXFirstPageResponse indexResponse = (JXFirstPageResponse) new ChoicenessIndexRequest()
                .setCursor(pageModel.getCursor())
                .build()
                .execute();
        if (indexResponse != null && indexResponse.getData() != null) {
            List<JXItemViewModel> retList = new ArrayList<>();
            JXConfigData configData = indexResponse.getConfigData();

            if (configData != null) {
                // 1. 文章推荐标签
                if (configData.getEntryIcon() != null) {
                    JXItemViewModel viewModel = TopicItemConverter.convertTag(configData.getEntryIcon());
                    if (viewModel != null) {
                        retList.add(viewModel);
                    }
                }
                // 2. 用户日报
                if (configData.getEntryIcon() != null && (!CollectionUtils.isEmpty(configData.getEntryIcon().getAskReportList()) || configData.getEntryIcon().getTip() != null)) {
                    if (configData.getEntryIcon().getAskReportList() != null) {
                        Collections.shuffle(configData.getEntryIcon().getAskReportList());
                    }
                    JXRewardReportViewModel viewModel = new JXRewardReportViewModel(configData.getEntryIcon().getAskReportList(), configData.getEntryIcon().getTip());
                    retList.add(viewModel);
                }

                // 3.拿到Boards
                List<JXBoardData> boards = configData.getBoards();
                // Boards are replaced only when the response lists them. This happens before the
                // topics below are handled, so the first page already gets its boards.
                if (boards != null) {
                    boardItems = TopicItemConverter.convertBoards(boards);
                }
            }

            JXTopicListData topicListData = indexResponse.getTopicListData();
            if (topicListData != null) {
                // 4.统计数据
                StatisticsParams statParam = new StatisticsParams("精选Tab页-信息流-点击");
                List<JXItemViewModel> topicList = TopicItemConverter.convertTopicList(topicListData, statParam);
                // 4.插入拿到Boards 插入话题列表中
                if (topicList != null) {
                    insertBoardItems(topicList);
                    retList.addAll(topicList);
                }

                trackItemCount(topicListData);
            }
            return retList;
        }
        return null;
    }

    @Override
    public void resetCursor() {
        super.resetCursor();
        itemOffset = 0;
        if (boardItems != null){
            boardItems.clear();
            boardItems = null;
        }
    }


    public final List<JXItemViewModel> loadWithHeadAd(PageModel pageModel) {
        ResultCollector resultCollector = new ResultCollector();
        FutureChain futureChain = new FutureChain(resultCollector);
        // The head ad task is added only for a first page while the network is available.
        if (pageModel.getCursor() == null) {
            if (NetworkUtils.isNetworkAvailable()) {
                futureChain.addTask(createHeadAdTask());
            }
        }

        futureChain.addTask(createLoadTask(pageModel));
        futureChain.deliverResults();
        return resultCollector.getItems();
    }

    public static class ResultCollector implements FutureChain.ResultCallback {
        public List<JXItemViewModel> items = new ArrayList<JXItemViewModel>();

        @Override
        public void onResult(Object o) {
            // A single view model is added as it is. A list is added only when it is non-empty and
            // its first element is a view model. A null result, such as a missing ad, matches
            // neither and is ignored.
            if (o instanceof JXItemViewModel) {
                items.add((JXItemViewModel) o);
            } else if (o instanceof List) {
                final List itemList = (List) o;
                if (CollectionUtils.isNotEmpty(itemList) && itemList.get(0) instanceof JXItemViewModel) {
                    items.addAll(itemList);
                }
            }
        }

        public List<JXItemViewModel> getItems() {
            // Returns the whole list, head ad included, once any item is not a head ad. An empty
            // list, or one holding only head ads, gives null. For [ad] the result is null; for
            // [ad, topic] it is both items.
            if (items != null && items.size() > 0) {
                for (JXItemViewModel itemViewModel : items) {
                    if (itemViewModel instanceof JXHeadAdViewModel) {
                        continue;
                    }
                    return items;
                }
            }
            return null;
        }
    }

    public static Callable<JXItemViewModel> createHeadAdTask() {
        return new Callable<JXItemViewModel>() {
            @Override
            public JXItemViewModel call() throws Exception {
                Ad feedAd = AdHelper.getFeedAd();
                if (feedAd != null) {
                    return new JXHeadAdViewModel(feedAd);
                }
                return null;
            }
        };
    }

    public static List requestPage(TopicListLoader topicListLoader, PageModel pageModel) throws RequestException {
        return topicListLoader.loadFirstPage(pageModel);
    }

}
