package cn.selnotia.app.android.main.model;

import java.io.Serializable;

/**
 * One advert of the banner or the popup window, as the config api lists it. startTime and endTime
 * are epoch milliseconds; a higher priority is shown first.
 */
public class AdvertData implements Serializable {
    public long id;
    public int priority;
    public long startTime;
    public long endTime;
    public Image image;
    public String actionUrl;

    public static class Image implements Serializable {
        public String url;
        public int width;
        public int height;
    }
}
