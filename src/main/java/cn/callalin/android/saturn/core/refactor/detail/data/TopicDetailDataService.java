package cn.callalin.android.saturn.core.refactor.detail.data;

import app.core.util.ToastUtils;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.saturn.api.CommentApi;
import app.saturn.api.TopicApiClient;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.manager.UserNameModel;
import cn.callalin.android.saturn.core.model.AudioExtraModel;
import cn.callalin.android.saturn.core.model.AvatarModel;
import cn.callalin.android.saturn.core.model.VideoExtraModel;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.data.QuestionAppendData;
import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.core.refactor.detail.model.OwnerTopicDetailAskMediaViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.OwnerTopicDetailAskViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAskCommentViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAskMediaViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAskViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseCommentViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonCommentViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonMediaViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailImageModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailNoCommentViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.model.StoreEntryControlData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads a topic's detail page page by page: the first page is the topic and its first comments,
 * each later page the next comments. Comments are listed newest or oldest first (desc) and from
 * everyone or the author only; changing either starts the comments again.
 */
public class TopicDetailDataService {

    /**
     * The page that shows the rows.
     */
    public interface DataHandler {
        void refreshItem(int index, TopicDetailBaseViewModel model);

        void updateDataList();

        void updateDataList(List<TopicDetailBaseViewModel> dataList);

        void requestScrollTo(int position);

        void requestReload();

        List<TopicDetailBaseViewModel> getDataList();

        void showStoreEntryButton(StoreEntryControlData data);
    }

    /**
     * Told the topic's comment count when a page of comments arrives.
     */
    public interface CommentUpdateListener {
        void update(int commentCount);
    }

    /** A question: its comments are answers. */
    public static final int TOPIC_TYPE_ASK = 105;

    public final TopicDetailParams params;
    public DataHandler handler;
    public final List<CommentUpdateListener> commentUpdateListeners = new CopyOnWriteArrayList<>();
    public final List<Runnable> dataFetchedTasks = new ArrayList<>();
    public TopicDetailJsonData topicDetailJsonData;
    public boolean onlyAuthor;
    public boolean descComment;
    public String miscInnerText;
    public int commentRows;
    public int page;
    /** Where the next page of comments starts in the list; Integer.MAX_VALUE when none is left. */
    public int newTopicStartIndex;

    public TopicDetailDataService(TopicDetailParams params, DataHandler handler) {
        this.params = params;
        this.handler = handler;
    }

    public TopicDetailParams getDetailParams() {
        return params;
    }

    public TopicDetailJsonData getTopicDetailJsonData() {
        return topicDetailJsonData;
    }

