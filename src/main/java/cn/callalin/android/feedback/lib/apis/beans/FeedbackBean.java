package cn.callalin.android.feedback.lib.apis.beans;

import cn.callalin.android.feedback.lib.feedbackdetail.model.ReplyBean;
import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.util.List;

/**
 * One of the user's feedbacks in the feedback list, with its replies.
 */
public class FeedbackBean implements BaseModel {
    private long id;
    private long dataId;
    private String content;
    private String contact;
    private String category;
    private long createTime;
    private boolean adminReplyStatus;
    private boolean last;
    private List<ReplyBean> replyList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Whether the last reply came from the service side.
     */
    public boolean isAdminReplyStatus() {
        return adminReplyStatus;
    }

    public void setAdminReplyStatus(boolean adminReplyStatus) {
        this.adminReplyStatus = adminReplyStatus;
    }

    /**
     * Whether this is the last item of the list.
     */
    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public List<ReplyBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyBean> replyList) {
        this.replyList = replyList;
    }
}
