package cn.callalin.android.sdk.advert.bean;

import java.io.Serializable;

/**
 * The action button of an ad item: its text.
 */
public class AdItemContentAction implements Serializable {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
