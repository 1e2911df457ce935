package app.upload;

/**
 * How an image is prepared before upload: the largest size in bytes it may have (0 for no limit);
 * a larger image is sent re-encoded as JPEG at a lower quality until it fits.
 */
public class ImageUploadOptions {
    private int maxSize;

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
