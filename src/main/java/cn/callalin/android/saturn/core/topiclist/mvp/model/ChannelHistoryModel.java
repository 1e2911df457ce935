package cn.callalin.android.saturn.core.topiclist.mvp.model;

/**
 * A channel (tag) the user opened: its name and its tag id.
 */
public class ChannelHistoryModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String name;
    public long id;
}
