package cn.callalin.android.feedback.lib.feedbackdetail.model;

import cn.callalin.android.feedback.lib.feedbackpost.model.PhotoItemModel;
import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * One row of a feedback detail page; its type says which: 0 the feedback itself, 1 a photo,
 * 2 a reply, 3 the divider before the replies.
 */
public class FeedbackDetailContentModel implements BaseModel {
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_REPLY = 2;
    public static final int TYPE_DIVIDER = 3;

    private final int type;
    private String content;
    private int state;
    private long createTime;
    private ReplyBean replyBean;
    private PhotoItemModel photoItemModel;

    public FeedbackDetailContentModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public ReplyBean getReplyBean() {
        return replyBean;
    }

    public void setReplyBean(ReplyBean replyBean) {
        this.replyBean = replyBean;
    }

    public PhotoItemModel getPhotoItemModel() {
        return photoItemModel;
    }

    public void setPhotoItemModel(PhotoItemModel photoItemModel) {
        this.photoItemModel = photoItemModel;
    }
}
