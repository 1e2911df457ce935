package ad.third.loader.baidu

import ad.third.baidu.BaiduItemBase
import advert.data.params.AdRequestParams
import app.ad.baidu.BaiduAdParser
import app.ad.baidu.BaiduFeedAd
import app.ad.load.LoadCallback
import app.advert.core.AdSdk
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader
import com.handsgo.jiakao.android.SkyDexFeed
import com.handsgo.jiakao.android.SkyDexFeedNetworkResponse

/**
 * Loads one Baidu feed ad for a Baidu item config, whose text and images the banner items are
 * rebuilt from.
 */
class BaiduBannerLoader : ThirdLoader<BaiduFeedAd, BaiduItemBase, Void>() {

    override fun doLoad(
        adOptions: AdOptions,
        ad: Ad,
        adItem: AdItem,
        config: BaiduItemBase,
        extra: Void?,
        loadCallback: LoadCallback<BaiduFeedAd>,
        adLoadParams: AdRequestParams?
    ) {
        SkyDexFeed(AdSdk.context, config.appId!!, config.posId!!, object : SkyDexFeed.SkyDexFeedNetworkListener {
            override fun onNativeLoad(ads: List<SkyDexFeedNetworkResponse>?) {
                val response = ads?.firstOrNull()
                if (response == null) {
                    loadCallback.onLoadFailed(RuntimeException("Empty ad response"), "-1")
                    return
                }
                loadCallback.onLoaded(BaiduFeedAd(response), BaiduAdParser(response).feedAd)
            }

            override fun onNativeFail(reason: String) {
                loadCallback.onLoadFailed(RuntimeException(reason), null)
            }
        }).makeRequest()
    }
}
