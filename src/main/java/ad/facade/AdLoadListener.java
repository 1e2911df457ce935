/*
 * Receives the outcome of an ad data load, either the loaded ad item handlers or the error that
 * stopped the load.
 */
package ad.facade;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import java.util.List;

public interface AdLoadListener {

    /**
     * 广告数据加载成功的回调
     *
     * @param adItemHandlers 广告数据
     */
    void onAdLoaded(List<AdItemHandler> adItemHandlers);

    /**
     * 加载广告数据失败的时候会调些方法
     */
    void onReceiveError(Throwable throwable);
}
