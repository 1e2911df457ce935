/*
 * Carries one media source URL as share extra data and moves it through a Parcel. writeToParcel
 * and the Parcel constructor handle that single string, and CREATOR rebuilds instances from
 * parcels.
 */
package cn.callalin.android.share.callalin_share_sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.callalin.android.share.callalin_share_sdk.contract.ShareExtraData;

public class MediaExtraData implements ShareExtraData {
    /**
     * 分享媒体源Url
     */
    public String mediaUrl;

    /**
     * Reads the one string that writeToParcel writes, so a null URL that was written comes back as
     * null.
     */
    public MediaExtraData(Parcel source) {
        mediaUrl = source.readString();
    }

    public static Parcelable.Creator<MediaExtraData> CREATOR = new Parcelable.Creator<MediaExtraData>() {
        @Override
        public MediaExtraData createFromParcel(Parcel source) {
            return new MediaExtraData(source);
        }

        @Override
        public MediaExtraData[] newArray(int size) {
            return new MediaExtraData[size];
        }
    };

    public String getMediaUrl() {
        return mediaUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
