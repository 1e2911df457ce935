/*
 * Inflates one layout per item of a list ad and blocks until all of them are ready, then returns
 * the views with their display components. For each item, getLayoutResult picks a component from
 * AdDisplayRegistry and asks AsyncViewInflater to inflate its layout. Every inflate callback
 * records the view, measures it with measureView and counts down a latch sized to the item count.
 * Measuring runs the component's renderer on the view and stores the resulting size on the ad's
 * logic model.
 */
package app.ad.view.inflate

import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import app.ad.display.AdItemComponentManager
import app.ad.display.DisplayParam
import app.ad.display2.AdDisplayRegistry
import app.ad.log.AdLogger
import app.ad.view.AsyncViewInflater
import app.advert.core.AdSdk
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

/**
 * 列表广告的view，通过异步inflater加载，并等待全部加载完成。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdListInflater(
        private val ad: Ad,
        private val adOptions: AdOptions,
) : LayoutResultSource {
    /**
     * Returns null when the ad has no items, its style uses dynamic layout, or the wait is
     * interrupted. Otherwise it blocks the calling thread until every item's layout has been
     * inflated. Entries are added in the order the callbacks run.
     */
    override fun getLayoutResult(): SubThreadLayoutResult? {
        val size = ad.list.size
        if (size == 0) {
            return null
        }

        val style = adOptions.style

        if (style.isDynamicLayout) {
            // 动态插入功能
            return null
        }


        val layoutList = ArrayList<SubThreadLayoutInfo>()

        val start = System.currentTimeMillis()
        // There is one count per item. await below has no timeout, so it returns only after each
        // inflate callback has counted down.
        val latch = CountDownLatch(size)
        val inflater = AsyncViewInflater(AdSdk.context)
        for (adItem in ad.list) {
            val component = AdDisplayRegistry.selectComponent(ad, adItem, adOptions, false)
            inflater.inflate(
                    component.layoutResId,
                    null,
                    object : AsyncViewInflater.OnInflateFinishedListener{
                        override fun onInflateFinished(view: View, resid: Int, parent: ViewGroup?) {
                            layoutList.add(
                                    SubThreadLayoutInfo(
                                            component,
                                            view,
                                            adItem.advertId,
                                    )
                            )
                            // measureView catches every Throwable, so a failed measure still
                            // reaches countDown and cannot leave the latch waiting.
                            measureView(view, adOptions, adItem)

                            latch.countDown()
                        }

                    }
            )
        }

        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
            // Catching InterruptedException clears the interrupt flag, so it is set again here for
            // callers to see. Views inflated so far are dropped.
            Thread.currentThread().interrupt()
            return null
        }
        val total = System.currentTimeMillis() - start
        AdLogger().apply {
            begin()
            message("inflate total duration:${total}")
            id(adOptions.adId)
            commit()
        }

        return SubThreadLayoutResult(layoutList)
    }

    private fun measureView(
            container: View,
            options: AdOptions,
            adItem: AdItem,
    ) {
        try {
            // True when the inflated root has layout params whose width is anything other than
            // MATCH_PARENT, such as WRAP_CONTENT or a fixed pixel size.
            val hasFixWidth = (container.layoutParams != null && container.layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT)

            var widthPixels = AdSdk.context.resources.displayMetrics.widthPixels
            if (hasFixWidth) {
                widthPixels = 0
            }
            // A fixed width is measured as UNSPECIFIED with size 0, so the view takes its own
            // width. Otherwise the view may grow up to the screen width, for example AT_MOST 1080
            // on a display 1080 pixels wide.
            var widthMode = View.MeasureSpec.makeMeasureSpec(
                    widthPixels,
                    if (hasFixWidth) {
                        View.MeasureSpec.UNSPECIFIED;
                    } else {
                        View.MeasureSpec.AT_MOST;
                    }
            )


            // 0 is already an UNSPECIFIED height spec, because the UNSPECIFIED mode bits are 0.
            // Without an aspect ratio, the view therefore picks its own height.
            var heightMode = 0


            // With a ratio, the height is derived from the width and converted to Int. A width of
            // 1080 and a ratio of 2 give an exact height of 540, and the width is then forced to
            // exactly 1080.
            if (options.aspectRatio > 0) {
                heightMode = View.MeasureSpec.makeMeasureSpec(
                        (widthPixels / options.aspectRatio).toInt(),
                        View.MeasureSpec.EXACTLY
                )


                /**
                 * 如果有高度，画出来的时候，宽度应该是满的（撑满这个view）。
                 */
                widthMode = View.MeasureSpec.makeMeasureSpec(
                        widthPixels,
                        View.MeasureSpec.EXACTLY
                )
            }


            val component = AdDisplayRegistry.selectComponent(
                    ad,
                    adItem,
                    options,
                    false
            )

            val param = DisplayParam(
                    ad.adLogicModel.adViewInnerId,
                    container,
                    ad,
                    adItem,
                    options,
                    true,
                    widthMode,
                    heightMode
            )

            val renderer = AdItemComponentManager
                    .createRenderer(
                            component.componentClass,
                            param
                    )
            // The renderer is initialized on the container before measure and released right
            // after, so the measured size reflects whatever init applies to the view.
            renderer.init()



            container.measure(widthMode, heightMode)

            renderer.release()


            // These fields sit on the shared ad model, so each item overwrites them, and they end
            // up holding the size from whichever measure ran last.
            ad.adLogicModel.adViewWidth = container.measuredWidth
            ad.adLogicModel.adViewHeight = container.measuredHeight

        } catch (e: Throwable) {
            AdLogger().apply {
                tag(adItem)
                markError()
                error(e)
                commit()
            }
        }
    }

}
