/*
 * Loads ads through one shared RetryingAdLoader and turns the loaded ad into items with
 * AdItemHandler, either by returning them or by reporting them to a listener. loadAsync runs the
 * load on AdSdk.taskManager and then reports to the listener through AdSdk.tool.execute. An empty
 * ad list counts as an error there, so the listener gets onReceiveError and never an empty
 * onAdLoaded.
 */
package cn.callalin.android.sdk.priv.logic.load.impl

import android.content.Context
import androidx.annotation.RestrictTo
import ad.facade.AdLoadListener
import ad.facade.AdLoader
import app.advert.core.AdSdk
import advert.load.AdLoadHandler
import advert.data.build.RetryingAdLoader
import advert.data.params.AdRequestParams
import app.advert.tool.IdFactory
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException

@RestrictTo(RestrictTo.Scope.LIBRARY)
class SimpleAdLoaderImpl(
    private val context: Context?
) : AdLoadHandler {

    /**
     * Every load call uses this one instance, and it is the only resource that release frees.
     */
    private val loader = RetryingAdLoader()

    override fun release() {
        loader.release()
    }

    @Deprecated("15里头去掉就行了")
    @Throws(Exception::class)
    fun loadAd(adOptions: AdOptions): AdLoader.AdResult {
        // Each request gets a new id from IdFactory. No listener is passed, so the result comes
        // back only as the return value, and any exception from the loader goes to the caller.
        val loadModel = loader.loadAd(AdRequestParams(null, context, null, 0L, IdFactory.newId(), adOptions, 0, 0))
        // Here the items are built from the caller's adOptions. loadAsync instead uses the options
        // carried on the returned model.
        val adItems = AdItemHandler.toAdItems(loadModel.ad, adOptions)
        return AdLoader.AdResult(loadModel.ad, adItems)
    }

    /** The same load as loadAsync, under the name the reward manager calls. */
    fun loadAdAsync(adOptions: AdOptions, dataListener: AdLoadListener?) {
        loadAsync(adOptions, dataListener)
    }

    fun loadAsync(adOptions: AdOptions, dataListener: AdLoadListener?) {
        AdSdk.taskManager.execute {
            try {
                val model = loader.loadAd(
                    AdRequestParams(
                        null,
                        context,
                        dataListener,
                        0L,
                        IdFactory.newId(),
                        adOptions,
                        0,
                        0
                    )
                )
                // The throw stays inside the try block, so an empty list goes to the catch below
                // like any other load failure.
                if (model.ad.list.size == 0) throw AdListNotFoundException("Ad list is empty")
                AdSdk.tool.execute {
                    dataListener?.onAdLoaded(
                        AdItemHandler.toAdItems(
                            model.ad,
                            model.adOptions
                        )
                    )
                }
            } catch (ex: Exception) {
                // Both load exceptions and the empty-list error are delivered here. If the
                // listener is null, they are dropped without notice.
                AdSdk.tool.execute {
                    dataListener?.onReceiveError(ex)
                }
            }
        }
    }

}
