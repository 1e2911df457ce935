package cn.callalin.android.qichetoutiao.lib.entity;

import cn.callalin.android.core.db.IdEntity;

import java.io.Serializable;

/**
 * An article's detail (t_article), as the detail api returns it.
 */
public class ArticleEntity extends IdEntity implements Serializable {

    private long articleId;
    private long categoryId;
    private String title;
    private String content;
    private String summary;
    private String images;
    private String thumbnails;
    private String tags;
    private String shareLink;
    private String sourceUrl;
    private boolean showSourceUrl;
    private String authorMcId;
    private String commentary;
    private String carSerials;
    private String recommendSerials;
    private String relatedSerials;
    private long mainSerials;
    private String dealerInfo;
    private String downloadInfo;
    private String footAds;
    private String mediaContent;
    private String recommendChannel;
    private String tordaRiaProfile;
    private String tordaRiaAvatar;
    private Long tordaRiaId;
    private String votes;
    private Integer type;
    private int lockType;
    private Integer commentCount;
    private Integer upCount;
    private Integer downCount;
    private Integer hitCount;
    private long publishTime;
    private long updateTime;
    public String footJsonString;
    public String headerJsonString;
    public transient ArticleDetailFooterEntity footerEntity;
    public transient ArticleDetailHeaderEntity header;
    public transient ArticleChannelEntity channelEntity;
    public transient Integer firstPosition;
    public transient Integer scrollY;

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setShowSourceUrl(boolean showSourceUrl) {
        this.showSourceUrl = showSourceUrl;
    }

    public String getAuthorMcId() {
        return authorMcId;
    }

    public void setAuthorMcId(String authorMcId) {
        this.authorMcId = authorMcId;
    }

    public String getCommentary() {
        return commentary;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public String getCarSerials() {
        return carSerials;
    }

    public void setCarSerials(String carSerials) {
        this.carSerials = carSerials;
    }

    public String getRecommendSerials() {
        return recommendSerials;
    }

    public void setRecommendSerials(String recommendSerials) {
        this.recommendSerials = recommendSerials;
    }

    public String getRelatedSerials() {
        return relatedSerials;
    }

    public void setRelatedSerials(String relatedSerials) {
        this.relatedSerials = relatedSerials;
    }

    public long getMainSerials() {
        return mainSerials;
    }

    public void setMainSerials(long mainSerials) {
        this.mainSerials = mainSerials;
    }

    public String getDealerInfo() {
        return dealerInfo;
    }

    public void setDealerInfo(String dealerInfo) {
        this.dealerInfo = dealerInfo;
    }

    public String getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(String downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public String getFootAds() {
        return footAds;
    }

    public void setFootAds(String footAds) {
        this.footAds = footAds;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public String getRecommendChannel() {
        return recommendChannel;
    }

    public void setRecommendChannel(String recommendChannel) {
        this.recommendChannel = recommendChannel;
    }

    public String getTordaRiaProfile() {
        return tordaRiaProfile;
    }

    public void setTordaRiaProfile(String tordaRiaProfile) {
        this.tordaRiaProfile = tordaRiaProfile;
    }

    public String getTordaRiaAvatar() {
        return tordaRiaAvatar;
    }

    public void setTordaRiaAvatar(String tordaRiaAvatar) {
        this.tordaRiaAvatar = tordaRiaAvatar;
    }

    public Long getTordaRiaId() {
        return tordaRiaId;
    }

    public void setTordaRiaId(Long tordaRiaId) {
        this.tordaRiaId = tordaRiaId;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getUpCount() {
        return upCount;
    }

    public void setUpCount(Integer upCount) {
        this.upCount = upCount;
    }

    public Integer getDownCount() {
        return downCount;
    }

    public void setDownCount(Integer downCount) {
        this.downCount = downCount;
    }

    public Integer getHitCount() {
        return hitCount;
    }

    public void setHitCount(Integer hitCount) {
        this.hitCount = hitCount;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean getShowSourceUrl() {
        return showSourceUrl;
    }
}
