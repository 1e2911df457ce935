package cn.callalin.android.sdk.advert.bean;

import java.io.Serializable;

/**
 * The action button of an ad item: its text, and the type of what a click does with it.
 */
public class AdItemContentAction implements Serializable {

    private String text;
    private String type;
    private String dplUrl;

    /** The deep link the action opens in another app, if any. */
    public String getDplUrl() {
        return dplUrl;
    }

    public void setDplUrl(String dplUrl) {
        this.dplUrl = dplUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
