package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class HotListLearnKnowledgeItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String title;
    public Object bestAnswer;
    public int answerCount;
    public java.util.List images;
    public long topicId;

    public String getTitle() {
        return title;
    }

    public Object getBestAnswer() {
        return bestAnswer;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public java.util.List getImages() {
        return images;
    }

    public long getTopicId() {
        return topicId;
    }
}
