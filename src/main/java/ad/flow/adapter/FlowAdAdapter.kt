/*
 * Mixes one loaded ad into a RecyclerView list of items supplied by the subclass. loadAd requests
 * an ad through AdLoader and stores it in currentAd, and notifyDataSetChanged then reaches the
 * registered observer, which lets modelLoader place an ad model among the items. Ad positions get
 * view types near maxItemCount. createView and createPresenter send those types to cached ad
 * holders and binders, and every other type goes to the abstract content hooks. clearAds runs on
 * pause or when the shown ad is dismissed; it releases ad views and empties the holder, binder and
 * model caches.
 */
package ad.flow.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ad.facade.AdLoadListener
import ad.facade.AdLoader
import ad.facade.callback.AdCloseCallback
import app.ad.baidu.AdModelLoader
import app.ad.baidu.model.AdFlowBinder
import app.ad.baidu.model.AdViewFlowBinder
import app.ad.event.DefaultInstance
import app.ad.event.addDismissListener
import app.ad.event.removeDismissListener
import app.advert.tool.IdFactory
import app.ui.mvp.BasePresenter2
import app.ui.framework.mvp.ItemView
import app.fetcher.presenter.RecyclerPresenterAdapter
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.ad.common.model.AdModel
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.ui.framework.mvp.BaseModel

/**
 * 信息流广告Adapter，内容Item与广告Item混排展示
 */
