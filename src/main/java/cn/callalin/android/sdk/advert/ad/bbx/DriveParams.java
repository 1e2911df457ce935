package cn.callalin.android.sdk.advert.ad.bbx;

import java.io.Serializable;

/**
 * What the drive page opens with: its title. Sent to the page as an intent extra.
 */
public class DriveParams implements Serializable {

    private String title;

    public DriveParams() {
    }

    public DriveParams(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
