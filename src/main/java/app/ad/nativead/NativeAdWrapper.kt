/*
 * Wraps one Toutiao TTNativeAd and exposes its icon URL, first image URL and description to
 * callers. At construction it also parses click information from the ad. Interaction registration
 * is deferred: registerOnPreDraw waits for the view's first pre-draw pass, then registers the view
 * with the SDK exactly once.
 */
package app.ad.nativead

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.ad.delay.AdUtils
import app.ad.toutiao.NativeAdParser
import app.advert.core.AdClickListener
import app.core.util.CollectionUtils
import com.bytedance.sdk.openadsdk.TTImage
import com.bytedance.sdk.openadsdk.TTNativeAd

class NativeAdWrapper(private val nativeAd: TTNativeAd) {

    /**
     * Computed once at construction. Any exception thrown while extracting or parsing the ad data
     * is printed and leaves adInfo null, so building the wrapper itself never fails on bad ad
     * data.
     */
    val adInfo: AdClickListener? =
        try {
            NativeAdParser(AdUtils.parseRealAdData(nativeAd, "c")).parse()
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }

    val iconUrl: String?
        get() = nativeAd.icon?.imageUrl


    /**
     * 返回第一张图片的图片地址
     */
    val imageUrl2: String?
        get() {
            val imageList: List<TTImage>? = nativeAd.imageList

            return if (CollectionUtils.isNotEmpty(imageList)) {
                // The !! relies on the isNotEmpty check above having ruled out a null list; only
                // element 0 is read.
                imageList!![0]?.imageUrl
            } else {
                null
            }
        }

    fun getDescription(): String? = nativeAd.description

    /**
     * 注册补充用户的交互的View
     *
     */
    private fun registerView(view: View?) {
        val clickViews = java.util.ArrayList<View?>()

        clickViews.add(view)
        // The same view serves as both the container and the clickable view, so it must be a
        // ViewGroup for the cast to succeed. The interaction events are ignored here.
        nativeAd.registerViewForInteraction(
            view as ViewGroup, view!!,
            object : TTNativeAd.AdInteractionListener {
                override fun onAdClicked(view: View?, tTNativeAd: TTNativeAd?) {}
                override fun onAdCreativeClick(view: View?, tTNativeAd: TTNativeAd?) {}
                override fun onAdShow(tTNativeAd: TTNativeAd?) {}
            }
        )
    }

    fun registerOnPreDraw(view: View) {
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself first, so registration happens only on the first
                // pre-draw. Returning true lets that frame draw normally.
                view.viewTreeObserver.removeOnPreDrawListener(this)

                registerView(view)

                return true
            }
        })
    }
}
