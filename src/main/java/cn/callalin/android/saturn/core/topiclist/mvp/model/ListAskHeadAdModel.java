package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * The head ad of a tag's ask list. On the ask tag's list it shows a header of its own too: the
 * number of solved asks, or the total reward money offered.
 */
public class ListAskHeadAdModel extends ListHeadAdModel {
    public long tagId;
    public int solveAskCount;
    public double money;

    public ListAskHeadAdModel(Ad ad, AdOptions adOptions, long tagId, int solveAskCount, double money) {
        super(ad, adOptions);
        this.tagId = tagId;
        this.solveAskCount = solveAskCount;
        this.money = money;
    }

    public long getTagId() {
        return tagId;
    }

    public int getSolveAskCount() {
        return solveAskCount;
    }

    public double getMoney() {
        return money;
    }
}
