package cn.callalin.android.feedback.lib.feedbackdetail.model;

import cn.callalin.android.feedback.lib.feedbackpost.model.PhotoItemModel;

import java.util.List;

/**
 * The feedback a detail page shows: its text, state, time and photos.
 */
public class FeedbackDetailModel {
    private String content;
    private int status;
    private long createTime;
    private List<PhotoItemModel> imageList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
