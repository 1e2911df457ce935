/*
 * Wraps a Tencent native ad record for banner display. The getters pass its fields through
 * unchanged. onExposed and fireClick report impressions and clicks to the SDK for the same view.
 * Exposure also writes a display stat entry, and both show a toast when ad logging is enabled.
 */
package cn.callalin.android.sdk.priv.tencent.banner

import android.view.View

import androidx.annotation.RestrictTo

import app.core.util.ToastUtils
import app.ad.delay.AdStatLogger
import app.advert.core.AdClickListener
import app.ad.sdk.advert.internal.log.AdLog
import sdk.third.tencent.TencentInfo

import com.qq.e.ads.nativ.NativeADDataRef

@RestrictTo(RestrictTo.Scope.LIBRARY)
class TencentFlowToBannerAdData(
        private val realData: NativeADDataRef,
        val adInfo: AdClickListener?) {

    fun getImgUrl(): String? {
        return realData.imgUrl
    }

    fun getDesc(): String? {
        return realData.desc
    }

    fun isApp(): Boolean {
        return realData.isAPP
    }

    fun getIconUrl(): String? {
        return realData.iconUrl
    }

    /**
     * 用于广告feed来显示，为广告的view添加监听，当曝光时，调用此方法来上报给sdk服务器
     *
     * @param view
     * 广告的view
     * 注意：和 [fireClick] 的view保持一致
     */
    fun onExposed(view: View) {
        realData.onExposured(view)
        AdStatLogger.log("proxySdk展示", TencentInfo.getDisplayName())
        if (AdLog.isEnabled) {
            ToastUtils.show("腾讯展示")
        }
    }

    /**
     * 用于广告feed来显示，为广告的view添加监听，当点击时，调用此方法来上报给sdk服务器
     *
     * @param view
     * 广告的view
     * 注意：和 [onExposed] 的view保持一致
     */
    fun fireClick(view: View) {
        // App ads hand the click report to AdLog.runTask; other ads call onClicked directly on the
        // calling thread.
        if (realData.isAPP) {
            AdLog.runTask {
                realData.onClicked(view)
            }
        } else {
            realData.onClicked(view)
        }

        if (AdLog.isEnabled) {
            ToastUtils.show("腾讯点击")
        }
    }
}
