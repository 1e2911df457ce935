package cn.callalin.android.qichetoutiao.lib.detail.entity;

/**
 * Where a picture of an article page lies, in page units until scaled by the screen density. The
 * page may leave out a picture's top or height (not measured yet).
 */
public class ImageDimension {

    public float left;
    public Float top;
    public float width;
    public Float height;

}
