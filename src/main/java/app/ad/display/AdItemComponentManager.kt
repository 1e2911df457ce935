/*
 * Keeps an ordered list of renderers for one ad item and forwards each view event to all of them
 * in list order. initComponents fills the list with three fixed components, then one component per
 * given class built by reflection, and then calls init on every one. Every dispatch method and
 * measure does nothing once release has run. release also empties the list, so the manager cannot
 * be used again after it.
 */
package app.ad.display

import android.view.MotionEvent
import androidx.annotation.RestrictTo
import app.ad.view.AdImageSize
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import app.ad.log.AdLogger
import cn.callalin.android.sdk.priv.item.common.cpn.AdItemBasicComponent
import cn.callalin.android.sdk.priv.item.common.cpn.AdItemClickTrackComponent
import cn.callalin.android.sdk.priv.item.common.cpn.AdItemViewTrackComponent

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdItemComponentManager {
    /**
     * List order is the order in which init and every dispatch reach the components, with the
     * three fixed ones first.
     */
    private val components = ArrayList<AdViewRenderer>()
    /**
     * Only release sets this, and nothing sets it back to false.
     */
    private var released = false

    /**
     * 初始化广告组件
     */
    fun initComponents(displayParam: DisplayParam, vararg cpnsClazz: Class<out AdViewRenderer>) {
        components.add(AdItemBasicComponent(displayParam))
        components.add(AdItemClickTrackComponent(displayParam))
        components.add(AdItemViewTrackComponent(displayParam))

        if (cpnsClazz.isNotEmpty()) {
            for (cls in cpnsClazz) {
                // Any Exception from building a class, for example one with no public constructor
                // taking DisplayParam, is logged with the ad item, and that class is left out.
                try {
                    components.add(createComponent(cls, displayParam))
                } catch (e: Exception) {
                    AdLogger().apply {
                        setAdItem(displayParam.adItem)
                        setException(e)
                    }.log()
                }
            }
        }

        // init runs only after the whole list is built, so the fixed components are initialised
        // after the extra ones have been constructed.
        for (advertComponent in components) {
            advertComponent.init()
        }
    }

    fun dispatchClick() {
        if (released) {
            return
        }
        for (advertComponent in components) {
            advertComponent.onClick()
        }
    }

    fun dispatchLongClick() {
        if (released) {
            return
        }
        for (advertComponent in components) {
            advertComponent.onLongClick()
        }
    }

    fun dispatchAttachedToWindow() {
        if (released) {
            return
        }
        for (advertComponent in components) {
            advertComponent.onAttachedToWindow()
        }
    }

    fun dispatchDetachedFromWindow() {
        if (released) {
            return
        }
        for (advertComponent in components) {
            advertComponent.onDetachedFromWindow()
        }
    }

    /**
     * 将测量分发给所有组件，返回最后一个非空的尺寸结果
     */
    fun measure(width: Int, height: Int): AdImageSize? {
        if (released) {
            return null
        }
        // A later component overrides an earlier one. If the second and fourth components return
        // sizes, the fourth's size is returned. If none returns a size, the result is null.
        var size: AdImageSize? = null
        for (advertComponent in components) {
            val tmp = advertComponent.onMeasured(width, height)
            if (tmp != null) {
                size = tmp
            }
        }
        return size
    }

    fun dispatchWindowVisibilityChanged(visibility: Int) {
        if (released) {
            return
        }
        for (advertComponent in components) {
            advertComponent.onWindowVisibilityChanged(visibility)
        }
    }

    fun release() {
        if (released) {
            return
        }
        for (advertComponent in components) {
            advertComponent.release()
        }
        // Dropping the references after release, together with the flag, makes a second call
        // return at once.
        components.clear()
        released = true
    }


    /**
     * 视图分发事件
     */
    fun dispatchTouchEvent(event: MotionEvent?) {
        if (released) return
        // A null event is not passed on to any component.
        event?.let {
            components.forEach { cpn ->
                cpn.dispatchTouchEvent(event)
            }
        }
    }

    fun dispatchTouchEvent2(event: MotionEvent?) {
        dispatchTouchEvent(event)
    }

    fun release3() {
        release()
    }

    companion object AdItemComponentFactory {
        fun createRenderer(rendererClass: Class<out AdViewRenderer>, displayParam: DisplayParam): AdViewRenderer {
            return createComponent(rendererClass, displayParam)
        }

        /**
         * 通过反射以 DisplayParam 为参数创建组件
         */
        fun createComponent(rendererClass: Class<out AdViewRenderer>, displayParam: DisplayParam): AdViewRenderer {
            // getConstructor finds only a public constructor whose single parameter is
            // DisplayParam, and it throws if there is none.
            return rendererClass.getConstructor(DisplayParam::class.java).newInstance(displayParam)!!
        }
    }

}
