/*
 * Handles a click on an ad item. It announces the click and asks a throttle whether this ad space
 * and advert may be clicked. If so, it stamps the click time, runs the action chosen by the item's
 * action type and queues the click for statistics. Collaborators are filled lazily on the first
 * trigger, and any that are already set are kept. Because clickTrackManager is public, it can be
 * replaced before that first trigger.
 */
package cn.callalin.android.sdk.priv.logic.stat.track.click.open

import androidx.annotation.RestrictTo
import app.advert.core.AdSdk
import app.ad.event.DefaultInstance
import app.ad.event.notifyAdClick
import app.ad.event.notifyAdLeave
import app.ad.action.ActionFactory
import app.ad.action.ClickAction
import ad.click.handler.ClickCallback
import ad.click.handler.PositionListener
import ad.track.url.ClickActionRegistry
import ad.track.url.ClickThrottle
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.stat.track.click.impl.ClickTrackManagerImpl

@RestrictTo(RestrictTo.Scope.LIBRARY)
class NormalClickLogic {

    private var actionHandlerFactory: ActionFactory? = null
    var clickTrackManager: ClickCallback? = null
    private var clickLimiter: PositionListener? = null

    fun handleClick(handler: AdItemHandler?): Boolean {
        return if (handler == null) {
            false
        } else trigger(handler.ad, handler.adItem, handler.adOptions)
    }

    fun trigger(ad: Ad, adItem: AdItem, adOptions: AdOptions): Boolean {
        // The click is announced before the throttle check, so a refused click is still reported
        // but gets no leave notice.
        notifyAdClick(DefaultInstance, ad, adItem)
        initDependencies()
        val canClick = clickLimiter != null && clickLimiter!!.isWithinRange(adItem.adSpaceId, adItem.advertId)
        if (!canClick) {
            return false
        }
        if (clickLimiter != null) {
            // Only accepted clicks are reported to the limiter.
            clickLimiter!!.onPositionChanged(adItem.adSpaceId, adItem.advertId)
        }

        updateClickTime(adItem, adOptions)

        var actionHandler: ClickAction? = null
        // A missing action gives a null type. If no handler comes back, no action runs, but the
        // click is still tracked and true is returned.
        val actionType = adItem.content.action?.type
        if (actionHandlerFactory != null) {
            actionHandler = actionHandlerFactory!!.createAction(actionType)
        }
        actionHandler?.handle(ad, adItem, adOptions)


        AdSdk
                .instance
                .taskManager
                .execute {
                    if (clickTrackManager != null) {
                        // The click is sent with clickTime -1, no location and isSelf false. It
                        // runs as a task, so trigger returns without waiting for it.
                        clickTrackManager!!.onClick(ad, adItem, -1L, null, false, adOptions)
                    }
                }

        notifyAdLeave(DefaultInstance, adItem)
        return true
    }

    fun updateClickTime(adItem: AdItem, adOptions: AdOptions) {
        // Only items whose adCreateTime is 0 or below get a click time. For example, an item with
        // adCreateTime 1 returns here unchanged.
        if (adItem.adCreateTime > 0) {
            return
        }
        adItem.adItemLogicModel.lastClickTime = System.currentTimeMillis()
        // The in-memory stamp is set at once, while the plugin saves it later on the task manager.
        AdSdk.instance.taskManager.execute { AdSdk.instance.plugin.saveClickTime(adOptions, adItem) }
    }

    private fun initDependencies() {
        if (actionHandlerFactory == null) {
            actionHandlerFactory = ClickActionRegistry.instance
        }
        if (clickTrackManager == null) {
            clickTrackManager = ClickTrackManagerImpl
        }
        if (clickLimiter == null) {
            clickLimiter = ClickThrottle.instance
        }
    }


}
