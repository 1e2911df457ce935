/*
 * Keeps the last computed size of the startup ad area in two shared fields and answers width and
 * height queries from a view, those fields or the screen. On first use, the object registers a
 * load listener; its start and success events recompute the size, and failures change nothing. The
 * size starts from the ad view's measured size or the screen, minus a notch height. It then takes
 * off the bottom view or bottom image height.
 */
package ad.startup.size

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import androidx.annotation.RestrictTo
import app.advert.core.AdSdk as AdContext
import app.ad.event.AdLoadListener
import app.advert.view.AdMarker
import app.ad.event.DefaultInstance
import app.ad.event.addSubThreadAdLoadListener
import advert.load.BuildModel
import advert.data.params.AdRequestParams
import app.advert.style.image.ImageCalculatorFactory
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.priv.item.startup.AdOptionsStartupImpl

@RestrictTo(RestrictTo.Scope.LIBRARY)
object StartupAdSizer {

    /**
     * Stays zero until a size is computed; getViewWidth and getViewHeight treat zero as unset and
     * fall back to the screen.
     */
    var startupWidth = 0

    var startupHeight = 0

    init {
        addSubThreadAdLoadListener(DefaultInstance, object : AdLoadListener, AdMarker {
            override fun onLoadStart(params: AdRequestParams) {
                calculateStartupSize(params.adView, params.adOptions)
            }

            override fun onLoadSuccess(params: AdRequestParams, buildModel: BuildModel) {
                calculateStartupSize(params.adView, params.adOptions)
            }

            override fun onLoadFailure(params: AdRequestParams, ex: Throwable) {
            }
        })
    }

    /**
     * 计算开屏广告的尺寸
     */
    private fun calculateStartupSize(adView: AdView?, adOptions: AdOptions) {
        // Sizes are only recomputed while the shown count is at most 1, and only for
        // AdOptionsStartupImpl options.
        if (AppLaunchTracker.adShownCount > 1) return
        if (adOptions !is AdOptionsStartupImpl) return

        var width = adView?.measuredWidth ?: 0
        var height = adView?.measuredHeight ?: 0

        if (width <= 0) {
            width = AdContext.context.resources.displayMetrics.widthPixels
        }
        if (height <= 0) {
            // The second notch value is subtracted only when the view has no measured height, e.g.
            // a screen height of 2340 minus 80 gives 2260.
            val notch = getNotchSize(AdContext.context)
            height = AdContext.context.resources.displayMetrics.heightPixels - notch[1]
        }

        if (adOptions.isEnableStartUpBottom) {
            if (adOptions.bottomView != null) {
                // exact width, the remaining height passed as is
                adOptions.bottomView!!.measure(View.MeasureSpec.EXACTLY + width, height)
                // The bottom view's measured height is taken off the area, e.g. 2260 minus 200
                // leaves 1860 for startupHeight.
                height -= adOptions.bottomView!!.measuredHeight
            } else if (adOptions.defaultBottomImageId != 0) {
                val bottomHeight = calculateBottomImageHeight(width, adOptions.defaultBottomImageId)
                height -= bottomHeight
            }
        }
        startupWidth = width
        startupHeight = height
    }

    private fun calculateBottomImageHeight(width: Int, imageId: Int): Int {
        val o = BitmapFactory.Options()
        // Only the image bounds are decoded, so outWidth and outHeight are filled without loading
        // pixels.
        o.inJustDecodeBounds = true
        BitmapFactory.decodeResource(AdContext.context.resources, imageId, o)

        val calculator = ImageCalculatorFactory.createDefaultCalculator()
        calculator.setImageHeight(o.outHeight)
        calculator.setImageWidth(o.outWidth)
        // The calculator gets the image's own size and the area width, with a container height of
        // 0, and its resultImageHeight is returned.
        calculator.setContainerHeight(0)
        calculator.setContainerWidth(width)
        calculator.calculate()
        return calculator.resultImageHeight
    }

    // Huawei notch size read by reflection; {0, 0} when not available
    private fun getNotchSize(context: Context): IntArray {
        return try {
            val cl = context.classLoader
            val clazz = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = clazz.getMethod("getNotchSize")
            get.invoke(clazz) as IntArray
        } catch (e: Throwable) {
            intArrayOf(0, 0)
        }
    }

    /**
     * Falls back from the view's measured height to startupHeight and then to the full screen
     * height, each step taken only when the previous value is not positive.
     */
    fun getViewHeight(adView: AdView?): Int {
        var height = adView?.measuredHeight ?: 0
        if (height <= 0) {
            height = startupHeight
            if (height <= 0) {
                height = AdContext.context.resources.displayMetrics.heightPixels
            }
        }
        return height
    }

    fun getViewWidth(adView: AdView?): Int {
        var width = adView?.measuredWidth ?: 0
        if (width <= 0) {
            width = startupWidth
            if (width <= 0) {
                width = AdContext.context.resources.displayMetrics.widthPixels
            }
        }
        return width
    }
}
