/*
 * Lazily creates a single UnifiedBannerView and adds it as this layout's child, so the banner is
 * laid out inside this container and later calls get the same instance back.
 */
package cn.callalin.android.sdk.priv.tencent.banner

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.annotation.RestrictTo

import app.ad.sdk.advert.internal.log.AdLog

import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class TencentBanner20View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var bannerView: UnifiedBannerView? = null

    // The banner needs an Activity context; returns null when the view has none.
    fun getBannerView(appId: String, posId: String, l: UnifiedBannerADListener): UnifiedBannerView? {
        // Creation happens once, so appId, posId and listener passed on later calls have no effect
        // after the first success.
        if (bannerView == null) {
            if (getContext() != null && getContext() is Activity) {
                bannerView = UnifiedBannerView(getContext() as? Activity, appId, posId, l)
                addView(bannerView)
            } else {
                AdLog.log("invalid context for ad", "qq")
                return null
            }
        }
        return bannerView!!
    }
}
