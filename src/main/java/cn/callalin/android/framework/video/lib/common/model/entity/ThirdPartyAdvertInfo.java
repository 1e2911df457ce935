package cn.callalin.android.framework.video.lib.common.model.entity;

/**
 * The reward video ad of a third party, and how often a day it may show.
 */
public class ThirdPartyAdvertInfo {

    private String advertId;
    private int timesPerDay;

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public int getTimesPerDay() {
        return timesPerDay;
    }

    public void setTimesPerDay(int timesPerDay) {
        this.timesPerDay = timesPerDay;
    }
}
