package cn.callalin.android.feedback.lib.feedbackdetail.model;

import cn.callalin.android.feedback.lib.feedbackpost.model.PhotoItemModel;

import java.util.List;

/**
 * One reply in a feedback conversation; a reply without a nickname is the user's own.
 */
public class ReplyBean {
    private String nickname;
    private String content;
    private long createTime;
    private List<PhotoItemModel> imageList;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<PhotoItemModel> getImageList() {
        return imageList;
    }

    public void setImageList(List<PhotoItemModel> imageList) {
        this.imageList = imageList;
    }
}
