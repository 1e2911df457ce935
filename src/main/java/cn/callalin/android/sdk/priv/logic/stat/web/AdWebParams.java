package cn.callalin.android.sdk.priv.logic.stat.web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.sdk.advert.bean.AdItemOutsideStatistics;

/**
 * What a web page opened from an ad item knows of that item: its space and item ids and its
 * outside statistics, so downloads and actions on the page are reported for it.
 */
public class AdWebParams implements Serializable {

    private long spaceId;
    private long adItemId;
    private List<AdItemOutsideStatistics> outsides = new ArrayList<>();

    public AdWebParams() {
    }

    public AdWebParams(long spaceId, long adItemId, List<AdItemOutsideStatistics> outsides) {
        this.spaceId = spaceId;
        this.adItemId = adItemId;
        setOutsides(outsides);
    }

    public long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    public long getAdItemId() {
        return adItemId;
    }

    public void setAdItemId(long adItemId) {
        this.adItemId = adItemId;
    }

    public List<AdItemOutsideStatistics> getOutsides() {
        return outsides;
    }

    public void setOutsides(List<AdItemOutsideStatistics> outsides) {
        this.outsides = outsides != null ? outsides : new ArrayList<>();
    }
}
