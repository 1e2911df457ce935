package cn.callalin.android.feedback.lib.feedbackpost.model;

import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for a feedback post, up to the most that may be picked.
 */
public class PhotoGridModel implements BaseModel {
    private List<PhotoItemModel> photoItemModelList = new ArrayList<>();
    private int maxSelectCount;

    public List<PhotoItemModel> getPhotoItemModelList() {
        return photoItemModelList;
    }

    public void setPhotoItemModelList(List<PhotoItemModel> photoItemModelList) {
        this.photoItemModelList = photoItemModelList;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }
}
