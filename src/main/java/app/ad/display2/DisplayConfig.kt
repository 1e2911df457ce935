/*
 * Describes how one ad display variant is rendered: renderer class, layout, close view,
 * click-location flag and blur flag. Each instance adds itself to the shared display registry as
 * it is constructed. The companion holds two click-location flag values.
 */
package app.ad.display2

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.RestrictTo
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import cn.callalin.android.sdk.advert.ad.AdOptions

/**
 * The JvmName on each property getter keeps it from clashing with the explicit getX and
 * isBlurImage methods below, which Java callers see under the plain names.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class DisplayConfig(
    @get:JvmName("componentClassValue") val componentClass: Class<out AdViewRenderer>,
    style: AdOptions.Style,
    @LayoutRes @get:JvmName("layoutResIdValue") val layoutResId: Int,
    @IdRes @get:JvmName("closeViewIdValue") val closeViewId: Int,
    @IdRes clickContainerViewId: Int,
    @get:JvmName("clickLocationFlagValue") val clickLocationFlag: Int,
    private val blurImage: Boolean = false
) {
    val isBlurImage: Boolean
        @JvmName("isBlurImageValue") get() = blurImage

    init {
        // Every construction appends, so two configs with equal values are both registered.
        AdDisplayRegistry.getComponents().add(this)
    }

    fun isBlurImage(): Boolean {
        return blurImage
    }

    fun getClickLocationFlag(): Int {
        return clickLocationFlag
    }

    fun getCloseViewId(): Int {
        return closeViewId
    }

    fun getComponentClass(): Class<out AdViewRenderer> {
        return componentClass
    }

    fun getLayoutResId(): Int {
        return layoutResId
    }

    companion object Defaults {
        /**
         * Never reassigned in this class, so getDefaultCloseValue and getPrimaryValue return the
         * same value.
         */
        private var primaryValue = 1
        private var secondaryValue = 2

        /** The defaults, as the registries name them. */
        @JvmField
        val DEFAULTS: Defaults = this

        /** The click-location flag of the configs with a close view: the primary value. */
        fun getDefaultCloseValue(): Int {
            return primaryValue
        }

        fun getPrimaryValue(): Int {
            return primaryValue
        }

        fun getSecondaryValue(): Int {
            return secondaryValue
        }
    }
}
