/*
 * Shows a startup ad as a small image with description text. The find overrides give the base
 * component views looked up by id in getParam().view. init then sets the small button's visibility
 * from the content title and fades the image in.
 */
package cn.callalin.android.sdk.priv.item.startup

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.RestrictTo

import app.core.util.StringUtils
import app.ad.display.DisplayParam

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.view.AdImageView

@RestrictTo(RestrictTo.Scope.LIBRARY)
class StartUpSmallImageDisplayComponent(param: DisplayParam) : StartUpBaseDisplayComponent(param) {

    override fun findBottomContainer(): ViewGroup {
        return getParam().view.findViewById(R.id.bottomContainer)
    }

    override fun findCloseLayout(): View {
        return getParam().view.findViewById(R.id.closeLayout)
    }

    override fun findDescriptionTextView(): TextView {
        return getParam().view.findViewById(R.id.description)
    }

    override fun findImageBottomView(): AdImageView {
        return getParam().view.findViewById(R.id.imageBottomView)
    }

    override fun findImageStartupView(): AdImageView {
        return getParam().view.findViewById(R.id.imageView)
    }

    override fun findTimeTextView(): TextView {
        return getParam().view.findViewById(R.id.down)
    }

    override fun findTopContainer(): View {
        return getParam().view.findViewById(R.id.topContainer)
    }

    override fun init() {
        super.init()
        // ad text
        val isTextEmpty = StringUtils.isEmpty(adItemHandler?.contentTitle)
        // The small button is shown only when the content title is non-empty; otherwise it is set
        // to GONE and takes no space.
        val smallBtn = getParam().view.findViewById<View>(R.id.small_btn)
        smallBtn.visibility = if (isTextEmpty) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Fades the startup image from fully transparent to opaque over 500 ms, starting as soon
        // as init runs.
        val alpha = ObjectAnimator.ofFloat(findImageStartupView(), "alpha", 0f, 1f)
        alpha.duration = 500
        alpha.start()
    }

}
