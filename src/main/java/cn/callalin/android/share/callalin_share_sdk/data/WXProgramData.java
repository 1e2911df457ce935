/*
 * Carries a mini program's id, path and fallback web URL as share extra data and moves them
 * through a Parcel. The Parcel constructor reads the fields in the same order that writeToParcel
 * writes them. setId and setPath return this so they can be chained, while webUrl has only a
 * getter and its public field.
 */
package cn.callalin.android.share.callalin_share_sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.callalin.android.share.callalin_share_sdk.contract.ShareExtraData;

public class WXProgramData implements ShareExtraData {

    /**
     * 小程序ID
     */
    public String id;
    /**
     * 小程序路径
     */
    public String path;
    /**
     * 小程序低版本打开Url
     */
    public String webUrl;

    public WXProgramData() {
    }

    /**
     * The order is webUrl, path, id, the reverse of the field declarations. Changing the order on
     * one side only would swap values on reading.
     */
    public WXProgramData(Parcel in) {
        webUrl = in.readString();
        path = in.readString();
        id = in.readString();
    }

    public static final Parcelable.Creator<WXProgramData> CREATOR = new Parcelable.Creator<WXProgramData>() {
        @Override
        public WXProgramData createFromParcel(Parcel in) {
            return new WXProgramData(in);
        }

        @Override
        public WXProgramData[] newArray(int size) {
            return new WXProgramData[size];
        }
    };

    public String getId() {
        return id;
    }

    public WXProgramData setId(String id) {
        this.id = id;
        return this;
    }

    public String getPath() {
        return path;
    }

    public WXProgramData setPath(String path) {
        this.path = path;
        return this;
    }

    public String getWebUrl() {
        return webUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webUrl);
        dest.writeString(path);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
