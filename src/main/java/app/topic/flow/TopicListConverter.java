package app.topic.flow;

import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import java.util.List;

/**
 * Turns a page of topics into the rows of a topic list, as TagLabelHelper builds them.
 */
public class TopicListConverter {

    public static List<TopicItemViewModel> convert(List<? extends TopicListJsonData> topics, PageLocation pageLocation,
                                                   long tagId, boolean showRemoveFavor, long zoneId) {
        return TagLabelHelper.buildTopicItems(topics, pageLocation, tagId, showRemoveFavor, zoneId);
    }
}
