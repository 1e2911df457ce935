package cn.callalin.android.sdk.priv.item.startup

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RestrictTo
import app.ad.display.DisplayParam
import app.ad.event.DefaultInstance
import app.ad.event.notifyAdDismiss
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import app.core.util.StringUtils
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.view.AdImageView

/**
 * The start-up (splash) ad item: its image, the host's bottom image, a skip button with the
 * seconds left, and the close once the show time is over. Each layout says where these views are.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class StartUpBaseDisplayComponent(param: DisplayParam) : AdViewRenderer(param) {
    private val handler = Handler(Looper.getMainLooper())
    private var countDownEnd = 0L
    private var closed = false

    private val tick = object : Runnable {
        override fun run() {
            val left = countDownEnd - System.currentTimeMillis()
            if (left <= 0) {
                findTimeTextView().text = "0"
                handler.postDelayed({ close(CloseType.SHOW_TIMEOUT) }, getFinishDelay())
                return
            }
            findTimeTextView().text = ((left + 999) / 1000).toString()
            handler.postDelayed(this, 200L)
        }
    }

    abstract fun findBottomContainer(): ViewGroup

    abstract fun findCloseLayout(): View

    abstract fun findDescriptionTextView(): TextView?

    abstract fun findImageBottomView(): AdImageView

    abstract fun findImageStartupView(): AdImageView

    abstract fun findTimeTextView(): TextView

    abstract fun findTopContainer(): View

    /** How long the last second stays before the ad closes itself. */
    open fun getFinishDelay(): Long {
        return 0L
    }

    /** The image shown while the ad shows: the item's first image. */
    open fun getCoverImage(): String? {
        val images = param.adItem?.allImages
        return if (images.isNullOrEmpty()) null else images[0].image
    }

    override fun init() {
        super.init()
        val cover = getCoverImage()
        if (StringUtils.isNotEmpty(cover)) {
            findImageStartupView().setOneShoot(param.adOptions.isGifOneShoot)
            findImageStartupView().loadImage(cover)
        }
        val description = findDescriptionTextView()
        if (description != null) {
            val text = adItemHandler?.subTitleValue
            description.text = text
            description.visibility = if (StringUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }
        val bottomImageId = param.adOptions.defaultBottomImageId
        if (param.adOptions.isEnableStartUpBottom && bottomImageId != 0) {
            findImageBottomView().setImageResource(bottomImageId)
            findBottomContainer().visibility = View.VISIBLE
        } else {
            findBottomContainer().visibility = View.GONE
        }
        findCloseLayout().setOnClickListener { close(CloseType.SKIP) }
        if (!param.isCalcMode) {
            val duration = param.adItem?.itemShowDurationMs ?: 0
            if (duration > 0) {
                startShowFinishCountDown(duration)
            }
        }
    }

    /** Shows the seconds left on the skip button, and closes the ad when they are over. */
    open fun startShowFinishCountDown(showDurationInMs: Int) {
        handler.removeCallbacks(tick)
        countDownEnd = System.currentTimeMillis() + showDurationInMs
        handler.post(tick)
    }

    private fun close(type: CloseType) {
        if (closed) {
            return
        }
        closed = true
        handler.removeCallbacksAndMessages(null)
        val itemHandler = adItemHandler ?: return
        DefaultInstance.notifyAdDismiss(itemHandler, type)
    }

    override fun release() {
        super.release()
        handler.removeCallbacksAndMessages(null)
    }
}
