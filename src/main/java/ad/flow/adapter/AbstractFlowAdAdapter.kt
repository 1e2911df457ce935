/*
 * Drives a card list that mixes ordinary data items with one feed ad. A load through AdLoader
 * stores the first returned Ad in currentAd. Each notifyDataSetChanged first pushes data,
 * currentAd and adOptions into the AdModelLoader renderer, then refreshes the list. View creation
 * sends the ad view type to createAdHolder, and those holders are kept so clearAds can destroy
 * them; every other type goes to the subclass hooks. A dismiss listener added to DefaultInstance
 * in init clears the ads when the closed ad's request id matches, and destroy must be called to
 * remove it.
 */
package ad.flow.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ad.facade.AdLoadListener
import ad.facade.AdLoader
import ad.facade.callback.AdCloseCallback
import app.ad.baidu.AdModelLoader
import app.ad.baidu.model.AdFlowBinder
import app.ad.baidu.model.AdViewFlowBinder
import app.ad.event.DefaultInstance
import app.ad.event.addDismissListener
import app.ad.event.removeDismissListener
import app.ui.card.adapter.CardPresenterAdapter
import app.ui.mvp.BasePresenter2
import app.ui.framework.mvp.ItemView
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.ad.common.model.AdModel
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.priv.data.model.AdLogicModel
import cn.callalin.android.ui.framework.mvp.BaseModel
import kotlin.jvm.JvmOverloads

/**
 * 包含广告的数据列表适配器.
 *
 * 列表中的广告项为 {@link AdModel}。
 *
 * 设置 `newStyle` 为 `true` 时使用 FLOW_NEW 样式，否则使用 FLOW 样式。
 * 可复写 {@link createAdHolder} 来使用自定义 View。
 */
