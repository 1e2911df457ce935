package cn.callalin.android.framework.video.lib.common.model.entity;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * A short video: its stream, cover and size, its author, tags and series, its counts, and the ads
 * shown with it (a hard ad takes the video's place, a soft ad rides on it).
 */
public class Video implements Serializable, BaseModel {

    private long id;
    private String title;
    private String description;
    private String coverImage;
    private String dynamicCoverImage;
    private String videoUrl;
    private int width;
    private int height;
    private int videoSize;
    private int playCount;
    private int likeCount;
    private int commentCount;
    private int forwardCount;
    private int openState;
    private int videoStatus;
    private boolean liked;
    private int adType;
    private User user;
    private List<Tag> tags;
    private Series series;
    private AdItem hardAd;
    private AdItem softAd;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getDynamicCoverImage() {
        return dynamicCoverImage;
    }

    public void setDynamicCoverImage(String dynamicCoverImage) {
        this.dynamicCoverImage = dynamicCoverImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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

    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public Series getSeries() {
        return series;
    }

    public void setSeries(Series series) {
        this.series = series;
    }

    public AdItem getHardAd() {
        return hardAd;
    }

    public void setHardAd(AdItem hardAd) {
        this.hardAd = hardAd;
    }

    public AdItem getSoftAd() {
        return softAd;
    }

    public void setSoftAd(AdItem softAd) {
        this.softAd = softAd;
    }

    public boolean isHardAd() {
        return adType == 1;
    }

    public boolean isSoftAd() {
        return adType == 2;
    }

    public boolean hasHardAd() {
        return hardAd != null && hardAd.getAdItemHandler() != null;
    }

    /** The title shown: the ad's for an ad, else the title, else the description. */
    public String getDisplayTitle() {
        AdItemHandler handler = adHandler();
        if (handler != null && handler.getAdTitle() != null) {
            return handler.getAdTitle();
        }
        return title != null && !title.isEmpty() ? title : description;
    }

    public String getDisplayNickName() {
        return user == null ? null : user.getNickName();
    }

    public String getDisplayAvatar() {
        return user == null ? null : user.getAvatar();
    }

    private AdItemHandler adHandler() {
        AdItem ad = isHardAd() ? hardAd : isSoftAd() ? softAd : null;
        return ad == null ? null : ad.getAdItemHandler();
    }

    public static class Series implements Serializable {
        private long id;
        private String name;
        private String brandLogo;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }
    }

    /** An ad of the video as the server sends it; parseAdItemHandler makes the handler that shows it. */
    public static class AdItem implements Serializable {
        private Ad ad;
        private boolean displayWindow;
        private boolean displayLink;
        private List<String> avatars;
        private long userCount;
        private transient AdItemHandler adItemHandler;

        public Ad getAd() {
            return ad;
        }

        public void setAd(Ad ad) {
            this.ad = ad;
        }

        public boolean isDisplayWindow() {
            return displayWindow;
        }

        public void setDisplayWindow(boolean displayWindow) {
            this.displayWindow = displayWindow;
        }

        public boolean isDisplayLink() {
            return displayLink;
        }

        public void setDisplayLink(boolean displayLink) {
            this.displayLink = displayLink;
        }

        /** Pictures of users who took the offer, and how many did. */
        public List<String> getAvatars() {
            return avatars;
        }

        public void setAvatars(List<String> avatars) {
            this.avatars = avatars;
        }

        public long getUserCount() {
            return userCount;
        }

        public void setUserCount(long userCount) {
            this.userCount = userCount;
        }

        public AdItemHandler getAdItemHandler() {
            return adItemHandler;
        }

        /** The handler of the ad's first item; none when the ad has no items. */
        public void parseAdItemHandler() {
            if (ad == null) {
                adItemHandler = null;
                return;
            }
            List<AdItemHandler> handlers = AdItemHandler.createHandlers(ad, new AdOptions(ad.getId()));
            adItemHandler = handlers.isEmpty() ? null : handlers.get(0);
        }
    }
}
