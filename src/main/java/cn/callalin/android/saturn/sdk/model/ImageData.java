package cn.callalin.android.saturn.sdk.model;

import java.io.Serializable;

/**
 * One picture of a topic or comment: its list (thumbnail) image and its detail (full size) image.
 */
public class ImageData implements Serializable {
    public ImageListJsonData list;
    public ImageListJsonData detail;

    public ImageData() {
    }

    /**
     * A picture known by one address, which serves as both its list and its detail image.
     */
    public ImageData(String url) {
        list = new ImageListJsonData();
        list.setUrl(url);
        detail = new ImageListJsonData();
        detail.setUrl(url);
    }

    /**
     * A picture known by one image, which serves as both its list and its detail image.
     */
    public ImageData(ImageListJsonData image) {
        list = image;
        detail = image;
    }

    public ImageListJsonData getList() {
        return list;
    }

    public void setList(ImageListJsonData list) {
        this.list = list;
    }

    public ImageListJsonData getDetail() {
        return detail;
    }

    public void setDetail(ImageListJsonData detail) {
        this.detail = detail;
    }
}
