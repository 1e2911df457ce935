/*
 * Holds the text, image, link, tracking and extra-data fields of one share and carries them across
 * a Parcel. Setters return this, so calls can be chained while an instance is built. writeToParcel
 * and the Parcel constructor must walk the same ten fields in the same order, and CREATOR hands
 * each parcel to that constructor.
 */
package cn.callalin.android.share.callalin_share_sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.callalin.android.share.callalin_share_sdk.contract.ShareExtraData;
import cn.callalin.android.share.refactor.ShareType;

public class ShareData implements Parcelable {
    /**
     * Starts as SHARE_WEBPAGE, so a ShareData that never gets setShareType still has a type.
     * writeToParcel calls getType on this field, so it must not be null when the object is
     * parcelled.
     */
    public ShareType shareType = ShareType.SHARE_WEBPAGE;
    /**
     * 分享标题
     */
    public String title;
    /**
     * 分享内容
     */
    public String content;
    /**
     * 本地图片路径
     */
    public String shareImagePath;
    /**
     * 图片地址
     */
    public String shareImageUrl;
    /**
     * 点击跳转链接
     */
    public String clickUrl;
    /**
     * 分享出去的内容具体id
     */
    public String shareKey;
    /**
     * 分享事件
     */
    public String shareEvent;
    /**
     * 分享渠道
     */
    public String shareChannel;

    /**
     * 分享额外数据
     */
    public ShareExtraData shareExtraData;

    public ShareExtraData getShareExtraData() {
        return shareExtraData;
    }

    public ShareData setShareKey(String shareKey) {
        this.shareKey = shareKey;
        return this;
    }

    public String getShareEvent() {
        return shareEvent;
    }

    public ShareData setShareEvent(String shareEvent) {
        this.shareEvent = shareEvent;
        return this;
    }

    public String getShareChannel() {
        return shareChannel;
    }

    public ShareData setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
        return this;
    }

    public String getShareKey() {
        return shareKey;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public ShareData setShareType(ShareType shareType) {
        this.shareType = shareType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShareData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ShareData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getShareImagePath() {
        return shareImagePath;
    }

    public ShareData setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
        return this;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public ShareData setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
        return this;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public ShareData setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        return this;
    }

    public ShareData setShareExtraData(ShareExtraData shareExtraData) {
        this.shareExtraData = shareExtraData;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(shareImagePath);
        dest.writeString(shareImageUrl);
        dest.writeString(clickUrl);
        // The type travels as its getType code, not its ordinal, and the Parcel constructor turns
        // that code back into a type with ShareType.parseType.
        dest.writeInt(shareType.getType());
        // Written with flags 0. A null extra data object is written as null and read back as null,
        // and the concrete class is recorded so that it can be found again on reading.
        dest.writeParcelable(shareExtraData, 0);
        dest.writeString(shareKey);
        dest.writeString(shareEvent);
        dest.writeString(shareChannel);
    }

    /**
     * Leaves every field null except shareType, which keeps its SHARE_WEBPAGE default.
     */
    public ShareData() {
    }

    /**
     * Reads in the order writeToParcel writes: title, content, image path, image URL, click URL,
     * type code, extra data, key, event, channel. A new field must go at the same position on both
     * sides, or every later read gets the wrong value.
     */
    public ShareData(Parcel source) {
        title = source.readString();
        content = source.readString();
        shareImagePath = source.readString();
        shareImageUrl = source.readString();
        clickUrl = source.readString();
        shareType = ShareType.parseType(source.readInt());
        // Uses this class's loader to resolve the extra data class named in the parcel, so that
        // class must be visible to this loader.
        shareExtraData = source.readParcelable(ShareData.class.getClassLoader());
        shareKey = source.readString();
        shareEvent = source.readString();
        shareChannel = source.readString();
    }

    public static final Parcelable.Creator<ShareData> CREATOR = new Parcelable.Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel source) {
            return new ShareData(source);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };

}
