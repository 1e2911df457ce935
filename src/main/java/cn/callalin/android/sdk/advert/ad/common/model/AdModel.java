package cn.callalin.android.sdk.advert.ad.common.model;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * A list entry that shows an ad: the loaded ad and the options it was asked for with.
 */
public class AdModel implements BaseModel {

    private final Ad ad;
    private final AdOptions adOptions;

    public AdModel(Ad ad, AdOptions adOptions) {
        this.ad = ad;
        this.adOptions = adOptions;
    }

    public Ad getAd() {
        return ad;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }
}
