package cn.callalin.android.qichetoutiao.lib.api.data;

/**
 * An article of a list as the server sends it: what it shows (content) and what a tap does (action).
 */
public class RemoteArticleListEntity {

    public long articleId;
    public More navProtocol;
    public Content content;
    public Action action;

    public static class Content {
        public String title;
        public String author;
        public String thumbnails;
        public String profileImages;
        public String coverImage;
        public String source;
        public String shareLink;
        public Integer recommendHot;
        public Integer upCount;
        public Integer downCount;
        public Integer commentCount;
        public Integer hitCount;
        public Long publishTime;
        public int displayType;
        public int profileDisplayType;
        public Integer status;
        public Integer sourceType;
        public Integer lockType;
        public TordaRiaDownloadInfo downloadInfo;
    }

    public static class Action {
        public String type;
        public String content;
        public int innerDataType;
        public String labelTitle;
        public Integer labelType;
        public long duration;
        public String audioUrl;
        public boolean tagNew;
        public String nickName;
        public String cityName;
        public String summary;
        public String urlL;
        public String urlM;
        public String urlS;
        public String avatar;
        public Long tordaRiaId;
        public String sourceUrl;
        public int jumpType;
        public String navProtocol;
        public Object binding;
    }
}
