package cn.callalin.android.sdk.priv.data.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.priv.item.common.ItemType;
import cn.callalin.android.sdk.priv.logic.stat.track.click.ClickLocation;

/**
 * What the SDK works out for an ad item at run time: the request, view and space it belongs to,
 * its downloaded images, its last click and where it went, and whether its view (iv) and click
 * (hd) were reported.
 */
public class AdItemLogicModel {

    private long requestId;
    private long spaceId;
    private long adViewInnerId;
    private AdItemImages image;
    private AdItemImages icon;
    private AdItemImages firstFrame;
    private List<AdItemImages> images = new ArrayList<>();
    private long imageDownloadTime;
    private long lastClickTime;
    private ClickLocation clickLocation;
    private boolean iv;
    private boolean hd;
    private ItemType itemType;
    private long lastViewTime;
    private boolean shouldView;
    private final Map<String, String> extraMap = new HashMap<>();

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    public long getAdViewInnerId() {
        return adViewInnerId;
    }

    public void setAdViewInnerId(long adViewInnerId) {
        this.adViewInnerId = adViewInnerId;
    }

    public AdItemImages getImage() {
        return image;
    }

    public void setImage(AdItemImages image) {
        this.image = image;
    }

    public AdItemImages getIcon() {
        return icon;
    }

    public void setIcon(AdItemImages icon) {
        this.icon = icon;
    }

    public AdItemImages getFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(AdItemImages firstFrame) {
        this.firstFrame = firstFrame;
    }

    public List<AdItemImages> getImages() {
        return images;
    }

    public void setImages(List<AdItemImages> images) {
        this.images = images != null ? images : new ArrayList<>();
    }

    /**
     * The main image, then the other images; the icon (the avatar) is left out.
     */
    public List<AdItemImages> getAllImagesNoAvatar() {
        List<AdItemImages> all = new ArrayList<>();
        if (image != null) {
            all.add(image);
        }
        all.addAll(images);
        return all;
    }

    public long getImageDownloadTime() {
        return imageDownloadTime;
    }

    public void setImageDownloadTime(long imageDownloadTime) {
        this.imageDownloadTime = imageDownloadTime;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public long getLastViewTime() {
        return lastViewTime;
    }

    public void setLastViewTime(long lastViewTime) {
        this.lastViewTime = lastViewTime;
    }

    /**
     * Whether the item's view time is cleared, so its view counts again.
     */
    public boolean getShouldView() {
        return shouldView;
    }

    public void setShouldView(boolean shouldView) {
        this.shouldView = shouldView;
    }

    /**
     * Marks the SDK puts on the item while it builds it (such as "reforged").
     */
    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public ClickLocation getClickLocation() {
        return clickLocation;
    }

    public void setClickLocation(ClickLocation clickLocation) {
        this.clickLocation = clickLocation;
    }

    public boolean getIv() {
        return iv;
    }

    public void setIv(boolean iv) {
        this.iv = iv;
    }

    public boolean getHd() {
        return hd;
    }

    public void setHd(boolean hd) {
        this.hd = hd;
    }
}
