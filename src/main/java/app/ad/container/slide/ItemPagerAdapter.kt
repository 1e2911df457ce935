package app.ad.container.slide

import android.view.View
import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.priv.item.container.ForeverViewPager

/** A looping adapter whose pages are built from the item alone and its page position. */
@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class ItemPagerAdapter<T>(pager: ForeverViewPager, list: List<T>) : ForeverPagerAdapter<T>(pager, list) {

    abstract fun createView(t: T, i: Int): View

    override fun createView(item: T, previousPosition: Int, position: Int): View {
        return createView(item, position)
    }
}
