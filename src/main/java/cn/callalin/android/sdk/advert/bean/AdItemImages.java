package cn.callalin.android.sdk.advert.bean;

import java.io.Serializable;

/**
 * One image of an ad item: its url and size as the ad server sends them.
 */
public class AdItemImages implements Serializable, Cloneable {

    private String image;
    private int width;
    private int height;

    public AdItemImages() {
    }

    public AdItemImages(String image) {
        this.image = image;
    }

    /**
     * The middle argument is a kind of placeholder marker the callers pass; it sets no size.
     */
    public AdItemImages(String image, int ignored, Object extra) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** True when the image has a url and the server gave its size. */
    public boolean isValid() {
        return image != null && image.length() > 0 && width > 0 && height > 0;
    }

    /**
     * Drops the url, so the image is no longer loaded for this entry.
     */
    public void release() {
        image = null;
    }

    @Override
    public AdItemImages clone() {
        try {
            return (AdItemImages) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
