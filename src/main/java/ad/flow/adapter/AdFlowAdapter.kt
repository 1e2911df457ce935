/*
 * Inserts feed ads into a CommonAdapter as interval views, at places given by each ad item's
 * display order, with optional header and bottom dividers from a DividerProvider. loadAd removes
 * earlier ad views and requests ads through CommonAdLoadService. onAdLoaded sorts the handlers,
 * makes an AdView for each, inserts it with its dividers and loads a single ad into it. The
 * request id of the latest load is kept so the dismiss listener on DefaultInstance reacts only to
 * this adapter's ads. An AdViewLifecycle is attached in init, and release removes the listener and
 * the views.
 */
package ad.flow.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import ad.facade.AdCallback
import ad.facade.AdLoader
import ad.facade.callback.AdCloseCallback
import ad.view.lifecycle.AdViewLifecycle
import advert.data.params.AdRequestParams
import app.ad.event.DefaultInstance
import app.ad.event.addDismissListener
import app.ad.event.removeDismissListener
import app.advert.view.AdReleasable
import app.core.util.CollectionUtils
import app.advert.tool.IdFactory
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.ad.flow.CommonAdapter
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.priv.item.common.CommonAdLoadService

abstract class AdFlowAdapter<DataType : Any, ViewType : View>(
        adOptions: AdOptions?,
        context: Context
) : CommonAdapter<DataType, ViewType>(context), AdReleasable {

    /**
     * Supplies divider views by display order; each result is cached per order, so it is requested
     * at most once until removeAdViews clears the caches.
     */
    interface DividerProvider {
        fun getHeaderDivider(context: Context, displayOrder: Int): View
        fun getBottomDivider(context: Context, displayOrder: Int): View
    }

    /**
     * True while a request runs; an error or a successful load resets it.
     */
    var isLoadingAd = false
        private set

    /**
     * Holds the AdViews from the latest load, which removeAdViews or removeAds destroy and take
     * out of the list.
     */
    private val adViews = mutableListOf<AdView>()
    /**
     * Divider caches keyed by display order; removeAdViews removes and clears them, while
     * removeAds leaves them in place.
     */
    private val headerDividerMap = hashMapOf<Int, View>()
    private val bottomDividerMap = hashMapOf<Int, View>()
    /**
     * Compares against requestId from the last successful load, which stays 0 before any load.
     */
    private val adDismissListener = object : AdCloseCallback {
        override fun onAdDismiss(adItemHandler: AdItemHandler, type: CloseType) {
            if (requestId == adItemHandler.getAd().adLogicModel.requestId) {
                this@AdFlowAdapter.onAdDismiss(adItemHandler)
            }
        }

        override fun onNoAdDataDismiss(requestId: Long, type: CloseType) {}
    }

    private var requestId: Long = 0
    var adOptions: AdOptions? = null

    /**
     * ad 是否加载过
     */
    private var loaded = false

    var alreadyHadAd: Ad? = null
    var dividerProvider: DividerProvider? = null

    /**
     * Options with UNKNOWN style default to FLOW; with null options adOptions stays null, so
     * loadAd requests nothing until the options are set.
     */
    init {
        if (adOptions != null) {
            this.adOptions = adOptions
            if (adOptions.style == AdOptions.Style.UNKNOWN) {
                adOptions.style = AdOptions.Style.FLOW
            }
        }
        addDismissListener(DefaultInstance, adDismissListener)
        AdViewLifecycle(context, this)
    }

    private fun doLoadAd(adOptions: AdOptions) {
        // The service is given alreadyHadAd and a freshly generated id; success goes to
        // onAdLoaded, which resets isLoadingAd.
        CommonAdLoadService(alreadyHadAd)
                .loadAsync(AdRequestParams(
                        null,
                        context,
                        null,
                        0,
                        IdFactory.next(),
                        adOptions), object : AdCallback {
                    override fun onAdLoaded(adItemHandlers: MutableList<AdItemHandler>) {
                        this@AdFlowAdapter.onAdLoaded(adItemHandlers)
                    }

                    override fun onReceiveError(e: Throwable?) {
                        isLoadingAd = false
                    }

                    override fun onAdDismiss() {}

                    override fun onLeaveApp() {}
                })
    }

    open fun loadAd() {
        // The check and the set happen under one lock, so two callers cannot both start a request;
        // old ads are removed even when adOptions is null.
        synchronized(this) {
            if (isLoadingAd) return
            removeAdViews()
            adOptions?.let {
                isLoadingAd = true
                doLoadAd(it)
            }
        }
    }

    @Synchronized
    open fun loadAdIfNeed() {
        // loaded turns true after the first success and false on release, so this asks for ads
        // only once between releases.
        if (loaded) return
        loadAd()
    }

    open fun onAdDismiss(adItemHandler: AdItemHandler) {
        removeAds()
    }

    fun onAdLoaded(adItemHandlers: MutableList<AdItemHandler>) {
        isLoadingAd = false
        loaded = true
        // With an empty list, firstOrNull is null and the previous requestId is kept.
        requestId = adItemHandlers.firstOrNull()?.getAd()?.adLogicModel?.requestId ?: requestId
        removeAdViews()
        // Sorts by ascending display order so each ad is placed after the ones before it.
        adItemHandlers.sortWith(DisplayOrderComparator.DISPLAY_ORDER_COMPARATOR)
        if (CollectionUtils.isNotEmpty(adItemHandlers)) {
            // The ad position must rise: sorted orders -1, 2, 2 give 0 (negative, so previous +
            // 1), 2, then 3 (not above 2).
            var lastDisplayOrder = -1
            adItemHandlers.forEach { adItemHandler ->
                val adView = AdView(context)
                adViews.add(adView)
                val singleAd = adItemHandler.getAdItem().clone().getSingleAdForFlowAd(adItemHandler.getAd())
                val displayOrder = adItemHandler.getAdItem().displayOrder
                // The header is inserted at the raw displayOrder, not at the adjusted ad position.
                var header = headerDividerMap[displayOrder]
                if (header == null && dividerProvider != null) {
                    // If the provider throws or returns null, the !! failure is caught, nothing is
                    // cached and no header is added.
                    try {
                        header = dividerProvider?.getHeaderDivider(context, displayOrder)
                        headerDividerMap[displayOrder] = header!!
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (header != null) {
                    addIntervalView(header, displayOrder)
                }
                adView.setBackgroundColor(Color.WHITE)
                lastDisplayOrder = if (displayOrder >= 0 && displayOrder > lastDisplayOrder) {
                    displayOrder
                } else {
                    lastDisplayOrder + 1
                }
                addIntervalView(adView, lastDisplayOrder)
                var bottom = bottomDividerMap[displayOrder]
                if (bottom == null && dividerProvider != null) {
                    try {
                        bottom = dividerProvider?.getBottomDivider(context, displayOrder)
                        bottomDividerMap[displayOrder] = bottom!!
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (bottom != null) {
                    addIntervalView(bottom, displayOrder)
                }
                // Each AdView gets a single-ad copy of its item, loaded with that handler's own
                // options.
                AdLoader.getInstance().loadAd(adView, singleAd, adItemHandler.getAdOptions(), null)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Resets loaded so a later loadAdIfNeed requests again; after this, dismiss events are no
     * longer received.
     */
    override fun release() {
        this.loaded = false
        removeDismissListener(DefaultInstance, adDismissListener)
        removeAdViews()
    }

    open fun removeAdViews() {
        // Dividers are removed, and the list notified, only when ad views exist.
        if (CollectionUtils.isNotEmpty(adViews)) {
            adViews.forEach { adView ->
                adView.destroy()
                removeIntervalView(adView)
            }
            headerDividerMap.forEach { (_, view) ->
                removeIntervalView(view)
            }
            bottomDividerMap.forEach { (_, view) ->
                removeIntervalView(view)
            }
            adViews.clear()
            headerDividerMap.clear()
            bottomDividerMap.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Unlike removeAdViews, this leaves the dividers in the list and in their caches.
     */
    open fun removeAds() {
        adViews.forEach { view ->
            view.destroy()
            removeIntervalView(view)
        }
        adViews.clear()
        notifyDataSetChanged()
    }

    /**
     * Orders handlers by ascending display order; the companion holds the one shared instance.
     */
    class DisplayOrderComparator<in T : AdItemHandler> private constructor() : Comparator<AdItemHandler> {
        override fun compare(lhs: AdItemHandler, rhs: AdItemHandler): Int {
            return lhs.getAdItem().displayOrder.compareTo(rhs.getAdItem().displayOrder)
        }

        companion object {

            val DISPLAY_ORDER_COMPARATOR = DisplayOrderComparator<AdItemHandler>()
        }
    }
}
