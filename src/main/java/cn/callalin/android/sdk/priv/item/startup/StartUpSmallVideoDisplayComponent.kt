package cn.callalin.android.sdk.priv.item.startup

import android.view.View
import android.widget.TextView
import androidx.annotation.RestrictTo
import app.ad.display.DisplayParam
import cn.callalin.android.advert_sdk.R

/**
 * The small start-up video: the large video's playback in the upper part, with the bottom
 * container (and the description) kept below it, as the small start-up image has.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class StartUpSmallVideoDisplayComponent(param: DisplayParam) : StartUpLargeVideoDisplayComponent(param) {

    override fun findDescriptionTextView(): TextView? {
        return getParam().view.findViewById(R.id.description)
    }

    override fun init() {
        super.init()
        findBottomContainer().visibility = View.VISIBLE
    }
}
