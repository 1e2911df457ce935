package ad.facade.reward;

import java.util.List;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * The data of a loaded reward ad, handed to a RewardDataListener: the ad and its items.
 */
public class RewardData {
    private final Ad ad;
    private final List<AdItemHandler> adItemHandlers;

    public RewardData(Ad ad, List<AdItemHandler> adItemHandlers) {
        this.ad = ad;
        this.adItemHandlers = adItemHandlers;
    }

    public Ad getAd() {
        return ad;
    }

    public List<AdItemHandler> getAdItemHandlers() {
        return adItemHandlers;
    }
}
