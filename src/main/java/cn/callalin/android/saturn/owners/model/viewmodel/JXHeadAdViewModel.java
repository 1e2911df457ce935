/*
 * Wraps one advert as the HEADER_AD row of a JX item list; getAdOptions builds new options from
 * the ad id on every call and needs ad to be non-null.
 */
package cn.callalin.android.saturn.owners.model.viewmodel;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * 精选页 头部广告
 */
public class JXHeadAdViewModel extends JXItemViewModel {
    public Ad ad;

    public JXHeadAdViewModel(Ad ad) {
        super(JXItemType.HEADER_AD);
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }

    public AdOptions getAdOptions() {
        return new AdOptions.Builder(getAd().getId()).build();
    }
}
