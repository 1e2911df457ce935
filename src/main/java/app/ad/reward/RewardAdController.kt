/*
 * Drives one Tencent RewardVideoAD instance. loadAd lazily creates the ad with a single listener
 * and starts loading; showAd displays the ad only if it is still usable. The listener forwards
 * playback events to callback and load results to loadCallback. Errors are routed by the
 * showRequested flag: before a show they count as load failures, and after a show they count as
 * playback errors. The loaded, showRequested and clicked flags are shared between the controller
 * methods and the listener and are never reset. Callers should set loadCallback before loadAd and
 * callback before showAd.
 */
package app.ad.reward

import android.content.Context
import android.os.SystemClock
import androidx.annotation.RestrictTo
import app.ad.delay.RewardAdCallback
import app.ad.load.LoadCallback
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RewardAdController : RewardAdCallback {

    private var rewardAd: RewardVideoAD? = null
    var callback: MediaStateListener? = null

    // 暂存起来,在 onADLoad 后,进行带有成功状态的回调
    var loadCallback: LoadCallback<MediaAd>? = null

    private var loaded = false
    private var showRequested = false
    private var clicked = false

    private var listener: RewardVideoADListener? = null

    /**
     * Ready means all of the following: the ad was loaded, no show was requested yet, the SDK
     * reports it unshown, and at least one second remains before it expires.
     */
    override fun isAdReady(): Boolean {
        val ad = rewardAd
        if (ad != null && !showRequested && loaded) {
            if (ad.hasShown()) {
                // 已经展示过
                return false
            }
            // Example: with expireTimestamp 60000 and now 59500, 59500 < 59000 is false, so the ad
            // counts as expired.
            if (SystemClock.elapsedRealtime() < ad.expireTimestamp - 1000L) {
                // 未超时
                return true
            }
        }
        return false
    }

    fun showAd() {
        if (isAdReady()) {
            // Once this is set, isAdReady stays false, so a second showAd call reports onError
            // instead of showing again.
            showRequested = true
            rewardAd?.showAD()
        } else {
            callback?.onError(RuntimeException("RewardVideoAD invalid"))
        }
    }

    fun loadAd(context: Context, appId: String, posId: String) {
        // Later calls reuse the existing ad and listener and just call loadAD again.
        if (rewardAd == null) {
            listener = object : RewardVideoADListener {
                // 广告关闭按钮点击时触发该回调方法。
                override fun onADClose() {
                    callback?.onADClose()
                }

                // 广告素材加载成功回调
                override fun onADLoad() {
                    loaded = true
                    // rewardAd is already assigned here, because loading only starts after the
                    // constructor below has returned.
                    val mediaAd = MediaAd(rewardAd)
                    loadCallback?.onLoaded(mediaAd, mediaAd.parsedData?.adInfo)
                }

                // 广告曝光时调用。
                override fun onADExpose() {
                    callback?.onADExpose()
                }

                override fun onReward() {
                    callback?.onReward()
                }

                // 视频播放完成后触发该回调方法。
                override fun onVideoComplete() {
                    callback?.onVideoComplete()
                }

                override fun onADClick() {
                    // 点击只回调一次
                    if (clicked) {
                        return
                    }
                    clicked = true
                    callback?.onADClick()
                }

                override fun onError(error: AdError?) {
                    val exception = java.lang.RuntimeException(
                        "error code: ${error?.errorCode},error msg:${error?.errorMsg}"
                    )
                    // Before showAd, an error means loading failed. After showAd, it is reported
                    // as a playback error.
                    if (showRequested) {
                        callback?.onError(exception)
                    } else {
                        loadCallback?.onLoadFailed(exception, error?.errorCode?.toString())
                    }
                }

                // 广告展示时调用。
                override fun onADShow() {
                    callback?.onADShow()
                }

                override fun onVideoCached() {
                }

            }
            rewardAd = RewardVideoAD(
                context, appId, posId, listener
            )
        }
        rewardAd?.loadAD()
    }
}
