package cn.callalin.android.sdk.advert.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.sdk.priv.data.model.AdItemLogicModel;

/**
 * One item of an ad as the ad server sends it: ids, type, texts, content, show window and
 * tracking entries. The logic model holds what the SDK works out for it at run time and is not
 * part of the JSON.
 */
public class AdItem implements Serializable, Cloneable {

    private int advertId;
    private long adSpaceId;
    private long resourceId;
    private String type;
    private String title;
    private String subTitle;
    private String clickUrl;
    private String dplUrl;
    private int displayOrder;
    private int itemShowDurationMs;
    private long startTime;
    private long expiredTime;
    private long adCreateTime;
    private long adShowTime;
    private String uniqKey;
    private AdItemContent content;
    private AdItemCondition condition;
    private RedDot redDot;
    private List<AdItemOutsideStatistics> outsideStatistics = new ArrayList<>();
    private List<String> avatars;
    private long userCount;
    private boolean displayLink;
    private boolean displayWindow;
    private boolean closeable;
    private transient AdItemLogicModel adItemLogicModel = new AdItemLogicModel();

    public int getAdvertId() {
        return advertId;
    }

    public void setAdvertId(int advertId) {
        this.advertId = advertId;
    }

    public long getAdSpaceId() {
        return adSpaceId;
    }

    public void setAdSpaceId(long adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The item's own title, else its content's.
     */
    public String getTitle() {
        if (title == null && content != null) {
            return content.getTitle();
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The item's own sub title, else its content's.
     */
    public String getSubTitle() {
        if (subTitle == null && content != null) {
            return content.getSubTitle();
        }
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getDplUrl() {
        return dplUrl;
    }

    public void setDplUrl(String dplUrl) {
        this.dplUrl = dplUrl;
    }

    /** The id of the ad (space) the item belongs to: its adSpaceId. */
    public long getAdId() {
        return adSpaceId;
    }

    public void setAdId(long adId) {
        this.adSpaceId = adId;
    }

    /** Whether the item shows a close button. */
    public boolean getCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /** How long, in ms, a sliding ad shows this item before the next. */
    public int getItemShowDurationMs() {
        return itemShowDurationMs;
    }

    public void setItemShowDurationMs(int itemShowDurationMs) {
        this.itemShowDurationMs = itemShowDurationMs;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public long getAdCreateTime() {
        return adCreateTime;
    }

    public void setAdCreateTime(long adCreateTime) {
        this.adCreateTime = adCreateTime;
    }

    public long getAdShowTime() {
        return adShowTime;
    }

    public void setAdShowTime(long adShowTime) {
        this.adShowTime = adShowTime;
    }

    public String getUniqKey() {
        return uniqKey;
    }

    public void setUniqKey(String uniqKey) {
        this.uniqKey = uniqKey;
    }

    public AdItemContent getContent() {
        return content;
    }

    public void setContent(AdItemContent content) {
        this.content = content;
    }

    public AdItemCondition getCondition() {
        return condition;
    }

    public void setCondition(AdItemCondition condition) {
        this.condition = condition;
    }

    public RedDot getRedDot() {
        return redDot;
    }

    public void setRedDot(RedDot redDot) {
        this.redDot = redDot;
    }

    public List<AdItemOutsideStatistics> getOutsideStatistics() {
        return outsideStatistics;
    }

    public void setOutsideStatistics(List<AdItemOutsideStatistics> outsideStatistics) {
        this.outsideStatistics = outsideStatistics != null ? outsideStatistics : new ArrayList<>();
    }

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

    public boolean isDisplayLink() {
        return displayLink;
    }

    public void setDisplayLink(boolean displayLink) {
        this.displayLink = displayLink;
    }

    public boolean isDisplayWindow() {
        return displayWindow;
    }

    public void setDisplayWindow(boolean displayWindow) {
        this.displayWindow = displayWindow;
    }

    /**
     * The content's icon url.
     */
    @JSONField(serialize = false)
    public String getItemIconUrl() {
        return content != null ? content.getIcon() : null;
    }

    /**
     * The content's image url, else the first of its images.
     */
    @JSONField(serialize = false)
    public String getItemImageUrl() {
        if (content == null) {
            return null;
        }
        if (content.getImage() != null) {
            return content.getImage();
        }
        List<AdItemImages> images = content.getImages();
        return images != null && !images.isEmpty() ? images.get(0).getImage() : null;
    }

    /**
     * The content's image, then its images, each once.
     */
    @JSONField(serialize = false)
    public List<AdItemImages> getItemAllImages() {
        List<AdItemImages> all = new ArrayList<>();
        if (content == null) {
            return all;
        }
        if (content.getImage() != null) {
            all.add(new AdItemImages(content.getImage()));
        }
        if (content.getImages() != null) {
            for (AdItemImages image : content.getImages()) {
                if (image != null && (content.getImage() == null || !content.getImage().equals(image.getImage()))) {
                    all.add(image);
                }
            }
        }
        return all;
    }

    /**
     * The same list as getItemAllImages.
     */
    @JSONField(serialize = false)
    public List<AdItemImages> getAllImages() {
        return getItemAllImages();
    }

    @JSONField(serialize = false, deserialize = false)
    public AdItemLogicModel getAdItemLogicModel() {
        return adItemLogicModel;
    }

    /**
     * The same model, under the name that compiled Kotlin gives an internal property.
     */
    @JSONField(serialize = false, deserialize = false)
    public AdItemLogicModel getAdItemLogicModel$advert_sdk_release() {
        return adItemLogicModel;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setAdItemLogicModel(AdItemLogicModel adItemLogicModel) {
        this.adItemLogicModel = adItemLogicModel;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        adItemLogicModel = new AdItemLogicModel();
    }

    /** A copy of the ad that holds this item alone, for a flow ad shown item by item. */
    public Ad getSingleAdForFlowAd(Ad ad) {
        Ad single = ad.clone();
        List<AdItem> items = new ArrayList<>();
        items.add(this);
        single.setList(items);
        return single;
    }

    /**
     * A copy whose content (with its images) and red dot can be changed without touching this
     * item; the logic model is shared.
     */
    @Override
    public AdItem clone() {
        try {
            AdItem copy = (AdItem) super.clone();
            copy.content = content != null ? content.clone() : null;
            copy.redDot = redDot != null ? redDot.clone() : null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
