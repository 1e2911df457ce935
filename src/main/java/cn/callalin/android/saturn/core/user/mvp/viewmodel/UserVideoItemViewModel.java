package cn.callalin.android.saturn.core.user.mvp.viewmodel;

public class UserVideoItemViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public java.util.List<cn.callalin.android.framework.video.lib.common.model.entity.Video> videos;

    public UserVideoItemViewModel() {
    }

    public UserVideoItemViewModel(java.util.List<cn.callalin.android.framework.video.lib.common.model.entity.Video> videos) {
        this.videos = videos;
    }

    /** The videos of the row. */
    public java.util.List<cn.callalin.android.framework.video.lib.common.model.entity.Video> getItemList() {
        return videos;
    }
}
