package cn.callalin.android.sdk.priv.logic.image.calc;

/**
 * The image covers the whole container, keeping its ratio: it is scaled by the larger of the two
 * side ratios, so one side may reach past the container and be cropped.
 */
public class FullScreenCropCalculator extends AdImageSizeCalculator {

    @Override
    public void calculate() {
        int containerWidth = getContainerWidth() > 0 ? getContainerWidth() : getImageWidth();
        int containerHeight = getContainerHeight() > 0 ? getContainerHeight() : getImageHeight();
        if (getImageWidth() <= 0 || getImageHeight() <= 0) {
            setResultImageWith(containerWidth);
            setResultImageHeight(containerHeight);
            return;
        }
        float scale = Math.max(containerWidth * 1f / getImageWidth(), containerHeight * 1f / getImageHeight());
        setResultImageWith((int) (getImageWidth() * scale + 0.5f));
        setResultImageHeight((int) (getImageHeight() * scale + 0.5f));
    }
}