abstract class FlowAdAdapter<T : BaseModel>(
    private val adOptions: AdOptions?,
    autoReload: Boolean,
    newStyle: Boolean
) : RecyclerPresenterAdapter<T>() {

    constructor(adId: Int, autoReload: Boolean, newStyle: Boolean) : this(
        AdOptions.Builder(adId).build(),
        autoReload,
        newStyle
    )

    private var pauseBeforeLoad: Boolean = false
    /**
     * True once an ad is placed; refresh does nothing while it is set, and clearAds resets it.
     */
    private var adShown: Boolean = false
    /**
     * Blocks a second request while one is in flight; it is cleared on both success and error.
     */
    private var loading: Boolean = false
    private var currentAd: Ad? = null
    private var currentModel: T? = null
    /**
     * Set by pause; while true, an ad that arrives later is discarded by pausing again.
     */
    private var paused: Boolean = false

    private var cachedAd: Ad? = null

    private val groupSize = 100
    /**
     * Holders and binders are keyed by ad view type, so each ad position reuses its own instances
     * until clearAds.
     */
    private val adViewHolders = SparseArray<AdHolder>()
    private val imageTextViewHolders = SparseArray<AdViewFlowBinder>()
    private val adHolderWrappers = SparseArray<AdFlowBinder>()
    private val adapterId = IdFactory.nextId()

    private val closeListener = object : AdCloseCallback {
        override fun onAdDismiss(adItemHandler: AdItemHandler, type: CloseType) {
            // Only dismissing the ad currently shown clears it. Matching is by requestId, so
            // dismissals of other ads are ignored.
            if (currentAd?.adLogicModel?.requestId == adItemHandler.ad.adLogicModel.requestId) {
                // 关闭正在展示的广告
                onItemClosed(null, adItemHandler)
            }
        }

        override fun onNoAdDataDismiss(itemId: Long, type: CloseType) {
        }
    }

    private val modelLoader: AdModelLoader<T> = object : AdModelLoader<T>() {

        override fun loadModel(ad: Ad, adOptions: AdOptions, index: Int): T? {
            // The result must not be null, because the !! throws on a null model from loadModel.
            currentModel = this@FlowAdAdapter.loadModel(ad, adOptions, index)
            return currentModel!!
        }

        /**
         * 请使用loadModel替代
         */
        override fun createModel(ad: Ad, adOptions: AdOptions): T? = null
    }

    init {
        adOptions?.style =
            if (newStyle)
                AdOptions.Style.FLOW_NEW
            else
                AdOptions.Style.FLOW

        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Calling notifyDataSetChanged here fires onChanged again, so the cycle ends only
                // when update returns false.
                if (modelLoader.update(getContentCount(), items, currentAd, adOptions))
                    notifyDataSetChanged()
            }
        })

        // loadAd dereferences adOptions with !!, hence the null check; this starts the request
        // during construction.
        if (autoReload && adOptions != null) {
            loadAd()
        }

        addDismissListener(DefaultInstance, closeListener)
    }


    /**
     * 刷新，加载一条广告
     */
    open fun refresh() {
        if (adShown)
            return
        loadAd()
    }

    /**
     * 清空当前广告及已创建的广告View
     */
    open fun clearAds() {
        adShown = false
        currentAd = null

        // Each cached holder's AdView is released before the caches are emptied.
        for (index in 0 until adViewHolders.size()) {
            val adViewHolder = adViewHolders.valueAt(index)
            adViewHolder.adView?.release()
        }
        adViewHolders.clear()
        imageTextViewHolders.clear()
        adHolderWrappers.clear()
        // currentAd is already null, so the observer's next update call receives no ad.
        modelLoader.clear()

        notifyDataSetChanged()
    }

    /**
     * 广告的ViewType基于最大条目数计算，避免广告View和内容View类型相同
     */
    override fun getItemViewType(position: Int): Int {
        // For example, an ad at position 5 gets 2147483641. Ads at positions 0 to 46 get
        // 2147483646 down to 2147483600, which isInCurrentGroup accepts. Content view types must
        // avoid 2147483600 to 2147483647, or they are routed to ad views.
        if (items[position] is AdModel)
            return maxItemCount - position
        else
            return getContentViewType(position)
    }

    /**
     * 停止监听广告关闭并清空广告
     */
    open fun pause() {
        paused = true
        removeDismissListener(DefaultInstance, closeListener)
        clearAds()
    }

    /**
     * 加载一条广告，有缓存广告时直接展示
     */
    open fun loadAd() {
        // A cached ad skips the loading flag and the request entirely.
        if (cachedAd != null) {
            currentAd = cachedAd!!
            adShown = true
            notifyDataSetChanged()
            return
        }

        if (loading)
            return
        loading = true
        if (pauseBeforeLoad)
            pause()

        // Throws if adOptions is null, which the primary constructor allows.
        AdLoader.getInstance().loadAdWithListener(adOptions!!, object : AdLoadListener {
            override fun onAdLoaded(adItemHandlers: List<AdItemHandler>) {
                loading = false
                // pause may have been called while the request ran; the result is dropped and
                // pause runs again to clear state.
                if (paused) {
                    // 广告加载期间调用了pause()
                    pause()
                    return
                }

                adShown = true
                // Only the first handler is used, and an empty list would throw here.
                currentAd = adItemHandlers[0].ad

                notifyDataSetChanged()
            }

            override fun onReceiveError(throwable: Throwable) {
                // Nothing is shown, and loading is reset so a later refresh can retry.
                loading = false
            }
        })

    }

    /**
     * adView is null when called from closeListener. The default ignores both arguments and clears
     * all ads.
     */
    open fun onItemClosed(adView: AdView?, adItemHandler: AdItemHandler) {
        clearAds()
    }

    open val maxItemCount: Int
        get() = 2147483646

    // 与maxItemCount同组的ViewType为广告类型
    fun isInCurrentGroup(index: Int): Boolean {
        // With groupSize 100 and maxItemCount 2147483646, both sides equal 21474836 for types
        // 2147483600 to 2147483647.
        return index / groupSize == maxItemCount / groupSize
    }

    /**
     * 加载广告Model
     */
    open fun loadModel(ad: Ad, adOptions: AdOptions, index: Int): T? = createModel(ad, adOptions)

    @Deprecated("")
    abstract fun createModel(ad: Ad, mOptions: AdOptions): T?

    override fun createView(viewGroup: ViewGroup, i: Int): ItemView {
        if (isInCurrentGroup(i)) {
            // Returns the holder cached for this type, or creates, caches and returns a new one.
            return adViewHolders.get(i) ?: {
                val context: Context = viewGroup.context
                val adHolder = createAdView(context)
                adViewHolders.put(i, adHolder)
                adHolder
            }.invoke()
        } else {
            return createContentView(viewGroup, i)
        }
    }

    override fun createPresenter(baseView: ItemView, type: Int): BasePresenter2<*, *> {
        if (isInCurrentGroup(type)) {
            // An AdView gets an AdViewFlowBinder. Any other ad view is cast to AdHolder and gets
            // an AdFlowBinder. Both binders are cached by type.
            if (baseView is AdView) {
                baseView.setTag(R.id.adsdk__adapter_id, adapterId)
                return imageTextViewHolders.get(type) ?: AdViewFlowBinder(baseView).also {
                    imageTextViewHolders.put(type, it)
                }
            }
            val adHolder = baseView as AdHolder
            adHolder.adView?.setTag(R.id.adsdk__adapter_id, adapterId)
            return adHolderWrappers.get(type) ?: AdFlowBinder(adHolder).also {
                adHolderWrappers.put(type, it)
            }
        } else {
            return createContentPresenter(baseView, type)
        }
    }

    /**
     * 创建内容取的View
     */
    abstract fun createContentView(viewGroup: ViewGroup, type: Int): ItemView

    /**
     * 创建内容区域的Presenter
     */
    abstract fun createContentPresenter(baseView: ItemView, type: Int): BasePresenter2<*, *>

    /**
     * 内容区域Item的总数
     */
    abstract fun getContentCount(): Int

    /**
     * 内容区域Item的ViewType
     */
    abstract fun getContentViewType(position: Int): Int

    /**
     * 创建广告展示View
     */
    open fun createAdView(context: Context): AdHolder = FlowAdHolder(
        AdView.create(context)
    )

    /**
     * Default holder whose root view is the AdView itself.
     */
    private class FlowAdHolder(override val adView: AdView) : AdHolder {

        override fun getView(): View = this.adView
    }

}
