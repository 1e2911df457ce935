package app.common.lib.toutiao.main.util;

import app.common.CategoryUtils;
import app.saturn.navigation.SaturnRouter;

import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;

/**
 * Opens the community's questions and their tags from the news pages.
 */
public class QuestionNavigator {

    /**
     * Opens a question, which is a community topic, by its id.
     */
    public static void openQuestion(String questionId) {
        long topicId = CategoryUtils.parseLong(questionId);
        if (topicId <= 0) {
            return;
        }
        SaturnRouter.openTopicDetail(new TopicDetailParams(topicId, 0));
    }

    /**
     * Opens the page of a question's tag. The tag is found by its id; the club it belongs to and
     * its name only describe it.
     */
    public static void openTag(String clubId, String tagId, String tagName) {
        long id = CategoryUtils.parseLong(tagId);
        if (id <= 0) {
            return;
        }
        SaturnRouter.openTagDetail(id);
    }
}
