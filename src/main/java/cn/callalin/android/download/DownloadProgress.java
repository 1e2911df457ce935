package cn.callalin.android.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How far a running download has got: bytes downloaded of its total length (0 while unknown).
 */
public class DownloadProgress implements Parcelable {
    public long id;
    public long contentLength;
    public long currentLength;

    public DownloadProgress(DownloadEntity entity) {
        this.id = entity.getId() == null ? 0L : entity.getId();
        this.contentLength = entity.getContentLength();
        this.currentLength = entity.getDownloadedLength();
    }

    protected DownloadProgress(Parcel in) {
        id = in.readLong();
        contentLength = in.readLong();
        currentLength = in.readLong();
    }

    public static final Creator<DownloadProgress> CREATOR = new Creator<DownloadProgress>() {
        @Override
        public DownloadProgress createFromParcel(Parcel in) {
            return new DownloadProgress(in);
        }

        @Override
        public DownloadProgress[] newArray(int size) {
            return new DownloadProgress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(contentLength);
        dest.writeLong(currentLength);
    }
}
