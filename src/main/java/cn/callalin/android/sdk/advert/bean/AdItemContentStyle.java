package cn.callalin.android.sdk.advert.bean;

import java.io.Serializable;

/**
 * How the ad server asks a text ad item to look: its background and text colours ("#RRGGBB"
 * texts) and its font size.
 */
public class AdItemContentStyle implements Serializable {

    private String backgroundColor;
    private String color;
    private double fontSize;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public double getFontSize() {
        return fontSize;
    }

    public void setFontSize(double fontSize) {
        this.fontSize = fontSize;
    }
}
