package ad.third.loader.tencent

import ad.facade.AdCloseListener
import ad.third.qq.QqItemBase
import advert.data.params.AdRequestParams
import advert.sdk.core.internal.impl.item.third.load.SyncThirdLoader
import app.ad.load.LoadCallback
import app.advert.core.AdSdk
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader
import cn.callalin.android.sdk.priv.tencent.banner.TencentFlowToBannerAdData
import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError
import sdk.third.tencent.banner.NativeFlowParser

/**
 * Loads one Tencent native (flow) ad for a Tencent item config, whose text and images the
 * banner items are rebuilt from.
 */
open class TencentBannerLoader<C : QqItemBase> :
    ThirdLoader<TencentFlowToBannerAdData, C, AdCloseListener>(),
    SyncThirdLoader<TencentFlowToBannerAdData, C, AdCloseListener> {

    override fun doLoad(
        adOptions: AdOptions,
        ad: Ad,
        adItem: AdItem,
        config: C,
        extra: AdCloseListener?,
        loadCallback: LoadCallback<TencentFlowToBannerAdData>,
        adLoadParams: AdRequestParams?
    ) {
        val nativeAD = NativeAD(AdSdk.context, config.appId!!, config.posId!!, object : NativeAD.NativeAdListener {
            override fun onADLoaded(ads: List<NativeADDataRef>?) {
                val data = ads?.firstOrNull()
                if (data == null) {
                    loadCallback.onLoadFailed(RuntimeException("Empty ad response"), "-1")
                    return
                }
                val info = NativeFlowParser(data).parsedData
                loadCallback.onLoaded(TencentFlowToBannerAdData(data, info), info)
            }

            override fun onNoAD(error: AdError?) {
                loadCallback.onLoadFailed(
                    RuntimeException("error code:${error?.errorCode},message:${error?.errorMsg}"),
                    error?.errorCode?.toString()
                )
            }
        })
        nativeAD.loadAD(1)
    }
}
