/*
 * Wraps a possibly null AdItem and exposes its fields as display-ready values, turning a missing
 * item or missing nested content into defaults instead of throwing. Subtitle and icon URL are read
 * once in the constructor, while every other getter reads the item again on each call. Depending
 * on the getter, strings default to empty or null, numbers to 0 and image lists to an empty list.
 * The red dot info combines the item's red dot settings with the last click time kept in its logic
 * model.
 */
package app.ad.display;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;

import cn.callalin.android.sdk.advert.ad.reddot.RedDotInfo;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContent;
import cn.callalin.android.sdk.advert.bean.AdItemContentAction;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.bean.AdItemMedia;
import cn.callalin.android.sdk.advert.bean.RedDot;
import cn.callalin.android.sdk.priv.data.model.AdItemLogicModel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AdItemWrapper {

    public final AdItem adItem;
    @Nullable
    public final String cachedIconUrl;
    @Nullable
    public final String iconUrl;
    @Nullable
    public final String subTitle;

    /**
     * cachedIconUrl is assigned from iconUrl at construction, so both fields always hold the same
     * value.
     */
    public AdItemWrapper(@Nullable AdItem adItem) {
        this.adItem = adItem;
        AdItem item = this.adItem;
        this.subTitle = item != null ? item.getSubTitle() : null;
        AdItem currentItem = this.adItem;
        this.iconUrl = currentItem != null ? currentItem.getItemIconUrl() : null;
        this.cachedIconUrl = this.iconUrl;
    }

    @Nullable
    public final String getSubTitle() {
        return this.subTitle;
    }

    public final int getAdSpaceId() {
        AdItem item = this.adItem;
        // The ternary is a long because of 0L and is cast to int, so values outside int range lose
        // their high bits.
        return (int) (item != null ? item.getAdSpaceId() : 0L);
    }

    @NotNull
    public final AdItemImages getFirstImage() {
        List<AdItemImages> list = null;
        AdItem item = this.adItem;
        AdItemLogicModel model;
        if (!(item == null || (model = item.getAdItemLogicModel$advert_sdk_release()) == null)) {
            list = model.getAllImagesNoAvatar();
        }
        // An empty or missing image list gives a new placeholder AdItemImages, and so does a null
        // first element below, so callers never receive null.
        if (CollectionUtils.isEmpty((Collection<?>) list)) {
            return new AdItemImages(null, 1, null);
        }
        AdItemImages adItemImages = list != null ? list.get(0) : null;
        return adItemImages != null ? adItemImages : new AdItemImages(null, 1, null);
    }

    @NotNull
    public final List<AdItemImages> getImages() {
        return getAllImages();
    }

    public final int getAdId() {
        AdItem item = this.adItem;
        if (item != null) {
            return item.getAdvertId();
        }
        return 0;
    }

    @NotNull
    public final String getTitle() {
        AdItem item = this.adItem;
        // A null title, or one StringUtils.isEmpty rejects, becomes an empty string; otherwise the
        // title is fetched a second time and returned.
        if (StringUtils.isEmpty(item != null ? item.getTitle() : null)) {
            return "";
        }
        AdItem currentItem = this.adItem;
        String title = currentItem != null ? currentItem.getTitle() : null;
        return title != null ? title : "";
    }

    @NotNull
    public final String getContentTitle() {
        AdItem item = this.adItem;
        String title = null;
        AdItemContent content;
        // Reads the title from the nested content, not the item's own title used by getTitle.
        if (!(item == null || (content = item.getContent()) == null)) {
            title = content.getTitle();
        }
        if (StringUtils.isEmpty(title)) {
            return "";
        }
        return title != null ? title : "";
    }

    @NotNull
    public final List<AdItemImages> getAllImages() {
        List<AdItemImages> list = null;
        AdItem item = this.adItem;
        if (item != null) {
            // Returns the model's list as given, and an empty list when the item, its model or the
            // list is missing.
            AdItemLogicModel model = item.getAdItemLogicModel$advert_sdk_release();
            if (model != null) {
                list = model.getAllImagesNoAvatar();
            }
            if (list != null) {
                return list;
            }
        }
        return CollectionsKt.emptyList();
    }

    @Nullable
    public final String getActionText() {
        AdItem item = this.adItem;
        if (item == null) {
            return null;
        }
        // Returns null at the first missing link in the item, content, action chain.
        AdItemContent content = item.getContent();
        if (content == null) {
            return null;
        }
        AdItemContentAction action = content.getAction();
        if (action == null) {
            return null;
        }
        return action.getText();
    }

    public final int getDisplayOrder() {
        AdItem item = this.adItem;
        if (item != null) {
            return item.getDisplayOrder();
        }
        return 0;
    }

    @Nullable
    public final String getCachedIconUrl() {
        return this.cachedIconUrl;
    }

    @Nullable
    public final String getIconUrl() {
        return this.iconUrl;
    }

    @Nullable
    public final String getLabel() {
        // Null when either the item or its content is missing.
        AdItem item = this.adItem;
        if (item != null) {
            AdItemContent content = item.getContent();
            if (content != null) {
                return content.getLabel();
            }
            return null;
        }
        return null;
    }

    @Nullable
    public final RedDotInfo getRedDotInfo() {
        // Null when the item or its red dot is missing; otherwise a new RedDotInfo is built on
        // each call.
        RedDotInfo redDotInfo = null;
        AdItem item = this.adItem;
        if (item != null) {
            RedDot redDot = item.getRedDot();
            if (redDot != null) {
                RedDotInfo info = new RedDotInfo();
                info.setText(redDot.getText());
                info.setIntervalSecond(redDot.getIntervalSecond());
                AdItemLogicModel model = item.getAdItemLogicModel$advert_sdk_release();
                // Without a logic model the last click time is 0, so the elapsed time equals the
                // current epoch millis and the dot shows. For example, with a 60-second interval
                // and a click 30,000 ms ago, 30000 > 60000 is false and the dot stays hidden.
                long lastClickTime = model != null ? model.getLastClickTime() : 0L;
                info.setLastClickTime(lastClickTime);
                // Shown again once the interval has passed since the last click
                info.setShowRedDot(System.currentTimeMillis() - lastClickTime > redDot.getIntervalSecond() * 1000);
                redDotInfo = info;
            }
        }
        return redDotInfo;
    }

    @Nullable
    public final String getSubTitleValue() {
        return this.subTitle;
    }

    @Nullable
    public final String getType() {
        AdItem item = this.adItem;
        if (item != null) {
            return item.getType();
        }
        return null;
    }

    @Nullable
    public final AdItemMedia getVideoMedia() {
        AdItem item = this.adItem;
        AdItemContent content;
        AdItemMedia media = (item == null || (content = item.getContent()) == null) ? null : content.getMedia();
        // Media of any type other than exactly "video", compared case-sensitively, gives null, as
        // does missing content.
        if (!Intrinsics.areEqual((Object) (media != null ? media.getType() : null), (Object) "video")) {
            return null;
        }
        return media;
    }

    public final boolean isImage() {
        AdItem item = this.adItem;
        // Matches "image" exactly, whereas isMultiImage ignores case, so "MultiImage" or
        // "MULTIIMAGE" also count as multi-image.
        return Intrinsics.areEqual((Object) (item != null ? item.getType() : null), (Object) "image");
    }

    public final boolean isMultiImage() {
        AdItem item = this.adItem;
        return StringsKt.equals("multiImage", item != null ? item.getType() : null, true);
    }

    public final boolean isVideo() {
        AdItem item = this.adItem;
        AdItemContent content;
        AdItemMedia media = (item == null || (content = item.getContent()) == null) ? null : content.getMedia();
        if (media != null) {
            // Content is known non-null here because media was found through it; the media is read
            // again and checked for the type "video".
            AdItemMedia currentMedia = item.getContent().getMedia();
            return Intrinsics.areEqual((Object) "video", (Object) (currentMedia != null ? currentMedia.getType() : null));
        }
        return false;
    }
}
