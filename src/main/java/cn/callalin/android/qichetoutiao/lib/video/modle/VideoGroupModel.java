package cn.callalin.android.qichetoutiao.lib.video.modle;

import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * A media account's group of downloaded videos: the account's name and picture and how many.
 */
public class VideoGroupModel implements BaseModel {

    private String tordaRiaName;
    private String tordaRiaImageUrl;
    private String videoCount;

    public String getTordaRiaName() {
        return tordaRiaName;
    }

    public void setTordaRiaName(String tordaRiaName) {
        this.tordaRiaName = tordaRiaName;
    }

    public String getTordaRiaImageUrl() {
        return tordaRiaImageUrl;
    }

    public void setTordaRiaImageUrl(String tordaRiaImageUrl) {
        this.tordaRiaImageUrl = tordaRiaImageUrl;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }
}
