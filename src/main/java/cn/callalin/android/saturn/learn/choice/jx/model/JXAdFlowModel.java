package cn.callalin.android.saturn.learn.choice.jx.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * An ad row of a topic feed: the loaded ad with the options it was requested with.
 */
public class JXAdFlowModel extends TopicItemViewModel {
    private final Ad ad;
    private final AdOptions adOptions;

    public JXAdFlowModel(Ad ad, AdOptions adOptions) {
        super(TopicItemType.AD);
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
