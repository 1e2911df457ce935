package app.lib.core.saturn.base.topic.report;

import android.graphics.BitmapFactory;

import java.util.Objects;

/**
 * A picture attached to a report: the file on the device and, once prepare() has read it, its
 * size in pixels. Two infos of the same file are equal.
 */
public class ReportImageInfo {
    public String path;
    public int width;
    public int height;

    public ReportImageInfo(String path) {
        this.path = path;
    }

    /** Reads the picture's size from its file, without loading it (0 when it can't be read). */
    public void prepare() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReportImageInfo && Objects.equals(path, ((ReportImageInfo) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
