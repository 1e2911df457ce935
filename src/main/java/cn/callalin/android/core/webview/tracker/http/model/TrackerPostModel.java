package cn.callalin.android.core.webview.tracker.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * The tracks of one upload.
 */
public class TrackerPostModel implements Serializable {
    private List<Track> data;

    public List<Track> getData() {
        return data;
    }

    public void setData(List<Track> data) {
        this.data = data;
    }
}
