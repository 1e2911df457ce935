/*
 * Declares the two reward-ad operations: preloading an ad with options, and loading for display in
 * an activity, where preloadWhenNoCache defaults to true.
 */
package ad.third.reward

import ad.facade.AdCallback
import ad.facade.AdLoadListener
import android.app.Activity
import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface RewardLoader {
    fun preloadRewardAd(ad: Ad?, adOptions: AdOptions, listener: AdLoadListener?)

    fun loadRewardAd(ad: Ad? = null, activity: Activity, adOptions: AdOptions,
                     listener: AdCallback?, preloadWhenNoCache: Boolean = true)
}
