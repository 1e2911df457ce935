/*
 * Counts how many ad loads have started for the startup space since the app last had no live
 * activities. First access to the object registers an activity lifecycle callback and an ad load
 * listener. Activity creations and destructions keep a running count, and when a destruction
 * brings that count to zero or below, the load count is reset.
 */
package ad.startup.size

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.RestrictTo
import app.advert.view.AdMarker
import app.ad.event.DefaultInstance
import app.ad.event.AdLoadListener
import app.ad.event.addSubThreadAdLoadListener
import advert.data.params.AdRequestParams
import advert.load.BuildModel
import app.ad.sdk.advert.internal.log.AdLog
import app.advert.util.ActivityUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
object AppLaunchTracker {
    /**
     * The getter is renamed on the JVM because the explicit getAdShownCount() below would
     * otherwise clash with the property's generated getter.
     */
    @get:JvmName("adShownCountValue")
    var adShownCount = 0
        private set
    /**
     * Created minus destroyed activities since registration; for example two creations and one
     * destruction leave 1, so nothing is reset until the next destruction.
     */
    private var activityCount = 0

    fun getAdShownCount(): Int = adShownCount

    init {
        AdLog.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                activityCount++
            }

            override fun onActivityStarted(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
            }

            override fun onActivityPaused(activity: Activity?) {
            }

            override fun onActivityStopped(activity: Activity?) {
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity?) {
                activityCount--
                if (activityCount <= 0) {
                    adShownCount = 0
                }
            }
        })
        addSubThreadAdLoadListener(DefaultInstance, SplashLoadCounter())
    }

    private class SplashLoadCounter : AdLoadListener, AdMarker {

        override fun onLoadStart(requestParams: AdRequestParams) {
            if (requestParams.getAdOptions().getAdId() == ActivityUtils.getStartupSpaceId()) {
                ++adShownCount
            }
        }

        override fun onLoadSuccess(requestParams: AdRequestParams, buildModel: BuildModel) {
        }

        override fun onLoadFailure(requestParams: AdRequestParams, ex: Throwable) {
        }
    }
}
