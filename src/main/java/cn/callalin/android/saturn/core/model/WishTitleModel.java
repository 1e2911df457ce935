package cn.callalin.android.saturn.core.model;

import cn.callalin.android.saturn.core.newly.topic.data.MakeWishData;

/**
 * The title of a wish topic: the exam subject and the day of the exam the wish was made for, as
 * MakeWishDialog posts them in the topic's extra data, and whether the wish is the reader's own.
 */
public class WishTitleModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public final MakeWishData wishData;
    public final boolean myWish;

    public WishTitleModel(MakeWishData wishData, boolean myWish) {
        this.wishData = wishData;
        this.myWish = myWish;
    }

    public MakeWishData getWishData() {
        return wishData;
    }

    public boolean isMyWish() {
        return myWish;
    }
}
