package cn.callalin.android.sdk.priv.item.h5.data;

import cn.callalin.android.sdk.advert.bean.RedDot;

/**
 * The red dot of an ad item as a web page gets it: its text and interval, and its status (whether
 * it shows now), worked out on the app's side.
 */
public class H5RedDotJsonData extends RedDot {

    private boolean status;

    public H5RedDotJsonData(boolean status, long intervalSecond, String text) {
        this.status = status;
        setIntervalSecond(intervalSecond);
        setText(text);
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
