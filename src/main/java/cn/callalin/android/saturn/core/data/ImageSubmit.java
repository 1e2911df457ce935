package cn.callalin.android.saturn.core.data;

import java.io.Serializable;

/**
 * An uploaded picture as a publish form sends it: its address and its size in pixels.
 */
public class ImageSubmit implements Serializable {
    public String url;
    public int width;
    public int height;

    public ImageSubmit() {
    }

    public ImageSubmit(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
