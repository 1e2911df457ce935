package cn.callalin.android.saturn.core.api.data.detail;

/**
 * A card shown with a topic on its page: its image, its title and the link it opens.
 */
public class TopicDetailBundlingData implements java.io.Serializable {
    public String imageUrl;
    public String title;
    public String actionLink;
}
