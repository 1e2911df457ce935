package cn.callalin.android.sdk.advert.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What an ad item shows: title, label, image, icon, more images, media, the action, and for
 * third-party items their key, type and parameters.
 */
public class AdItemContent implements Serializable, Cloneable {

    private String title;
    private String subTitle;
    private String label;
    private String image;
    private String icon;
    private List<AdItemImages> images = new ArrayList<>();
    private AdItemMedia media;
    private AdItemContentAction action;
    private String key;
    private String type;
    private AdItemContentParams params;
    private List<String> denyWord;
    private AdItemContentStyle style;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<AdItemImages> getImages() {
        return images;
    }

    public void setImages(List<AdItemImages> images) {
        this.images = images != null ? images : new ArrayList<>();
    }

    public AdItemMedia getMedia() {
        return media;
    }

    public void setMedia(AdItemMedia media) {
        this.media = media;
    }

    public AdItemContentAction getAction() {
        return action;
    }

    public void setAction(AdItemContentAction action) {
        this.action = action;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AdItemContentParams getParams() {
        return params;
    }

    public void setParams(AdItemContentParams params) {
        this.params = params;
    }

    public List<String> getDenyWord() {
        return denyWord;
    }

    public void setDenyWord(List<String> denyWord) {
        this.denyWord = denyWord;
    }

    public AdItemContentStyle getStyle() {
        return style;
    }

    public void setStyle(AdItemContentStyle style) {
        this.style = style;
    }

    /** A copy with its own list of image copies. */
    @Override
    public AdItemContent clone() {
        try {
            AdItemContent copy = (AdItemContent) super.clone();
            if (images != null) {
                copy.images = new ArrayList<>();
                for (AdItemImages image : images) {
                    copy.images.add(image != null ? image.clone() : null);
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
