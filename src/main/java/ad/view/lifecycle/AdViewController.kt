/*
 * Drives an AdView through an INITIAL, LIVING, PAUSED, DESTROYED life cycle and binds loaded ad
 * models into an AdDataStore that holds the item views. start registers close and click callbacks
 * on DefaultInstance and announces creation. destroy pauses first if needed, clears the store and
 * listeners, and announces destruction. Loaded data enters through onDataLoaded or onLoadFail,
 * both of which end in refreshData, and most entry points push the life state into the store
 * through syncState before acting. Close and click events from the shared DefaultInstance reach
 * the AdViewCallback only when they match this controller's innerId or the bound model's modelId.
 */
package ad.view.lifecycle

import androidx.annotation.RestrictTo

import ad.facade.callback.AdCloseCallback
import app.ad.event.AdItemCallback
import app.ad.event.DefaultInstance
import app.ad.event.addAdClickListener
import app.ad.event.addDismissListener
import app.ad.event.notifyAdCreate
import app.ad.event.notifyAdDestroy
import app.ad.event.notifyAdPause
import app.ad.event.notifyAdResume
import app.ad.event.notifyAdViewDataLoadBefore
import app.ad.event.notifyAdViewDataLoadSuccess
import app.ad.event.removeAdClickListener
import app.ad.event.removeDismissListener
import advert.load.BuildModel
import app.advert.tool.IdFactory
import app.ad.viewutil.AdItemUtils
import app.core.util.CollectionUtils