    /**
     * One page of rows: on the first page (no cursor) the topic, then its comments (or a row
     * saying there are none). Sets the page model's next cursor and whether more is left.
     */
    public List<TopicDetailBaseViewModel> requestTopicDetailData(long zoneId, PageModel pageModel) throws Exception {
        List<TopicDetailBaseViewModel> rows = new ArrayList<>();
        boolean firstPage = pageModel.getCursor() == null || pageModel.getCursor().length() == 0;
        if (firstPage || topicDetailJsonData == null) {
            topicDetailJsonData = new TopicApiClient().getTopicDetail(params.getTagId(), params.getTopicId(), zoneId);
            page = 0;
            commentRows = 0;
            rows.add(createTopicRow(topicDetailJsonData, zoneId));
        }
        ValueHolder cursor = new ValueHolder();
        cursor.setValue(firstPage ? null : pageModel.getCursor());
        cursor.setCode(pageModel.getPageSize());
        FetchResponse<CommentListJsonData> response = new CommentApi().listComments(
                params.getTopicId(), params.getTagId(), descComment, onlyAuthor, zoneId, cursor);
        List<CommentListJsonData> comments = response == null ? null : response.getList();
        page++;
        if (comments != null) {
            for (CommentListJsonData comment : comments) {
                TopicDetailBaseCommentViewModel row = createCommentRow(comment, zoneId);
                row.setPage(page);
                rows.add(row);
                commentRows++;
            }
        }
        if (firstPage && commentRows == 0) {
            rows.add(new TopicDetailNoCommentViewModel(topicDetailJsonData));
        }
        boolean hasMore = response != null && response.isHasMore();
        pageModel.setNextPageCursor(response == null ? null : response.getCursor());
        pageModel.setHasMore(hasMore);
        newTopicStartIndex = hasMore ? (firstPage ? rows.size() : newTopicStartIndex + rows.size()) : Integer.MAX_VALUE;
        final int commentCount = topicDetailJsonData.getCommentCount();
        // the listeners show the count: on the main thread, while this page loads on its own
        ToastUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (CommentUpdateListener listener : commentUpdateListeners) {
                    listener.update(commentCount);
                }
            }
        });
        return rows;
    }

    /**
     * The topic row, as the model that its presenter (TopicDetailAdapter.createPresenter) reads: a
     * question's (the owners' one where the app groups its channels) or a topic's, with its
     * pictures, voice clip and video when it has them.
     */
    public TopicDetailCommonViewModel createTopicRow(TopicDetailJsonData topic, long zoneId) {
        TopicDetailImageModel images = null;
        if (topic.getImageList() != null && !topic.getImageList().isEmpty()) {
            images = new TopicDetailImageModel();
            images.data = topic;
            images.tagId = params.getTagId();
        }
        AudioExtraModel audio = AudioExtraModel.of(topic, params.getTagId(), true);
        VideoExtraModel video = VideoExtraModel.of(topic, params.getTagId(), true);
        boolean plain = images == null && audio == null && video == null;
        TopicDetailCommonViewModel row;
        if (topic.getTopicType() != TOPIC_TYPE_ASK) {
            row = plain ? new TopicDetailCommonViewModel(TopicItemViewModel.TopicItemType.ITEM_TOPIC_COMMON)
                    : new TopicDetailCommonMediaViewModel(images, audio, video);
        } else if (app.manager.SaturnManager.getInstance().isChannelGroupUse()) {
            row = plain ? new OwnerTopicDetailAskViewModel(TopicItemViewModel.TopicItemType.ITEM_TOPIC_ASK)
                    : new OwnerTopicDetailAskMediaViewModel(images, audio, video);
        } else {
            row = plain ? new TopicDetailAskViewModel(TopicItemViewModel.TopicItemType.ITEM_TOPIC_ASK)
                    : new TopicDetailAskMediaViewModel(images, audio, video);
        }
        UserSimpleJsonData author = topic.getAuthor();
        UserNameModel nameModel = new UserNameModel();
        if (author != null) {
            nameModel.setUserId(author.getUserId());
            nameModel.setName(author.getName());
            nameModel.setNameColor(author.getNameColor());
            nameModel.setLevel(author.getLevel());
            nameModel.setMedalCount(author.getMedalCount());
            nameModel.setMedalList(author.getMedalList());
            nameModel.setCarCertificateList(author.getCarCertificateList());
            nameModel.setBusinessIdentity(author.getBusinessIdentity());
        }
        nameModel.setTopicDetail(true);
        nameModel.setTagId(params.getTagId());
        List<CharSequence> appends = new ArrayList<>();
        if (topic.getAppendList() != null) {
            for (TopicDetailAppendJsonData append : topic.getAppendList()) {
                appends.add(append.getContent());
            }
        }
        // a question's own appends, in the order its presenters read them
        List<CharSequence> questionAppends = new ArrayList<>();
        TopicAskExtraJsonData ask = topic.getTopicType() == TOPIC_TYPE_ASK ? TopicAskExtraJsonData.from(topic.getExtraData()) : null;
        if (ask != null && ask.getQuestionAppendList() != null) {
            for (QuestionAppendData append : ask.getQuestionAppendList()) {
                questionAppends.add(append.getContent());
            }
        }
        row.topicData = topic;
        row.avatarModel = new AvatarModel(author, "帖子详情");
        row.userNameModel = nameModel;
        row.likeModel = topic.getZanList() == null || topic.getZanList().isEmpty() ? null : topic.getZanList().get(0);
        row.tagLabelList = new ArrayList<>();
        row.title = topic.getTitle();
        row.content = topic.getContent();
        // the label before the title: the topic's data names none
        row.parseLabel = "";
        row.parseContent = questionAppends;
        row.pageLocation = PageLocation.topicDetail;
        row.tagId = params.getTagId();
        row.topicAppends = appends;
        row.zoneId = zoneId;
        return row;
    }

    public TopicDetailBaseCommentViewModel createCommentRow(CommentListJsonData comment, long zoneId) {
        if (topicDetailJsonData.getTopicType() == TOPIC_TYPE_ASK) {
            return new TopicDetailAskCommentViewModel(comment, topicDetailJsonData, params.getTagId(), zoneId);
        }
        return new TopicDetailCommonCommentViewModel(comment, topicDetailJsonData, params.getTagId(), zoneId);
    }

    /**
     * Asks the host app's store hook whether the detail page shows its store entry, and shows it.
     */
    public void requestShowStoreButton() {
        SaturnConfig config = app.manager.SaturnManager.getInstance().getConfig();
        if (config == null || config.storeEntryProvider == null || handler == null) {
            return;
        }
        final StoreEntryControlData data = config.storeEntryProvider.fetchStoreEntry("帖子详情");
        if (data != null && data.isShowButton()) {
            ToastUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.showStoreEntryButton(data);
                    }
                }
            });
        }
    }

    public boolean hasComment() {
        return commentRows > 0;
    }

    public int getNewTopicStartIndex() {
        return newTopicStartIndex;
    }

    /**
     * The place of the first comment row in the list (the list's end when there is none).
     */
    public int getFirstCommentCount(List<TopicDetailBaseViewModel> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof TopicDetailBaseCommentViewModel || dataList.get(i) instanceof TopicDetailNoCommentViewModel) {
                return i;
            }
        }
        return dataList.size();
    }

    /**
     * Runs the tasks left for when the page's data has arrived.
     */
    public void executeDataFetchedPendingTask() {
        List<Runnable> tasks = new ArrayList<>(dataFetchedTasks);
        dataFetchedTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    public void addDataFetchedPendingTask(Runnable task) {
        dataFetchedTasks.add(task);
    }

    public void addCommentUpdateListener(CommentUpdateListener listener) {
        if (listener != null && !commentUpdateListeners.contains(listener)) {
            commentUpdateListeners.add(listener);
        }
    }

    public String getMiscInnerText() {
        return miscInnerText;
    }

    public void setMiscInnerText(String miscInnerText) {
        this.miscInnerText = miscInnerText;
    }

    public boolean isOnlyAuthor() {
        return onlyAuthor;
    }

    public void setOnlyAuthor(boolean onlyAuthor) {
        this.onlyAuthor = onlyAuthor;
        requestReload();
    }

    public boolean isDescComment() {
        return descComment;
    }

    public void setDescComment(boolean descComment) {
        this.descComment = descComment;
        requestReload();
    }

    private void requestReload() {
        if (handler != null) {
            handler.requestReload();
        }
    }

    /**
     * Puts the best answer (best answer type above 0) first among a question's answers, keeping the
     * others in their order.
     */
    public void reorderBest(List<TopicDetailBaseViewModel> items) {
        int first = -1;
        List<TopicDetailBaseViewModel> answers = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof TopicDetailAskCommentViewModel) {
                if (first < 0) {
                    first = i;
                }
                answers.add(items.get(i));
            }
        }
        if (first < 0) {
            return;
        }
        Collections.sort(answers, new Comparator<TopicDetailBaseViewModel>() {
            @Override
            public int compare(TopicDetailBaseViewModel a, TopicDetailBaseViewModel b) {
                boolean bestA = ((TopicDetailAskCommentViewModel) a).getCommentListJsonData().getBestAnswerType() > 0;
                boolean bestB = ((TopicDetailAskCommentViewModel) b).getCommentListJsonData().getBestAnswerType() > 0;
                return bestA == bestB ? 0 : (bestA ? -1 : 1);
            }
        });
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof TopicDetailAskCommentViewModel) {
                items.set(i, answers.get(index++));
            }
        }
        if (handler != null) {
            handler.updateDataList(items);
        }
    }

    /**
     * Asks the page that shows the rows to load them again.
     */
    public void reload() {
        if (handler != null) {
            handler.requestReload();
        }
    }

    /**
     * Forgets the loaded topic so that the next page is the first again.
     */
    public void reset() {
        topicDetailJsonData = null;
        commentRows = 0;
        page = 0;
        newTopicStartIndex = 0;
    }

    public void release() {
        handler = null;
        commentUpdateListeners.clear();
        dataFetchedTasks.clear();
    }
}
