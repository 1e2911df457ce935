/*
 * Registers a sub-thread load listener on DefaultInstance the first time the object is
 * initialized. Only its success callback acts: for a loaded ad whose logic model says it came from
 * the network, it clears the hd flag on every item except those whose iv flag is set.
 */
package ad.click.handler

import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.advert.bean.Ad
import app.advert.view.AdMarker
import app.ad.event.DefaultInstance
import app.ad.event.LoadCallback
import app.ad.event.addSubThreadAdLoadListener
import advert.load.BuildModel
import advert.data.params.AdRequestParams

/**
 * 广告高清度重置器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object AdHdResetter {
    init {
        addSubThreadAdLoadListener(DefaultInstance, object : LoadCallback, AdMarker {
            override fun onLoadStart(params: AdRequestParams) {
            }

            override fun onLoadSuccess(params: AdRequestParams, buildModel: BuildModel) {
                resetHd(buildModel.ad)
            }

            override fun onLoadFailure(params: AdRequestParams, throwable: Throwable) {
            }
        })
    }

    private fun resetHd(ad: Ad) {
        if (ad.adLogicModel.isFromNet) {
            // The loop variable shadows the parameter, so inside the loop ad is each list item,
            // while the isFromNet check above runs once on the outer ad.
            for (ad in ad.list) {
                if (ad.adItemLogicModel.iv) {
                    continue
                }
                ad.adItemLogicModel.hd = false
            }
        }
    }
}
