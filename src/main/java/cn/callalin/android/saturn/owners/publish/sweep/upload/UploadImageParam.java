package cn.callalin.android.saturn.owners.publish.sweep.upload;

import java.io.Serializable;

/**
 * A draft picture already on the server, as it is attached to the draft: its address and its
 * size in pixels.
 */
public class UploadImageParam implements Serializable {
    public String url;
    public int width;
    public int height;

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
