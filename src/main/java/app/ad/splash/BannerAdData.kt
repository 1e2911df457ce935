package app.ad.splash

import app.advert.core.AdClickListener
import cn.callalin.android.sdk.priv.tencent.TencentClickType
import com.qq.e.ads.splash.SplashAD
import sdk.third.tencent.TencentInfo

/**
 * A shown Tencent splash, with what is known of it for the stat lines: the SDK that served it.
 * The splash SDK hands out neither the ad's texts nor what a click did, so those stay unknown.
 */
class BannerAdData(val splashAD: SplashAD?) {

    class ParsedData(val adInfo: AdClickListener, val clickType: TencentClickType?)

    val parsedData: ParsedData? = splashAD?.let {
        val info = AdClickListener()
        info.sdkVersion = TencentInfo.INSTANCE.sdkVersion
        info.thirdType = TencentInfo.INSTANCE.channelName
        info.versionDate = TencentInfo.INSTANCE.versionDate
        ParsedData(info, null)
    }
}
