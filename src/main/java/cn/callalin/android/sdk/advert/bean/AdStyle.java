package cn.callalin.android.sdk.advert.bean;

import java.io.Serializable;

/**
 * How the ad server asks an ad of several items to move between them: its slide type ("scroll"
 * slides them side by side).
 */
public class AdStyle implements Serializable {

    private String slideType;

    public String getSlideType() {
        return slideType;
    }

    public void setSlideType(String slideType) {
        this.slideType = slideType;
    }
}
