package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * The head ad of a topic list; its items slide round without end.
 */
public class ListHeadAdModel extends SaturnAdModel {

    public ListHeadAdModel(Ad ad, AdOptions adOptions) {
        super(TopicItemType.HEADER_AD, ad, adOptions);
    }
}
