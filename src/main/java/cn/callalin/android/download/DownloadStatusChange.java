package cn.callalin.android.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A download went from one status to another (codes as in {@link DownloadEntity}).
 */
public class DownloadStatusChange implements Parcelable {
    public long id;
    public int oldStatus;
    public int newStatus;

    public DownloadStatusChange(long id, int oldStatus, int newStatus) {
        this.id = id;
        this.oldStatus = oldStatus;
        this.newStatus = newStatus;
    }

    protected DownloadStatusChange(Parcel in) {
        id = in.readLong();
        oldStatus = in.readInt();
        newStatus = in.readInt();
    }

    public static final Creator<DownloadStatusChange> CREATOR = new Creator<DownloadStatusChange>() {
        @Override
        public DownloadStatusChange createFromParcel(Parcel in) {
            return new DownloadStatusChange(in);
        }

        @Override
        public DownloadStatusChange[] newArray(int size) {
            return new DownloadStatusChange[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(oldStatus);
        dest.writeInt(newStatus);
    }
}
