package cn.callalin.android.qichetoutiao.lib.entity;

import java.io.Serializable;

/**
 * A label of the buying guide, whose articles a tab lists.
 */
public class BuyGuideCategoryEntity implements Serializable {

    public String labelName;

}
