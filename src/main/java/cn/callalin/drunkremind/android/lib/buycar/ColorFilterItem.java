package cn.callalin.drunkremind.android.lib.buycar;

import java.io.Serializable;

/**
 * A colour choice of the car list filter.
 */
public class ColorFilterItem extends ImageFilterItem {

    public ColorFilterItem() {
    }

    public ColorFilterItem(String name, String param, int color) {
        this.name = name;
        this.param = param;
        this.color = color;
    }
}
