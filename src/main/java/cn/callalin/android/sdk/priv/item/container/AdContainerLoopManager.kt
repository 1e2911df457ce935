/*
 * Auto-advances an AdContainer using a main-thread handler. startLoop refuses when the loop count
 * is 0 or there is at most one item. Otherwise it hooks the container's page listener so each
 * selection notifies the LoopListener and schedules the next slide. Only one SLIDE message is
 * queued at a time. When it fires during a scroll or touch, it reschedules instead of sliding.
 * stopLoop clears running, so a message still delivered afterwards just cancels.
 */
package cn.callalin.android.sdk.priv.item.container

import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.annotation.RestrictTo

import app.ad.container.slide.AdContainer
import app.advert.core.AdSdk
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.priv.common.What

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdContainerLoopManager internal constructor(
        private var container: AdContainer
) {

    /**
     * Counts how often item 0 was current when a slide fired; it starts at -1, so the first such
     * fire makes it 0.
     */
    private var currentPosition = -1
    private var loopCount = 0

    private var slideDelayMs = 0
    private var running = true

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Catches a message that was already being delivered when stopLoop ran.
            if (!running) {
                cancelSlide()
                return
            }

            if (msg.what == What.SLIDE.index) {
                val slideAction = msg.obj as Runnable
                if (!container.isScrolling() && !container.isUserTouching()) {
                    slideAction.run()
                } else {
                    scheduleSlide()
                }
            }
        }
    }

    interface LoopListener {
        fun onPageChanged(manager: AdContainerLoopManager, position: Int)
    }

    private var loopListener: LoopListener? = null

    private fun scheduleSlide() {
        val slideAction = Runnable {
            if (container.getCurrentItem() == 0) {
                currentPosition++
            }
            // With loopCount -1 the range 1..n never contains it, so the adapter always advances.
            // With loopCount 1, the first fire at item 0 sets currentPosition to 0 and advances;
            // the next return to item 0 sets it to 1 and the sliding stops.
            if (loopCount !in 1..currentPosition) { // 未完成轮询
                container.updateAdapter()
            }
        }
        // The delay in ms is whatever the container returns for the current item.
        postSlide(container.getItemPosition(container.getCurrentItem()), slideAction)
    }

    fun startLoop(): Boolean {
        // Set before the checks, so even a false return leaves running true.
        running = true
        if (container.getLoopCount() == 0) { // loop count is 0, not allow loop
            return false
        }

        if (container.items.size <= 1) {  // 只有一个item，不允许轮播
            return false
        }

        loopCount = container.getLoopCount()

        container.setPageListener(object : AdView.PageListener {
            override fun onPageSelected(position: Int) {
                notifyPageChanged(position)
                scheduleSlide()
            }
        })

        scheduleSlide()
        return true
    }

    @Synchronized
    fun stopLoop() {
        pauseSlide()
        loopListener = null
        // Reset so the next startLoop counts passes over item 0 from scratch; startLoop also
        // reloads loopCount.
        currentPosition = -1
    }

    private fun postSlide(delayMs: Int, obj: Runnable) {
        val msg = handler.obtainMessage(What.SLIDE.index)
        msg.obj = obj
        // A zero delay reuses the last nonzero one. slideDelayMs starts at 0, so a first zero
        // delay posts immediately.
        val slideDelay = if (delayMs != 0) {
            delayMs.also { slideDelayMs = it }
        } else slideDelayMs
        // The new message is only obtained, not queued, so this removes earlier SLIDE messages but
        // not the one about to be sent.
        cancelSlide()
        handler.sendMessageDelayed(msg, slideDelay.toLong())
    }

    private fun pauseSlide() {
        cancelSlide()
        running = false
    }

    private fun notifyPageChanged(position: Int) {
        AdSdk.tool.runOnMainThread {
            loopListener?.onPageChanged(this@AdContainerLoopManager, position)
        }
    }

    fun setLoopListener(loopListener: LoopListener) {
        this.loopListener = loopListener
    }

    private fun cancelSlide() {
        handler.removeMessages(What.SLIDE.index)
    }

}
