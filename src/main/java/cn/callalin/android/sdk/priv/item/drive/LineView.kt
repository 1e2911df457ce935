package cn.callalin.android.sdk.priv.item.drive

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.annotation.RestrictTo
import app.core.utils.DensityUtils

/**
 * The thin line between two ads of a drive page's list.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class LineView(context: Context) : View(context) {

    init {
        setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5))
        minimumHeight = DensityUtils.dpToPxInt(1)
    }
}
