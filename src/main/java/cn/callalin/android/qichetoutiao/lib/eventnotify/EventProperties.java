package cn.callalin.android.qichetoutiao.lib.eventnotify;

import java.io.Serializable;

/**
 * The properties recorded with an event: the page it happened on and what it was about.
 */
public class EventProperties implements Serializable {

    public PropertiesPage page;
    public PropertiesEvent event;

    public static class PropertiesPage implements Serializable {
        public String name;
        public String section;
        public long articleId;
        public Integer articleType;
        public String seriesIds;
    }

    public static class PropertiesEvent implements Serializable {
        public long seriesId;
    }
}
