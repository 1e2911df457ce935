package cn.callalin.android.share.callalin_share_sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WeChat mini program to open: its user name, page path and type (release, test or preview).
 */
public class WXLaunchProgramData implements Parcelable {
    private String userName;
    private String path;
    private int miniProgramType;

    public WXLaunchProgramData() {
    }

    protected WXLaunchProgramData(Parcel in) {
        userName = in.readString();
        path = in.readString();
        miniProgramType = in.readInt();
    }

    public static final Creator<WXLaunchProgramData> CREATOR = new Creator<WXLaunchProgramData>() {
        @Override
        public WXLaunchProgramData createFromParcel(Parcel in) {
            return new WXLaunchProgramData(in);
        }

        @Override
        public WXLaunchProgramData[] newArray(int size) {
            return new WXLaunchProgramData[size];
        }
    };

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMiniprogramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(path);
        dest.writeInt(miniProgramType);
    }
}
