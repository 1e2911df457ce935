package cn.callalin.android.qichetoutiao.lib.entity;

import app.search.list.ClickableItem;
import cn.callalin.android.core.db.IdEntity;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.qichetoutiao.lib.api.data.TordaRiaDownloadInfo;
import cn.callalin.android.qichetoutiao.lib.bind2.BindResource;
import cn.callalin.android.qichetoutiao.lib.mvp.model.TouTiaoBaseModel;
import cn.callalin.android.qichetoutiao.lib.news.fixed.entity.FixedPositionCard;
import cn.callalin.android.qichetoutiao.lib.news.fixed.entity.RecommendTordaria;
import cn.callalin.android.qichetoutiao.lib.search.entity.*;
import cn.callalin.android.qichetoutiao.lib.util.uploadmanager.BindUploadEntity;
import cn.callalin.android.video.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a news list: an article as the list shows it, with what the list, the ads and the
 * search modules attach to it.
 */
public class ArticleListEntity extends IdEntity implements TouTiaoBaseModel, Cloneable {

    private long articleId;
    private long categoryId;
    private String title;
    private String author;
    private String avatar;
    private String content;
    private String coverImage;
    private String thumbnails;
    private String profileImages;
    private int displayType;
    private int profileDisplayType;
    private Integer type;
    private int jumpType;
    private int innerDataType;
    private Integer commentCount;
    private Integer upCount;
    private Integer downCount;
    private Integer hitCount;
    private Integer recommendHot;
    private Integer labelType;
    private Integer lockType;
    private Integer sourceType;
    private String labelTitle;
    private Long publishTime;
    private Long updateTime;
    private long trueTime;
    private int sort;
    private Long duration;
    private String source;
    private String sourceUrl;
    private String shareLink;
    private Long tordaRiaId;
    private String urlL;
    private String urlM;
    private String urlS;
    private String audioUrl;
    private String downloadInfo;
    public int viewType;
    public String[] images;
    public String[] sourceUrls;
    public Integer status;
    public String summary;
    public String nickName;
    public String cityName;
    public String moreTitle;
    public String moreUrl;
    public String navProtocol;
    public boolean tagNew;
    public String timeToShow;
    public Object tag;
    public int position;
    public int positionInListView;
    public boolean isAd;
    public boolean isAdVideo;
    public boolean isInsert;
    public boolean isSelected;
    public boolean isSpreadApp;
    public boolean isZhiding;
    public boolean isRecommendFixd;
    public boolean isShowNoInteresting = true;
    public boolean showTopSpacing;
    public boolean showBottomSpacing;
    public boolean forceShowTopSpacing;
    public long cardId;
    public String headerName;
    public String headerMore;
    public String recommendType;
    public List<ArticleListEntity> dataList;
    public ArrayList<VideoEntity> videoData;
    public JokeEntity jokeEntity;
    public HomeHeaderEntity homeHeaderEntity;
    public FixedPositionCard fixedPositionCard;
    public RecommendTordaria recommendTordaria;
    public TordaRiaDownloadInfo tordaRiaDownloadInfo;
    public int bindAppId;
    public String bindKey;
    public String bindProduct;
    public String bindProtocol;
    public int bindValue;
    public App bindApp;
    public BindResource bindResource;
    public BindUploadEntity uploadEntity;
    public String keywords;
    public Object searchTag;
    public SearchModelHeaderEntity searchModelHeaderEntity;
    public ArticleListEntity baike;
    public SearchTopicItemEntity askEntity;
    public SearchTopicItemEntity saturnEntity;
    public SearchTopicEntity topicEntity;
    public List<SearchCarSelectionEntity> carSelectionList;
    public List<SearchCompeteBrandsEntity> searchCompeteBrandsEntities;
    public List<SearchCompeteSeriesEntity> searchCompeteSeriesEntities;
    public List<SearchHotSeriesEntity> searchHotSeriesEntities;
    public List<? extends ClickableItem> relativeList;
    public List<? extends ClickableItem> saturnTagList;
    public List<SearchTagEntity> tagEntityList;
    public SearchDeclineEntity declineEntity;
    public SearchGroupByEntity groupByEntity;
    public SearchOptimusEntity optimusEntity;
    public SearchParallelSeriesSummaryEntity searchParallelSeriesSummaryEntity;
    public SearchReputationEntity reputationEntity;
    public SearchSaleRankEntity saleRankEntity;
    public SearchSeriesImageEntity searchSeriesPicEntity;
    public SearchSeriesListEntity seriesListEntity;
    public SearchSeriesListItemEntity searchSeriesListEntity;
    public SearchSeriesSummaryEntity searchSeriesSummaryEntity;
    public SearchTordaRiaEntity searchTordaRiaEntity;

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getProfileImages() {
        return profileImages;
    }

    public void setProfileImages(String profileImages) {
        this.profileImages = profileImages;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getProfileDisplayType() {
        return profileDisplayType;
    }

    public void setProfileDisplayType(int profileDisplayType) {
        this.profileDisplayType = profileDisplayType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public int getInnerDataType() {
        return innerDataType;
    }

    public void setInnerDataType(int innerDataType) {
        this.innerDataType = innerDataType;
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

    public Integer getRecommendHot() {
        return recommendHot;
    }

    public void setRecommendHot(Integer recommendHot) {
        this.recommendHot = recommendHot;
    }

    public Integer getLabelType() {
        return labelType;
    }

    public void setLabelType(Integer labelType) {
        this.labelType = labelType;
    }

    public Integer getLockType() {
        return lockType;
    }

    public void setLockType(Integer lockType) {
        this.lockType = lockType;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public String getLabelTitle() {
        return labelTitle;
    }

    public void setLabelTitle(String labelTitle) {
        this.labelTitle = labelTitle;
    }

    public long getPublishTime() {
        return publishTime == null ? 0L : publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public long getUpdateTime() {
        return updateTime == null ? 0L : updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public long getTrueTime() {
        return trueTime;
    }

    public void setTrueTime(long trueTime) {
        this.trueTime = trueTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public Long getTordaRiaId() {
        return tordaRiaId;
    }

    public void setTordaRiaId(Long tordaRiaId) {
        this.tordaRiaId = tordaRiaId;
    }

    public String getUrlL() {
        return urlL;
    }

    public void setUrlL(String urlL) {
        this.urlL = urlL;
    }

    public String getUrlM() {
        return urlM;
    }

    public void setUrlM(String urlM) {
        this.urlM = urlM;
    }

    public String getUrlS() {
        return urlS;
    }

    public void setUrlS(String urlS) {
        this.urlS = urlS;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(String downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /** The view type the list shows this row with; set by the api and the ad code. */
    public int getViewType() {
        return viewType;
    }

    /** A shallow copy, for showing the same row more than once. */
    public ArticleListEntity myClone() {
        try {
            return (ArticleListEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
