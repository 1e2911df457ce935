package cn.callalin.android.qichetoutiao.lib.detail.entity;

/**
 * Where a picture of an article page lies, in page units until scaled by the screen density.
 */
public class ImageDimension {

    public float left;
    public float top;
    public float width;
    public float height;

}
