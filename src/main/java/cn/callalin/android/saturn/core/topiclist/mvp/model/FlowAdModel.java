package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * An ad row among the topics of a list: the ad and the options it was loaded with.
 */
public class FlowAdModel extends SaturnAdModel {

    public FlowAdModel(Ad ad, AdOptions options) {
        super(TopicItemType.TOPIC_AD, ad, options);
    }

    public AdOptions getOptions() {
        return adOptions;
    }
}
