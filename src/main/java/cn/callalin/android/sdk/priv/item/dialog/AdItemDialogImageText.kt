/*
 * Dialog content that inflates a layout with a container and a close view, holds a single AdView
 * in the container, and shows the close view only for closeable ads. Attach the ad view before the
 * close view can be clicked, because the click acts on that view's current item.
 */
package cn.callalin.android.sdk.priv.item.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.RestrictTo

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.bean.Ad

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class AdItemDialogImageText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val adViewContainer: FrameLayout
    val close: View
    var adView: AdView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.adsdk__ad_dialog_image_text, this)
        adViewContainer = findViewById(R.id.adViewContainer)!!
        close = findViewById(R.id.close)
    }

    /**
     * Visibility follows ad.closeable. The click handler closes the attached view's current item
     * and does nothing if no view is attached.
     */
    fun updateCloseButton(ad: Ad) {
        if (ad.closeable) {
            close.visibility = VISIBLE
        } else {
            close.visibility = GONE
        }
        close.setOnClickListener {
            adView?.currentItem?.close()
        }
    }

    /**
     * Removes any previous child so the container holds only this view, at full width and content
     * height.
     */
    fun attachAdView(adView: AdView) {
        this.adView = adView
        adViewContainer.removeAllViews()
        adViewContainer.addView(
            adView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        )
    }

}
