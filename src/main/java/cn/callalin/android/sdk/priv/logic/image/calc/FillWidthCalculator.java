package cn.callalin.android.sdk.priv.logic.image.calc;

/**
 * The image takes the container's width (its own when the container's is free) and the height
 * that keeps its ratio.
 */
public class FillWidthCalculator extends AdImageSizeCalculator {

    @Override
    public void calculate() {
        int width = getContainerWidth() > 0 ? getContainerWidth() : getImageWidth();
        int height = getImageWidth() > 0 ? (int) (width * (getImageHeight() * 1f / getImageWidth()) + 0.5f) : getImageHeight();
        setResultImageWith(width);
        setResultImageHeight(height);
    }
}
