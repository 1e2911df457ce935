/*
 * Loads a Tencent SplashAD into a container. The first presentation is reported as a successful
 * load through LoadCallback, and clicks and the end of the splash go to BannerLoadArgs. The end is
 * reported at most once by dispatchResult, which chooses onTimeOver or onSkip from the remaining
 * time. dispatchResult is triggered either by dismissal or by a main-thread timer started on the
 * first tick. A click suppresses that end report entirely. The flags and handler are never reset,
 * so each controller serves one splash.
 */
package app.ad.splash

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import app.ad.load.LoadCallback
import cn.callalin.android.sdk.priv.tencent.TencentClickType
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

@RestrictTo(RestrictTo.Scope.LIBRARY)
class SplashAdController {

    private var splashAD: SplashAD? = null
    private var handler: Handler? = null
    private var callbackSent: Boolean = false
    private var clicked: Boolean = false

    fun loadAd(
        activity: Activity, appId: String, posId: String, container: ViewGroup,
        args: BannerLoadArgs?, loadCallback: LoadCallback<BannerAdData>
    ) {
        // Holds the last remaining time reported by onADTick, in milliseconds; dismissal reads it
        // to decide between skip and time over.
        var time = 0L

        splashAD = SplashAD(activity, container, appId, posId, object : SplashADListener {
            override fun onADPresent() {
                args?.onAdPresent()
                val adData = BannerAdData(splashAD)
                loadCallback.onLoaded(adData, adData.parsedData?.adInfo)
            }

            override fun onADClicked() {
                clicked = true

                // A fresh BannerAdData is parsed for each click. If no click type can be parsed,
                // TencentClickType.ERROR is sent.
                args?.onAdClicked(BannerAdData(splashAD).parsedData?.clickType ?: TencentClickType.ERROR)
            }

            override fun onADDismissed() {
                // Example: a tick of 3000 followed by dismissal yields onSkip. A last tick of 500
                // yields onTimeOver.
                dispatchResult(time, args)
            }

            override fun onADTick(timeMillis: Long) {
                // timeMillis 为剩余时间
                time = timeMillis

                // handler is null only before the first tick, so the fallback timer is posted
                // once. It fires the first remaining time plus 10 ms later, and passes 0 so it
                // counts as time over if nothing was sent yet.
                if (handler == null) {
                    handler = Handler(Looper.getMainLooper())
                    handler?.postDelayed(object : Runnable {
                        override fun run() {
                            dispatchResult(0, args)
                        }
                    }, timeMillis + 10)
                }
            }

            override fun onNoAD(error: AdError?) {
                loadCallback.onLoadFailed(
                    java.lang.RuntimeException("error code:${error?.errorCode},message:${error?.errorMsg}"),
                    error?.errorCode?.toString()
                )
            }

            override fun onADExposure() {}

        })
    }

    /**
     * 只回调一次,点击过则不回调。
     * 剩余时间不超过 600 时回调 onTimeOver,否则回调 onSkip。
     */
    private fun dispatchResult(time: Long, listener: BannerLoadArgs?) {
        // Once a click or an earlier dispatch has happened, later dismissals and the timer do
        // nothing.
        if (clicked || callbackSent) {
            return
        }
        callbackSent = true
        // 600 is inclusive: 600 gives onTimeOver, while 601 gives onSkip.
        if (time <= 600) {
            listener?.onTimeOver()
        } else {
            listener?.onSkip()
        }
    }
}
