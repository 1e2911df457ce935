/*
 * Shows or clears a close icon, tinted with the given color, on the right side of a TextView,
 * depending on whether the ad item is closeable. When it is, a click anywhere on the view closes
 * the ad through the handler.
 */
package app.ad.view

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.RestrictTo
import app.advert.core.AdSdk
import app.core.utils.DensityUtils
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdItemHandler

/**
 * 关闭按钮绑定器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object CloseButtonBinder {

    fun bindCloseButton(handler: AdItemHandler, tv: TextView?, color: Int) {
        var drawable: Drawable? = null
        var listener: View.OnClickListener? = null

        // When the item is not closeable, drawable and listener stay null, so the calls below
        // clear any icon and click listener left from an earlier bind.
        if(handler.adItem.closeable) {
            val ctx = AdSdk.getContext()
            drawable = ctx.resources.getDrawable(R.drawable.adsdk__flow_new_2_close)
            val width = DensityUtils.dpToPx(22f)
            val height = DensityUtils.dpToPx(14f)
            // setCompoundDrawables draws with these bounds as they are, here 22 by 14 dp, and
            // without them the icon would have no size.
            drawable?.setBounds(0, 0, width, height)
            // SRC_ATOP paints the color only where the icon is opaque, so it keeps the icon's
            // shape.
            drawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            
            listener = CloseClickListener(handler)
        }

        tv?.setCompoundDrawables(null, null, drawable, null)
        tv?.setOnClickListener(listener)
    }

    private class CloseClickListener(private val handler: AdItemHandler) : View.OnClickListener {
        override fun onClick(v: View?) {
            handler.close(true, true)
        }
    }
}
