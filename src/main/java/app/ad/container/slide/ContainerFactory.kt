/*
 * Builds the sliding ad container for a request, first letting every registered setup hook see the
 * request. Two flags choose among four implementations: a request with no build model gets a fade
 * container, one with a build model gets an item container, and loopForever picks the forever
 * variant of either. Each chosen object is both the returned container and the vertical pager
 * whose view id is set, so vp and container always hold the same instance.
 */
package app.ad.container.slide

import androidx.annotation.RestrictTo
import app.ad.loopcheck.RequestLoopGuard
import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.priv.item.container.AdItemContainerSlideForeverImpl
import cn.callalin.android.sdk.priv.item.container.AdItemContainerSlideImpl
import cn.callalin.android.sdk.priv.item.container.FadeContainerSlideForeverImpl
import cn.callalin.android.sdk.priv.item.container.FadeContainerSlideImpl
import cn.callalin.android.sdk.priv.item.container.VerticalViewPager

@RestrictTo(RestrictTo.Scope.LIBRARY)
object ContainerFactory {

    private val listeners: ListenerHolder<ContainerSetup> = ListenerHolder()

    init {
        // This runs once, when the object is first used, so every createContainer call passes the
        // request to this guard before any container is built.
        listeners.add(RequestLoopGuard())
    }

    fun createContainer(request: AdRequest): AdContainer {
        listeners.iterate(ContainerSetupNotifier(request))

        val container: AdContainer
        val vp: VerticalViewPager
        if (request.buildModel == null) {
            if (request.loopForever) {
                val imp = FadeContainerSlideForeverImpl(request)
                vp = imp
                container = imp
            } else {
                val imp = FadeContainerSlideImpl(request)
                container = imp
                vp = imp
            }
        } else {
            if (request.loopForever) {
                val imp = AdItemContainerSlideForeverImpl(request)
                container = imp
                vp = imp
            } else {
                val imp = AdItemContainerSlideImpl(request)
                container = imp
                vp = imp
            }
            val model = request.buildModel

            val adStyle = model!!.ad.adStyle()
            if (adStyle != null) {
                // A style with a null slideType throws here; only the value "scroll", in any
                // letter case, turns on scroll mode.
                val slideType = adStyle.slideType!!
                if ("scroll".equals(slideType, ignoreCase = true)) {
                    container.enableScrollMode()
                }
            }
        }
        vp.id = R.id.adsdk__ad_view_container

        return container
    }

    interface ContainerSetup {
        fun apply(request: AdRequest)
    }

    class ContainerSetupNotifier (
        private val request: AdRequest
    ) : Dispatchable<ContainerSetup> {
        override fun dispatch(item: ContainerSetup): Boolean {
            item.apply(request)
            return false
        }
    }
}
