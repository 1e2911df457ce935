package app.ad.reward

import app.advert.core.AdClickListener
import com.qq.e.ads.rewardvideo.RewardVideoAD
import sdk.third.tencent.TencentInfo

/**
 * A loaded Tencent reward video, with what is known of it for the stat lines: the SDK that
 * served it. The reward SDK hands out no ad texts, so those stay empty.
 */
class MediaAd(val rewardAd: RewardVideoAD?) {

    class ParsedData(val adInfo: AdClickListener)

    val parsedData: ParsedData? = rewardAd?.let {
        val info = AdClickListener()
        info.sdkVersion = TencentInfo.INSTANCE.sdkVersion
        info.thirdType = TencentInfo.INSTANCE.channelName
        info.versionDate = TencentInfo.INSTANCE.versionDate
        ParsedData(info)
    }
}