abstract class AbstractFlowAdAdapter<T : BaseModel>(
    val adOptions: AdOptions?,
    autoReload: Boolean,
    newStyle: Boolean
) : CardPresenterAdapter<T>() {

    /**
     * Builds default AdOptions from the ad id alone and delegates to the primary constructor.
     */
    @JvmOverloads
    constructor(adId: Int, autoReload: Boolean, newStyle: Boolean) : this(
        AdOptions.Builder(adId).build(),
        autoReload,
        newStyle
    )

    /**
     * Holds every ad holder made by createView, so that clearAds can destroy their AdViews and
     * forget them.
     */
    private val holders = ArrayList<AdHolder>()

    /** 是否在加载广告前清空已缓存广告. */
    var clearBeforeLoad = false

    /**
     * 广告加载控制
     */

    private var currentAd: Ad? = null
    /**
     * When set, loadFlowAd reuses this ad instead of sending a request; nothing here resets it, so
     * every later load shows it again.
     */
    var cachedAd: Ad? = null

    /**
     * Blocks a second request while one is in flight; both the success and the error callback
     * reset it.
     */
    private var loading = false

    /**
     * Sends model creation back to createAdModel, so the subclass decides which list item type
     * wraps an Ad.
     */
    private val renderer: AdModelLoader<T> = object : AdModelLoader<T>() {
        override fun createModel(ad: Ad, adOptions: AdOptions): T {
            return this@AbstractFlowAdAdapter.createAdModel(ad, adOptions)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 广告关闭处理
    ///////////////////////////////////////////////////////////////////////////

    private val adDismissListener = object : AdCloseCallback {
        // Reacts only when the dismissed ad carries the same request id as the ad shown here, so
        // closes of other ads reported through DefaultInstance are ignored.
        override fun onAdDismiss(adItemHandler: AdItemHandler, type: CloseType) {
            val ad = currentAd
            if (ad != null) {
                val adLogicModel: AdLogicModel? = ad.adLogicModel
                if (adLogicModel != null && adLogicModel.requestId == adItemHandler.getAd().adLogicModel.requestId) {
                    onAdClosed(null, adItemHandler)
                }
            }
        }

        override fun onNoAdDataDismiss(requestId: Long, type: CloseType) {}
    }

    /**
     * Runs after the fields above are initialized, so a load can already use renderer; the style
     * is set first so the request asks for FLOW_NEW or FLOW, and autoReload with null options
     * skips the load.
     */
    init {
        adOptions?.style = if (newStyle) AdOptions.Style.FLOW_NEW else AdOptions.Style.FLOW
        if (autoReload && adOptions != null) {
            loadFlowAd()
        }
        addDismissListener(DefaultInstance, adDismissListener)
    }


    fun getRenderer(): AdModelLoader<T> {
        return renderer
    }

    fun recycleAt(position: Int) {
        renderer.recycle(position)
    }

    /**
     * Must be called when the adapter is discarded, or the listener stays registered with
     * DefaultInstance.
     */
    open fun destroy() {
        clearAds()
        removeDismissListener(DefaultInstance, adDismissListener)
    }

    /**
     * Checks run in order: a cached ad wins, then an in-flight request returns early, then the
     * optional clear runs; adOptions must be non-null by the request, or the !! throws.
     */
    fun loadFlowAd() {
        if (cachedAd != null) {
            currentAd = cachedAd
            notifyDataSetChanged()
            return
        }
        if (loading) {
            return
        }
        loading = true

        if (clearBeforeLoad) {
            clearAds()
        }

        AdLoader.getInstance().loadAdWithListener(adOptions!!, object : AdLoadListener {

            override fun onAdLoaded(adItemHandlers: List<AdItemHandler>) {
                loading = false
                // Only the first handler's ad is shown, and any further handlers are ignored.
                currentAd = adItemHandlers[0].getAd()
                notifyDataSetChanged()
            }

            override fun onReceiveError(t: Throwable) {
                loading = false
            }
        })
    }

    // 清除缓存的广告
    fun clearAds() {
        // Nulling currentAd first means the notify at the end rebinds the renderer with no ad.
        currentAd = null
        for (holder in holders) {
            holder.adView?.destroy()
        }
        holders.clear()
        renderer.clear()
        notifyDataSetChanged()
    }

    /**
     * Items that are AdModel instances map to the single ad view type, and all other positions are
     * typed by the subclass.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position] is AdModel) adViewType() else getAdItemViewType(position)
    }

    /**
     * Reserves one extra type for the ad on top of the subclass's types.
     */
    override fun getViewTypeCount(): Int {
        return getAdTypeCount() + 1
    }

    /**
     * Rebinds before the super call so the renderer holds the latest data and currentAd when rows
     * are redrawn.
     */
    override fun notifyDataSetChanged() {
        renderer.bind(renderer.viewType, data, currentAd, adOptions)
        super.notifyDataSetChanged()
    }

    /**
     * The ad takes the last type index: with getAdTypeCount 3, viewTypeCount is 4, so the ad type
     * is 3.
     */
    open fun adViewType(): Int {
        val adViewType = viewTypeCount - 1
        return if (adViewType < 1) 1 else adViewType
    }

    /**
     * By default a close drops every ad; the dismiss listener passes a null view.
     */
    open fun onAdClosed(view: AdView?, adItemHandler: AdItemHandler) {
        clearAds()
    }

    /**
     * A plain AdView gets AdViewFlowBinder, and any other view is cast to AdHolder for
     * AdFlowBinder.
     */
    override fun createPresenter(view: View, viewType: Int): BasePresenter2<*, *> {
        if (viewType == adViewType()) {
            return if (view is AdView) AdViewFlowBinder(view) else AdFlowBinder(view as AdHolder)
        }
        return createAdItemHolder(view, viewType)
    }

    override fun createView(viewGroup: ViewGroup, viewType: Int): ItemView {
        if (viewType == adViewType()) {
            val context = viewGroup.context
            // Records the holder so clearAds can later destroy its AdView.
            return createAdHolder(context).also { holders.add(it) }
        }
        return createAdItemViewHolder(viewGroup, viewType)
    }

    abstract fun getAdTypeCount(): Int

    abstract fun getAdItemViewType(position: Int): Int

    abstract fun createAdModel(ad: Ad, adOptions: AdOptions): T

    abstract fun createAdItemHolder(view: View, viewType: Int): BasePresenter2<*, *>

    abstract fun createAdItemViewHolder(viewGroup: ViewGroup, viewType: Int): ItemView


    /**
     * 创建包装广告的 View.
     * 可复写此方法使用自定义的View
     */
    open fun createAdHolder(context: Context): AdHolder {
        // By default each holder wraps a fresh AdView.
        val adView = AdView.newInstance(context)
        return AdViewHolder(adView)
    }

    /**
     * Exposes the wrapped AdView itself as the holder's view.
     */
    private class AdViewHolder internal constructor(override val adView: AdView) : AdHolder {
        override fun getView(): View = adView
    }

}
