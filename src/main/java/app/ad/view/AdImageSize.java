package app.ad.view;

/**
 * A width and height in pixels that an ad image or view is measured to.
 */
public class AdImageSize {

    private final int width;
    private final int height;

    public AdImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdImageSize)) {
            return false;
        }
        AdImageSize other = (AdImageSize) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
