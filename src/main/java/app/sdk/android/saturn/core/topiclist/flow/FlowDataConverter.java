package app.sdk.android.saturn.core.topiclist.flow;

import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListLearnKnowledgeItemModel;
import cn.callalin.android.saturn.sdk.model.ImageData;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the driving-knowledge questions of the hot list into their cards: the question, its best
 * answer, the number of answers, its pictures and the topic to open.
 */
public class FlowDataConverter {

    public static List<HotListLearnKnowledgeItemModel> convert(List<TopicListJsonData> topics) {
        List<HotListLearnKnowledgeItemModel> items = new ArrayList<>();
        if (topics == null) {
            return items;
        }
        for (TopicListJsonData topic : topics) {
            HotListLearnKnowledgeItemModel item = new HotListLearnKnowledgeItemModel();
            item.title = topic.getTitle();
            item.topicId = topic.getTopicId();
            item.answerCount = topic.getCommentCount();
            TopicAskExtraJsonData extra = TopicAskExtraJsonData.from(topic.getExtraData());
            CommentListJsonData bestAnswer = extra == null ? null : extra.getBestAnswer();
            item.bestAnswer = bestAnswer == null ? null : bestAnswer.getContent();
            List<String> images = new ArrayList<>();
            if (topic.getImageList() != null) {
                // A card shows the list (thumbnail) picture of each image.
                for (ImageData image : topic.getImageList()) {
                    if (image != null && image.getList() != null) {
                        images.add(image.getList().getUrl());
                    }
                }
            }
            item.images = images;
            items.add(item);
        }
        return items;
    }
}
