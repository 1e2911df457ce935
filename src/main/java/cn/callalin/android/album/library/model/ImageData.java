package cn.callalin.android.album.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the device's media store, as the album screens list and select it. The camera
 * cell at the head of the image grid is an ImageData too, with no path.
 */
public class ImageData implements Parcelable {

    private final long id;
    private final String path;
    private final int width;
    private final int height;
    private final int orientation;
    private final long dateAdded;
    private final boolean cameraItem;

    public ImageData(long id, String path, int width, int height, int orientation, long dateAdded) {
        this(id, path, width, height, orientation, dateAdded, false);
    }

    private ImageData(long id, String path, int width, int height, int orientation, long dateAdded, boolean cameraItem) {
        this.id = id;
        this.path = path;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.dateAdded = dateAdded;
        this.cameraItem = cameraItem;
    }

    /**
     * The cell that opens the camera.
     */
    public static ImageData createCameraItem() {
        return new ImageData(-1, null, 0, 0, 0, 0, true);
    }

    protected ImageData(Parcel in) {
        id = in.readLong();
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        orientation = in.readInt();
        dateAdded = in.readLong();
        cameraItem = in.readByte() != 0;
    }

    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel in) {
            return new ImageData(in);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public boolean isCameraItem() {
        return cameraItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(orientation);
        dest.writeLong(dateAdded);
        dest.writeByte((byte) (cameraItem ? 1 : 0));
    }
}
