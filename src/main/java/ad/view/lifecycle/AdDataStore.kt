package ad.view.lifecycle

import android.view.View
import androidx.annotation.RestrictTo
import advert.load.BuildModel
import app.ad.container.slide.AdContainer
import app.ad.container.slide.AdRequest
import app.ad.container.slide.ContainerFactory
import app.ad.container.slide.ForeverPagerAdapter
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.view.indicator.BannerAdIndicator
import cn.callalin.android.sdk.priv.item.adview.AdLifeState
import cn.callalin.android.sdk.priv.item.container.AdContainerLoopManager
import cn.callalin.android.sdk.priv.item.container.VerticalViewPager

/**
 * What an ad view shows: the bound model, the container of its item views built from it, the loop
 * that slides them while the view lives, and who hears which item is shown (the view listener and
 * the page indicator).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdDataStore(private val adView: AdView) {

    var buildModel: BuildModel? = null
        private set

    private var container: AdContainer? = null
    private var loopManager: AdContainerLoopManager? = null
    private var viewListener: AdView.ViewListener? = null
    private var indicator: BannerAdIndicator? = null
    private var innerId = 0L
    private var lifeState = AdLifeState.INITIAL

    fun currentModel(): BuildModel? = buildModel

    fun bindModel(model: BuildModel?) {
        buildModel = model
    }

    fun setViewListener(l: AdView.ViewListener?) {
        viewListener = l
    }

    fun syncState(innerId: Long, lifeState: AdLifeState) {
        this.innerId = innerId
        this.lifeState = lifeState
    }

    fun itemViews(): List<AdViewItem>? = container?.getItemInfos()

    /** The index of the shown item: a looping pager's padding pages map to the items they mirror. */
    fun currentPosition(): Int {
        val pager = container as? VerticalViewPager ?: return -1
        val adapter = pager.adapter as? ForeverPagerAdapter<*> ?: return pager.currentItem
        return adapter.getPreviousPosition(pager.currentItem)
    }

    fun onStart() {
        updateState()
    }

    fun onResume() {
        updateState()
    }

    fun onPause() {
        updateState()
    }

    fun onDestroy() {
        prepareRefresh()
    }

    /** Takes the shown container away, its loop stopped and its views released. */
    fun prepareRefresh() {
        loopManager?.stopLoop()
        loopManager = null
        container?.let {
            it.release()
            adView.removeView(it as View)
        }
        container = null
    }

    /**
     * Builds the container of the bound model (with no model, the default image of the options the
     * load was asked with), shows it in the ad view, and slides it while the view lives.
     */
    fun refresh() {
        val model = buildModel
        val options = model?.adOptions ?: adView.adViewController.adOptions
        val request = AdRequest(
            adView.context,
            innerId,
            options,
            model,
            adView.measuredWidth,
            adView.measuredHeight,
            adView.isForeverLoop || options?.isForeverLoop == true,
            model?.preferDialog ?: false,
            null
        )
        val created = ContainerFactory.createContainer(request)
        container = created
        adView.removeAllViews()
        adView.addView(created as View)
        indicator?.setCount(created.getItemInfos().size)
        loopManager = AdContainerLoopManager(created).also {
            it.setLoopListener(object : AdContainerLoopManager.LoopListener {
                override fun onPageChanged(manager: AdContainerLoopManager, position: Int) {
                    notifyShown()
                }
            })
        }
        updateState()
        notifyShown()
    }

    fun bindIndicator(indicator: BannerAdIndicator?) {
        this.indicator = indicator
        indicator?.setCount(itemViews()?.size ?: 0)
        indicator?.setSelected(currentPosition())
    }

    /** A shown item view scrolled into the host list at the given offset: heard as shown while visible. */
    fun updateView(view: AdView.ItemView?, offset: Int, cachedCount: Int, visible: Boolean) {
        if (view != null && visible) {
            viewListener?.onViewChanged(view, offset)
        }
    }

    /** Slides the items while the view lives, and stops otherwise. */
    fun updateState() {
        val manager = loopManager ?: return
        if (lifeState == AdLifeState.LIVING) {
            manager.startLoop()
        } else {
            manager.stopLoop()
        }
    }

    private fun notifyShown() {
        val position = currentPosition()
        indicator?.setSelected(position)
        val item = itemViews()?.getOrNull(position) ?: return
        viewListener?.onViewChanged(AdView.ItemView { item.view ?: item.inflateView() }, position)
    }
}
