/*
 * Loads a SkyDexReward rewarded video and reports the shared AdWrapper result to a LoadCallback,
 * then relays playback events to adListener. load builds the reward with a listener, attaches it
 * to result, starts loading and starts a RetryDelayTask that polls readiness alongside the
 * download callbacks. The failed and notified flags end polling and guard repeat reports.
 * showReward works only after the reward exists and is ready.
 */
package cn.callalin.android.sdk.priv.item.reward

import android.content.Context
import androidx.annotation.RestrictTo
import app.ad.sdk.advert.internal.log.AdLog
import app.ad.model.AdWrapper
import app.ad.model.RewardAdParser
import app.ad.model.VideoAdListener
import app.ad.load.LoadCallback
import cn.callalin.android.sdk.priv.utils.RetryDelayTask
import com.handsgo.jiakao.android.SkyDexReward

/**
 * 百度激励视频广告加载
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class BaiduJkRewardWrapLoader {

    private val result: AdWrapper = AdWrapper()
    private var reward: SkyDexReward? = null
    /**
     * Set by the first onAdFailed; it ends the poll and makes later onAdFailed calls return early.
     */
    private var failed = false
    /**
     * Set inside notifySuccess's posted block, so onSuccess runs once even when both the poll and
     * onVideoDownloadSuccess call notifySuccess.
     */
    private var notified = false
    var adListener: VideoAdListener? = null

    /** Who hears how the shown video goes. */
    fun setListener(listener: VideoAdListener?) {
        adListener = listener
    }

    fun showReward() {
        val reward = this.reward
        // Before load, or before the video is ready, the error goes to adListener and nothing is
        // shown.
        if (reward == null || !reward.isReady) {
            adListener?.onError("Please load first")
            return
        }
        reward.show()
    }

    fun load(context: Context, appId: String, placeId: String, l: LoadCallback<AdWrapper>) {
        // 定时检查广告是否就绪，就绪、失败或已通知后停止重试
        val checkSuccessTask = {
            var value = false

            if (reward != null && reward!!.isReady) {
                // The poll reports success without setting result.ad, so result.ad holds whatever
                // it had before.
                notifySuccess(l)
                value = true
            }

            value || failed || notified
        }
        val task = RetryDelayTask(1000, 20, checkSuccessTask)

        val skyDexReward = SkyDexReward(
            context, appId, placeId,
            object : SkyDexReward.SkyDexRewardAdListener {
                override fun onVideoDownloadSuccess() {
                    AdLog.log("onVideoDownloadSuccess", "baidu")
                    // result.ad is filled before notifying, and polling stops because this
                    // callback now reports success.
                    result.ad = RewardAdParser(reward!!).ad
                    task.cancel()
                    notifySuccess(l)
                }

                override fun onVideoDownloadFailed() {
                    AdLog.post { l.onFailure(RuntimeException("video download fail"), null) }
                }

                override fun playCompletion() {
                    AdLog.post { adListener?.playCompletion() }
                }

                override fun onAdShow() {
                    AdLog.post { adListener?.onAdShow() }
                }

                override fun onAdClick() {
                    AdLog.post { adListener?.onAdClick() }
                }

                override fun onAdClose(playScale: Float) {
                    AdLog.post { adListener?.onAdClose(playScale) }
                }

                override fun onAdFailed(msg: String) {
                    if (failed) {
                        return
                    }
                    failed = true
                    task.cancel()
                    AdLog.post { l.onFailure(java.lang.RuntimeException(msg), null) }
                }
            })

        // reward is assigned before load(), so callbacks and the poll can read it, and reward!!
        // relies on it.
        reward = skyDexReward
        result.attachReward(skyDexReward)
        reward?.load()
        task.start()
    }

    private fun notifySuccess(l: LoadCallback<AdWrapper>) {
        AdLog.post { if (notified) return@post
            notified = true
            l.onSuccess(result, result.ad)
        }
    }

}
