package cn.selnotia.app.android.widget.html.model;

/**
 * 一张图片的像素宽高，按图片地址缓存，供图文混排时预留位置。
 */
public class BitmapSize {
    public int bitmapWidth;
    public int bitmapHeight;

    public BitmapSize(int bitmapWidth, int bitmapHeight) {
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
    }
}
