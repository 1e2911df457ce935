package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * An ad row among the topics of a list: the ad and the options it was loaded with.
 */
public class FlowAdModel extends TopicItemViewModel {
    public final transient Ad ad;
    public final transient AdOptions options;

    public FlowAdModel(Ad ad, AdOptions options) {
        super(TopicItemType.TOPIC_AD);
        this.ad = ad;
        this.options = options;
    }

    public Ad getAd() {
        return ad;
    }

    public AdOptions getOptions() {
        return options;
    }
}
