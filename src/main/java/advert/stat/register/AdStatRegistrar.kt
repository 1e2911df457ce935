/*
 * Registers two ad-view listeners on DefaultInstance when the object is first initialized, then
 * forces several other objects to initialize. The first listener logs the built ad on bind and
 * records an event keyed by the ad id on unbind. The second listener acts only on unbind: when the
 * view's controller has reached DESTROYED inside a valid activity, it posts a startup event and a
 * show-delay log for each item.
 */
package advert.stat.register

import android.app.Activity
import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.priv.item.adview.AdLifeState
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent
import cn.callalin.android.sdk.priv.plf.MIUIDPLDialogHandlerForStartUp
import ad.startup.size.AppLaunchTracker
import ad.startup.size.SecondStartupTagger
import ad.startup.size.StartupAdSizer
import app.advert.view.AdMarker
import app.ad.event.AdViewEventListener
import app.ad.event.DefaultInstance
import app.ad.event.addAdViewDataLoadListener
import advert.load.BuildModel
import app.advert.util.ActivityUtils
import sdk.base.core.modules.advert.utils.tool.AnswerBinder
import app.ad.log.AdLogger
import app.core.util.CollectionUtils

/**
 * 广告统计注册器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal object AdStatRegistrar {

    init {
        DefaultInstance.addAdViewDataLoadListener(object : AdViewEventListener, AdMarker {
            override fun onAdViewBound(adView: AdView, model: BuildModel) {
                AdLogger().apply {
                    log(model.ad)
                    commit()
                }
            }

            override fun onAdViewUnbound(adView: AdView, model: BuildModel) {
                AdEvent.logEvent("\u5f00\u5c4f\u5e7f\u544a-\u5f00\u59cb\u5c55\u793a", model.ad.id)
            }
        })


        DefaultInstance.addAdViewDataLoadListener(object : AdViewEventListener, AdMarker {
            override fun onAdViewBound(adView: AdView, model: BuildModel) {
            }

            override fun onAdViewUnbound(adView: AdView, model: BuildModel) {
                val activity = adView.context
                // All four conditions must hold: the view's context is itself an Activity, the ad
                // list is non-empty, the controller state is DESTROYED, and ActivityUtils reports
                // the activity as valid.
                if (activity is Activity &&
                    CollectionUtils.isNotEmpty(model.ad.list) &&
                    adView.adViewController.state === AdLifeState.DESTROYED &&
                    ActivityUtils.isActivityValid(activity)
                ) {
                    for (adItemData in model.ad.list) {
                        val adSpaceId = adItemData.adSpaceId
                        val advertId = adItemData.advertId
                        AdEvent.postStartUpEvent(
                            "\u9519\u8fc7\u5c55\u793a\u65f6\u673a",
                            adSpaceId,
                            advertId
                        )
                        // The item's image download time is converted to Long and passed as the
                        // delay value for that item's space and advert ids.
                        AdEvent.logShowDelay(
                            adSpaceId,
                            advertId,
                            adItemData.adItemLogicModel.imageDownloadTime.toLong()
                        )
                    }
                }
            }
        })

        // These objects initialize in the order they are listed, and only those not already
        // initialized run their init blocks here.
        AppLaunchTracker
        MIUIDPLDialogHandlerForStartUp
        SecondStartupTagger
        StartupAdSizer
        AnswerBinder     // 只是为了让static的代码块执行
    }
}