import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.indicator.BannerAdIndicator
import cn.callalin.android.sdk.priv.item.adview.AdDataState
import cn.callalin.android.sdk.priv.item.adview.AdLifeState

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdViewController(private val adView: AdView) {

    var adOptions: AdOptions? = null

    /**
     * Holds the bound model and the item views; the lifecycle and data methods below forward into
     * it.
     */
    val dataStore = AdDataStore(adView)

    var lifeState = AdLifeState.INITIAL
        private set
    /**
     * Reset to NOT_LOADED on destroy; LOAD_SUC lets onDataLoaded skip a repeat of the same Ad
     * instance.
     */
    private var dataState = AdDataState.NOT_LOADED
    var listener: AdViewCallback? = null

    /**
     * Matched against close events in closeListener and passed to the store with each syncState.
     */
    val innerId = IdFactory.instance.nextId()

    /** The controller's id as the loaders and the third-party pool name it: its innerId. */
    val adViewControllerId: Long
        get() = innerId

    val innerViewId: Long
        get() = innerId

    /** The life state, as the stat registrars read it. */
    val state: AdLifeState
        get() = lifeState

    /** The store of the bound model, as the third-party pool reads it. */
    val modelHolder: AdDataStore
        get() = dataStore

    /**
     * Set only by invokeDestroy from the bound options and shown by toString when positive;
     * setAdId leaves it untouched.
     */
    private var adId = 0L

    fun setAdId(adId: Long) {
        //no-op
    }

    /**
     * Matches a close either by this controller's innerId or by the modelId of the handler's
     * current ad against the bound model; unregistered and nulled on destroy.
     */
    private var closeListener: AdCloseCallback? = object : AdCloseCallback {
        override fun onClose(id: Long, type: CloseType) {
            if (id == innerId) {
                listener?.onClose(type)
            }
        }

        override fun onClose(adItemHandler: AdItemHandler, type: CloseType) {
            val modelId = adItemHandler.currentAd().adLogicModel.modelId
            if (modelId == dataStore.currentModel()?.ad?.adLogicModel?.modelId) {
                listener?.onClose(type)
            }
        }
    }

    private var clickListener: AdItemCallback? = object : AdItemCallback {
        override fun onAdItem(ad: Ad, adItem: AdItem) {
            val modelId = ad.adLogicModel.modelId
            // Reports leaving the app only for clicks on the bound model's ad that are not from a
            // proxy SDK and carry a non-blank click or deep-link URL.
            if (modelId == dataStore.currentModel()?.ad?.adLogicModel?.modelId && !AdItemUtils.isProxySdk(
                    adItem
                )
            ) {
                if (!adItem.clickUrl.isNullOrBlank() || !adItem.dplUrl.isNullOrBlank()) {
                    this@AdViewController.listener?.onLeaveApp()
                }
            }
        }
    }

    fun setViewListener(l: AdView.ViewListener) {
        dataStore.setViewListener(l)
    }

    /** The load service hands the controller's callback (close, leaving the app) in here. */
    fun setViewListener(callback: AdViewCallback?) {
        listener = callback
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun start() {
        // Guard makes start run once; a paused or destroyed controller cannot start again.
        if (lifeState != AdLifeState.INITIAL) return
        lifeState = AdLifeState.LIVING
        syncState()

        dataStore.onStart()

        DefaultInstance.addDismissListener(closeListener)
        DefaultInstance.addAdClickListener(clickListener)
        DefaultInstance.notifyAdCreate(adView)
    }

    fun invokeDestroy() {
        // Captures the space id before destroy unbinds the model, so toString can still show it
        // afterwards.
        adId = dataStore.currentModel()?.adOptions?.adIdLong ?: 0L
        destroy(CloseType.INVOKE_DESTROY)
    }

    fun reportClick() {
        // Does nothing when adItemHandler yields null.
        adItemHandler?.fireClickStatistic()
    }

    fun destroy(closeType: CloseType) {
        // A LIVING controller is paused first so onPause and its notification fire before
        // teardown; from INITIAL the check below returns, so a controller that never started stays
        // INITIAL and is not destroyed.
        if (lifeState == AdLifeState.LIVING) {
            pause()
        }
        if (lifeState != AdLifeState.PAUSED) return //至少是PAUSED状态
        lifeState = AdLifeState.DESTROYED
        dataState = AdDataState.NOT_LOADED //DESTROYED之后，将dataState也重置，以响应onDataLoaded
        syncState()

        dataStore.onDestroy()
        dataStore.bindModel(null)
        listener = null
        DefaultInstance.removeDismissListener(closeListener)
        DefaultInstance.removeAdClickListener(clickListener)
        closeListener = null
        clickListener = null

        DefaultInstance.notifyAdDestroy(adView, closeType)
    }

    fun onDataLoaded(buildModel: BuildModel?) {
        if (buildModel?.ad == null) return

        // Skips when this exact Ad instance (compared by reference) is already bound with
        // LOAD_SUC. Cached data, not from the network, proceeds unless the bound options set
        // isRebuildWhenCache to false; with nothing bound, option is null, null == false is false,
        // and it proceeds.
        val ad = buildModel.ad
        //如果为当前数据并且数据加载成功，不重新执行
        if (ad === dataStore.currentModel()?.ad && dataState == AdDataState.LOAD_SUC) return

        //非网络数据时，仅在配置允许重建时继续
        if (!ad.adLogicModel.isFromNet) {
            val option = dataStore.currentModel()?.adOptions
            if (option?.isRebuildWhenCache == false) return
        }

        // Listeners may destroy the controller inside this notification, so the life state is
        // checked again before binding.
        DefaultInstance.notifyAdViewDataLoadBefore(adView, buildModel)

        //通知之后可能已被销毁，此时中止后续处理
        if (lifeState == AdLifeState.DESTROYED) return
        dataStore.bindModel(buildModel)
        dataState = AdDataState.LOAD_SUC

        refreshData()
        DefaultInstance.notifyAdViewDataLoadSuccess(adView, buildModel)
    }

    fun onLoadFail() {
        // Once destroyed, a failure is ignored; otherwise it is recorded and the store refreshed.
        if (lifeState == AdLifeState.DESTROYED) return
        dataState = AdDataState.LOAD_FAIL
        refreshData()
    }

    fun updateView(view: AdView.ItemView?, offset: Int, cachedCount: Int, visible: Boolean) {
        syncState()
        dataStore.updateView(view, offset, cachedCount, visible)
    }

    fun refreshData() {
        // Order is prepareRefresh, then the state sync, then refresh; nothing runs once destroyed.
        if (lifeState == AdLifeState.DESTROYED) return
        dataStore.prepareRefresh()
        syncState()
        dataStore.refresh()
    }

    fun bindIndicator(indicator: BannerAdIndicator?) {
        syncState()
        dataStore.bindIndicator(indicator)
    }

    fun resume() {
        // Only PAUSED moves to LIVING; other states leave it unchanged and send no notification.
        if (lifeState != AdLifeState.PAUSED) return
        lifeState = AdLifeState.LIVING
        syncState()
        dataStore.onResume()
        DefaultInstance.notifyAdResume(adView)
    }

    fun pause() {
        // Only LIVING moves to PAUSED, so repeated calls notify once.
        if (lifeState != AdLifeState.LIVING) return
        lifeState = AdLifeState.PAUSED
        syncState()
        dataStore.onPause()
        DefaultInstance.notifyAdPause(adView)
    }

    fun updateState() {
        syncState()
        dataStore.updateState()
    }

    fun syncState() {
        dataStore.syncState(innerId, lifeState)
    }

    /**
     * Builds a handler from the bound ad, its options and the item of the view at the store's
     * current position. Returns null when no model, options or ad items are bound, when the
     * position lies outside the item views, or when that view yields no item.
     */
    val adItemHandler: AdItemHandler?
        get() {
            if (dataStore.currentModel()?.ad == null || dataStore.currentModel()?.adOptions == null
                || CollectionUtils.isEmpty(dataStore.currentModel()!!.ad.list)
            ) {
                return null
            }
            val list = dataStore.itemViews()
            if (CollectionUtils.isNotEmpty(list) && dataStore.currentModel()?.adOptions != null) {
                val position = dataStore.currentPosition()
                if (position >= 0 && position < list!!.size) {
                    list.get(position)?.controller?.adItem()?.let {
                        if (dataStore.currentModel()?.adOptions != null) {
                            return AdItemHandler(
                                dataStore.currentModel()?.ad!!,
                                it,
                                dataStore.currentModel()?.adOptions!!
                            )
                        }
                    }
                }
            }
            return null
        }

    /**
     * Example: innerId 7 with adId 42 gives innerId:7spaceId:42, with no separator between the
     * parts.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("innerId:")
        builder.append(innerId)
        if (adId > 0) {
            builder.append("spaceId:")
            builder.append(adId)
        }
        return builder.toString()
    }

    /**
     * Receives closes matched by closeListener and leave-app events from clickListener; cleared on
     * destroy, so nothing is delivered afterwards.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    interface AdViewCallback {
        fun onClose(type: CloseType)

        fun onLeaveApp()
    }
}
