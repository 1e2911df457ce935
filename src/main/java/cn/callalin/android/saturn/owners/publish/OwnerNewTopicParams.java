package cn.callalin.android.saturn.owners.publish;

public class OwnerNewTopicParams implements java.io.Serializable {
    public Object images;
    public String successAction;
    public int topicType;
    public long tagId;
    public Object quoteDataEntity;
    public Object deleteDraft;
    public Object tags;
    public String title;
    public String extra;
    public Object redirect;
    public boolean fromParallel;
    public java.util.List askUserList;
    public String activityTitle;
    public Object RedirectLocation;
    public Object titleEditable;
    public String titleHint;
    public String contentHint;
    public Object contentEditable;
    public String content;

    public Object copy(cn.callalin.android.saturn.owners.publish.OwnerNewTopicParams arg0) {
        return null;
    }

    public boolean isFromParallel() {
        return fromParallel;
    }

    public Object convert(cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams arg0) {
        return null;
    }

    public Object renderParams() {
        return null;
    }

    public static class RedirectLocation implements java.io.Serializable {
    }

    public static class Builder implements java.io.Serializable {
    }
}
