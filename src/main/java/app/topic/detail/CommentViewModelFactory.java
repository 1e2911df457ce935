package app.topic.detail;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailDataService;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAskCommentViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseCommentViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonCommentViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds the row models of comments: an answer row when the topic is a question, otherwise a plain
 * comment row. The rows carry the caller's tag, so a list can tell its groups of rows apart.
 */
public final class CommentViewModelFactory {

    /**
     * @param answerCounter counts the answer rows built so far; only the first answer shows the
     *                      answers' title. May be null.
     */
    public static TopicDetailCommonCommentViewModel createCommonModel(CommentListJsonData comment, TopicDetailJsonData topic,
                                                                      Object tag, long tagId, AtomicInteger answerCounter,
                                                                      long zoneId) {
        TopicDetailCommonCommentViewModel model;
        if (topic != null && topic.getTopicType() == TopicDetailDataService.TOPIC_TYPE_ASK) {
            TopicDetailAskCommentViewModel askModel = new TopicDetailAskCommentViewModel(comment, topic, tagId, zoneId);
            askModel.setShowTitle(answerCounter != null && answerCounter.getAndIncrement() == 0);
            model = askModel;
        } else {
            model = new TopicDetailCommonCommentViewModel(comment, topic, tagId, zoneId);
        }
        model.tag = tag;
        return model;
    }

    public static TopicDetailCommonCommentViewModel create(CommentListJsonData comment, TopicDetailJsonData topic,
                                                           Object tag, long tagId, AtomicInteger answerCounter,
                                                           long zoneId) {
        return createCommonModel(comment, topic, tag, tagId, answerCounter, zoneId);
    }

    public static TopicDetailBaseCommentViewModel createBaseModel(CommentListJsonData comment, TopicDetailJsonData topic,
                                                                  long tagId, long zoneId) {
        return createCommonModel(comment, topic, null, tagId, null, zoneId);
    }

    /**
     * One plain row per comment, in the list's order, each carrying the tag.
     */
    public static List<TopicDetailCommonCommentViewModel> createModels(List<CommentListJsonData> comments, Object tag,
                                                                      long zoneId) {
        List<TopicDetailCommonCommentViewModel> models = new ArrayList<>();
        AtomicInteger answerCounter = new AtomicInteger();
        for (CommentListJsonData comment : comments) {
            models.add(createCommonModel(comment, null, tag, 0, answerCounter, zoneId));
        }
        return models;
    }
}
