/*
 * Marks a startup-space ad request as a repeat launch when the launch tracker has already counted
 * more than one load start, by writing a screenType tag into the request's options and logging the
 * count.
 */
package ad.startup.size

import androidx.annotation.RestrictTo
import app.advert.view.AdMarker
import app.ad.event.DefaultInstance
import app.ad.event.AdLoadListener
import app.ad.event.addSubThreadAdLoadListener
import advert.data.params.AdRequestParams
import advert.load.BuildModel
import app.advert.util.ActivityUtils
import app.ad.log.AdLogger

@RestrictTo(RestrictTo.Scope.LIBRARY)
object SecondStartupTagger {
    init {
        class SecondAdLoadListener : AdLoadListener, AdMarker {
            override fun onLoadStart(requestParams: AdRequestParams) {
                // Reading AppLaunchTracker initializes it on first use, which registers its own
                // counting listener; a count of 1 leaves the request untagged, while 2 or more
                // tags it.
                if (requestParams.getAdOptions().getAdId() == ActivityUtils.getStartupSpaceId() && AppLaunchTracker.getAdShownCount() > 1) {
                    requestParams.getAdOptions().getTags()["screenType"] = "second"
                    AdLogger.create().apply {
                        setTag("StartUp")
                        setMessage("Second startUp,count=" + AppLaunchTracker.getAdShownCount())
                        log()
                    }
                }
            }

            override fun onLoadSuccess(requestParams: AdRequestParams, buildModel: BuildModel) {
            }

            override fun onLoadFailure(requestParams: AdRequestParams, ex: Throwable) {
            }
        }
        addSubThreadAdLoadListener(DefaultInstance, SecondAdLoadListener())
    }
}
