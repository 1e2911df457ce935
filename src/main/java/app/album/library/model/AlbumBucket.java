package app.album.library.model;

/**
 * One album (media store bucket) of the device: its id, name, how many images it holds and the
 * path of the image shown as its cover.
 */
public class AlbumBucket {

    private final long id;
    private final String bucketName;
    private int imageCount;
    private final String coverPath;

    public AlbumBucket(long id, String bucketName, int imageCount, String coverPath) {
        this.id = id;
        this.bucketName = bucketName;
        this.imageCount = imageCount;
        this.coverPath = coverPath;
    }

    public long getId() {
        return id;
    }

    public String getBucketName() {
        return bucketName;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
