package cn.callalin.android.sdk.priv.item.third.load

import android.app.Activity
import androidx.annotation.RestrictTo
import app.ad.sdk.priv.core.delay.DelayCheck
import app.ad.delay.DelayCheckScheduler
import advert.load.BuildModel
import app.ad.event.AdItemCallback
import app.ad.event.AdItemHandlerCallback
import app.advert.view.AdMarker
import app.ad.event.AdResultCallback
import app.ad.event.AdViewEventListener
import app.ad.event.AdViewListener
import app.ad.event.DefaultInstance
import app.ad.event.addAdClickListener
import app.ad.event.addAdItemViewListener
import app.ad.event.addAdStateListener
import app.ad.event.addAdViewDataLoadListener
import app.ad.event.addTriggerViewListener
import app.ad.display.DisplayParam
import ad.third.preload.ThirdViewCallback
import ad.third.preload.ThirdWrapData
import app.advert.util.ActivityUtils
import app.ad.log.AdLogger
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * ThirdData池
 * 用来缓存已拉取的第三方数据，这个池子不是单纯的缓存池，是为了能将数据和View对应起来
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object ThirdDataPool {

    /** The pool itself, under the name its Java callers reach it by. */
    @JvmField
    val Companion: ThirdDataPool = this

    private val dataMap = HashMap<String, ThirdWrapData>()

    init {
        // Passes no spaceId, so the per-space cap here only counts keys starting with
        // "spaceId:-1_"; the cap mostly applies through putData.
        DelayCheckScheduler.register(DelayCheck(10000) {
            removeStaleData()
            true
        })
    }

    /**
     * 监听View和数据的绑定
     */
    private class BindListener : AdViewEventListener, AdMarker {

        override fun onAdViewBound(adView: AdView, buildModel: BuildModel) {
            buildModel.ad.list.forEach {
                val innerViewId = adView.adViewController.innerViewId
                val key = makeKey2(it)
                val wrapData = dataMap[key]
                // Entries already viewed keep their view; only unviewed data is rebound to the
                // newest AdView.
                if (wrapData != null && !wrapData.isViewed) {
                    wrapData.setView(adView)
                    AdLogger.create().apply {
                        tag("third-data-pool")
                        log("bind view,innerViewId:" + innerViewId + "," + key)
                        flush()
                    }
                }
            }
        }

        override fun onAdViewUnbound(adView: AdView, buildModel: BuildModel) {
        }
    }


    /**
     * 监听Item view的生成
     */
    private class HandlerListener : AdItemHandlerCallback, AdMarker {

        override fun onHandlerReady(handler: AdItemHandler) {
            fireView(handler)
        }
    }

    private class ParamListener : AdResultCallback, AdMarker {
        override fun onAdResult(param: DisplayParam) {
            // Results lacking the ad or the item are ignored.
            if (param.ad != null && param.adItem != null) {
                fireView(AdItemHandler(param.ad, param.adItem, param.adOptions))
            }
        }
    }

    private class ClickListener : AdItemCallback, AdMarker {

        override fun onAdItem(ad: Ad, adItem: AdItem) {
            val adViewInnerId = ad.adLogicModel.adViewInnerId

            val wrapData = dataMap[makeKey2(adItem)]
            wrapData?.let { wd ->
                val view = wd.view
                // Needs a bound view; data that was pooled but never bound only logs.
                if (view != null && adItem.advertId == wd.adItemId) {
                    wd.thirdData.exposeView(view)
                    AdLogger.create().apply {
                        tag("third-data-pool")
                        log("click third success,innerViewId:" + adViewInnerId)
                        flush()
                    }
                } else {
                    AdLogger.create().apply {
                        tag("third-data-pool")
                        log("can't click third for not view binded ")
                        flush()
                    }
                }
            }
        }
    }

    private val bindListener = BindListener()

    private val handlerListener = HandlerListener()

    private val paramListener = ParamListener()

    private val clickListener = ClickListener()

    /**
     * AdItem都被关闭了，那么这个广告引用的三方数据也就没有存活的必要了
     */
    private class CloseListener : AdViewListener, AdMarker {

        override fun onAdViewClosed(adView: AdView, closeType: CloseType) {
            synchronized(dataMap) {
                val size = dataMap.size
                val innerViewId = adView.adViewController.innerViewId
                val iterator = dataMap.entries.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    // Removes entries bound to the closed view, and also entries whose spaceId and
                    // item id match the closed ad, whether bound or not.
                    if (next.value.view == adView) {
                        iterator.remove()
                    } else {
                        // 如果是同一个广告，itemId也一样，remove掉
                        val buildModel = adView.adViewController.modelHolder.buildModel
                        val ad = buildModel?.ad
                        ad?.list?.forEach { adItem ->
                            if (ad.getId().toLong() == next.value.spaceId && adItem.advertId == next.value.adItemId) {
                                iterator.remove()
                            }
                        }
                    }
                }
                // Logs only when the close actually removed something.
                if (size != dataMap.size) {
                    AdLogger.create().apply {
                        tag("third-data-pool")
                        log("after remove from size " + size + " to " + dataMap.size + ",remove innerViewId:" + innerViewId)
                        flush()
                    }
                }
            }
        }

        override fun onAdViewShown(adView: AdView) {
        }

        override fun onAdViewClicked(adView: AdView) {
        }

        override fun onAdViewRemoved(adView: AdView) {
        }
    }

    private val closeListener = CloseListener()

    init {
        // Initializers run in textual order, so this block must stay below the listener properties
        // or they would still be null here. Nothing in this object unregisters them.
        DefaultInstance.addAdStateListener(closeListener)
        DefaultInstance.addAdClickListener(clickListener)
        DefaultInstance.addAdViewDataLoadListener(bindListener)
        DefaultInstance.addAdItemViewListener(handlerListener)
        DefaultInstance.addTriggerViewListener(paramListener)
    }

    fun getBoundView(item: AdItem): AdView? {
        val data = dataMap[makeKey2(item)]
        return data?.view
    }

    private fun makeKey2(item: AdItem): String {
        // For space 12, advert 34 this gives "spaceId:12__itemId:34_reqId:" plus the request id;
        // the double underscore comes from makeSpaceKey.
        return makeSpaceKey(item.adSpaceId) + "_itemId:" + item.advertId + "_reqId:" + item.adItemLogicModel.requestId
    }

    private fun makeSpaceKey(spaceId: Long): String {
        // The trailing "_" keeps prefix matches exact: "spaceId:1_" does not match keys of space
        // 12.
        return "spaceId:$spaceId" + "_"
    }

    private fun removeStaleData(spaceId: Long = -1L) {
        synchronized(dataMap) {
            val maxSize = 30
            val iterator = dataMap.iterator()
            var minTime = System.currentTimeMillis()
            var removeKey: String? = null
            val spaceKey = makeSpaceKey(spaceId)
            var oldSize = 0
            var removed = false
            while (iterator.hasNext()) {
                val pair = iterator.next()
                // 60 * 3000 = 180000 ms, three minutes; also matches entries whose view context is
                // an Activity that isAlive rejects.
                if (System.currentTimeMillis() - pair.value.createTime > 60 * 3000 ||
                    ((pair.value.view?.context as? Activity)?.let { ActivityUtils.isAlive(it) } == false)
                ) {
                    // An old entry whose view context is still alive is kept.
                    if (!ActivityUtils.isAlive(pair.value.view?.context)) {
                        // 超过3分钟，要么view所在的Activity已经无效了，要么就是一直都没绑定过view
                        removed = true
                        iterator.remove()
                        AdLogger.create().apply {
                            tag("third-data-pool")
                            log("remove not bind data:" + pair.key)
                            flush()
                        }
                    }
                }
                // Counts this space's entries and tracks the oldest one as the eviction candidate.
                if (pair.key.startsWith(spaceKey)) {
                    oldSize++
                    if (pair.value.createTime < minTime) {
                        minTime = pair.value.createTime
                        removeKey = pair.key
                    }
                }
            }
            if (removed) {
                AdLogger.create().apply {
                    tag("third-data-pool")
                    log("remain size:" + dataMap.size)
                    flush()
                }
            }

            // 同一个spaceId下的数据不能超过maxSize
            if (oldSize >= maxSize && removeKey != null) {
                dataMap.remove(removeKey)
                AdLogger.create().apply {
                    tag("third-data-pool")
                    log("up to maxSize,remove:" + removeKey + " with time " + minTime)
                    flush()
                }
            }
        }
    }

    private fun fireView(handler: AdItemHandler) {
        val adItem = handler.adItem
        val key = makeKey2(adItem)
        val wrapData = dataMap[key]
        wrapData?.let {
            // Fires at most once per entry.
            if (it.isViewed) {
                return
            }

            if (it.view != null && it.adItemId == adItem.advertId && it.requestId == adItem.adItemLogicModel.requestId) {
                // Marked before clickView, so a later handler or result for the same item returns
                // early.
                it.setViewed(true)
                it.thirdData.clickView(it.view!!)

                AdLogger.create().apply {
                    tag("third-data-pool")
                    log("fireView view,innerViewId:$key")
                    flush()
                }
            }
        }
    }

    fun putData(adItem: AdItem, data: ThirdViewCallback) {
        // Sweeps with this item's space so the per-space cap is applied before adding.
        removeStaleData(adItem.adSpaceId)
        synchronized(dataMap) {
            val key = makeKey2(adItem)
            // Starts unviewed with no view; BindListener attaches the view later. Replaces any
            // entry with the same key.
            dataMap[key] = ThirdWrapData(data, adItem.adItemLogicModel.requestId, adItem.advertId, adItem.adSpaceId, false, System.currentTimeMillis(), null)
            AdLogger.create().apply {
                tag("third-data-pool")
                log("new data key:$key")
                flush()
            }
        }
    }

    fun getData(adItem: AdItem): ThirdViewCallback? {
        // Lookup only: the entry stays in the pool.
        val data = dataMap[makeKey2(adItem)]
        return data?.thirdData
    }
}
