package cn.callalin.android.qichetoutiao.lib.entity;

import java.util.List;

/**
 * A subject page: its name, text, banner pictures and its topics, each a list of articles.
 */
public class AllTopicsEntity {

    public String subjectName;
    public String subjectDescription;
    public String subjectBannerUrl;
    public long programId;
    public int showTopicLabel;
    public List<Banner> banners;
    public List<OneTopicEntity> topics;

    /** Whether the topics show their names as labels (more than one topic and the server asks so). */
    public boolean showTopicLabel() {
        return showTopicLabel == 1;
    }

    public static class Banner {
        public String url;
        public String navProtocol;
    }
}
