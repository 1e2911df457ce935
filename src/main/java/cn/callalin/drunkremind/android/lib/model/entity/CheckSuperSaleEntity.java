package cn.callalin.drunkremind.android.lib.model.entity;

import java.io.Serializable;

/**
 * Whether the city has dealer specials.
 */
public class CheckSuperSaleEntity implements Serializable {
    public boolean hasShowDealerSpecial;

    public boolean isHasShowDealerSpecial() {
        return hasShowDealerSpecial;
    }

    public void setHasShowDealerSpecial(boolean hasShowDealerSpecial) {
        this.hasShowDealerSpecial = hasShowDealerSpecial;
    }
}
