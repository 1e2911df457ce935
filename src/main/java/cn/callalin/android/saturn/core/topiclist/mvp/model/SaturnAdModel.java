package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * An ad row of a topic list (a flow ad among the topics, or the list's head ad): the ad and the
 * options it is loaded with.
 */
public class SaturnAdModel extends TopicItemViewModel {
    public final transient Ad ad;
    public final transient AdOptions adOptions;

    public SaturnAdModel(TopicItemType type, Ad ad, AdOptions adOptions) {
        super(type);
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
