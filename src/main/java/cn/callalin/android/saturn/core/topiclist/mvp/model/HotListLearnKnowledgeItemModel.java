package cn.callalin.android.saturn.core.topiclist.mvp.model;

import java.util.List;

/**
 * One question of the learning knowledge section: its title, the best answer's text (null when
 * there is none), how many answered, its picture urls and the topic it opens.
 */
public class HotListLearnKnowledgeItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String title;
    public String bestAnswer;
    public int answerCount;
    public List<String> images;
    public long topicId;

    public String getTitle() {
        return title;
    }

    public String getBestAnswer() {
        return bestAnswer;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public List<String> getImages() {
        return images;
    }

    public long getTopicId() {
        return topicId;
    }
}
