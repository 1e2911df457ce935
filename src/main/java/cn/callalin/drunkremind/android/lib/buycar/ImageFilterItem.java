package cn.callalin.drunkremind.android.lib.buycar;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

/**
 * A filter choice shown with an image: a resource, a drawable, or a colour when neither is set.
 */
public class ImageFilterItem extends FilterItem {
    public int imageRes;
    public transient Drawable imageDrawable;
    public int color;

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public ImageFilterItem() {
    }

    public ImageFilterItem(String name, String param, int imageRes) {
        super(name, param);
        this.imageRes = imageRes;
    }
}
