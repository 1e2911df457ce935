/*
 * Shows a startup ad as one large image, giving the base component views looked up by id in
 * getParam().view and adding no setup of its own.
 */
package cn.callalin.android.sdk.priv.item.startup

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.RestrictTo

import app.ad.display.DisplayParam

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.view.AdImageView

@RestrictTo(RestrictTo.Scope.LIBRARY)
class StartUpLargeImageDisplayComponent(param: DisplayParam) : StartUpBaseDisplayComponent(param) {

    override fun findBottomContainer(): ViewGroup {
        return getParam().view.findViewById(R.id.bottomContainer)
    }

    override fun findCloseLayout(): View {
        return getParam().view.findViewById(R.id.closeLayout)
    }

    /**
     * This layout has no description text, so null is returned.
     */
    override fun findDescriptionTextView(): TextView? {
        return null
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

    /**
     * The image view itself serves as the top container, so no separate topContainer id is looked
     * up in this layout.
     */
    override fun findTopContainer(): View {
        return findImageStartupView()
    }

}
