/*
 * Turns a list of tag groups into topic list items in the same order, one AskTagGroupItemModel per
 * group, built from the group's name and its tags.
 */
package app.topic.flow;

import app.core.util.CollectionUtils;

import cn.callalin.android.saturn.core.api.data.tag.GroupTagListJsonData;
import cn.callalin.android.saturn.core.topiclist.mvp.model.AskTagGroupItemModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.ArrayList;
import java.util.List;

public final class AskTagGroupConverter {

    public static List<TopicItemViewModel> convertGroups(List<GroupTagListJsonData> groupList) {
        if (CollectionUtils.isEmpty(groupList)) {
            // An empty input gives null, not an empty list, so callers must check for null.
            return null;
        }
        List<TopicItemViewModel> result = new ArrayList<>();
        for (GroupTagListJsonData group : groupList) {
            result.add(new AskTagGroupItemModel(group.getGroupName(), group.getTags()));
        }
        return result;
    }
}
