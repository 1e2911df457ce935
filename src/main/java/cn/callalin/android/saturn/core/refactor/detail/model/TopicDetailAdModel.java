package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

/** The ad row of a topic's detail page: the ad, its options and the tag of the page. */
public class TopicDetailAdModel extends TopicDetailBaseViewModel {
    public Ad ad;
    public AdOptions adOptions;
    public long tagId;

    public TopicDetailAdModel(Ad ad, AdOptions adOptions, long tagId) {
        super(TopicItemViewModel.TopicItemType.ITEM_TOPIC_AD);
        this.ad = ad;
        this.adOptions = adOptions;
        this.tagId = tagId;
    }

    public Ad getAd() {
        return ad;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }
}
