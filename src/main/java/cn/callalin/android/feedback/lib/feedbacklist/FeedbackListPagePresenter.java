package cn.callalin.android.feedback.lib.feedbacklist;

import java.io.Serializable;

/**
 * Which conversation the feedback list opens at: the feedback and reply ids, with the app and
 * business data they belong to. Handed to FeedbackListActivity as its "presenter" extra.
 */
public class FeedbackListPagePresenter implements Serializable {
    private String application;
    private long dataId;
    private long feedbackId;
    private long replyId;
    private String otherInfo;

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public long getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(long feedbackId) {
        this.feedbackId = feedbackId;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }
}
