package app.ad.container.slide

import androidx.annotation.RestrictTo
import ad.view.lifecycle.AdViewItem
import app.advert.view.AdReleasable
import cn.callalin.android.sdk.advert.ad.AdView

/**
 * A pager of the ad's item views, as the loop manager drives it. The paired members
 * (updateAdapter/moveToNext, isUserTouching/isTouchActive, getItemPosition/getItemType) are one thing
 * under two names: each container implements one of each pair and the other hands on to it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
interface AdContainer : AdReleasable {

    val items: MutableList<AdViewItem>

    fun getItemInfos(): MutableList<AdViewItem> = items

    /** Shows the next item. */
    fun updateAdapter() {
        moveToNext()
    }

    fun moveToNext() {
        updateAdapter()
    }

    fun isUserTouching(): Boolean = isTouchActive()

    fun isTouchActive(): Boolean = isUserTouching()

    /** The slide delay of the item at the given pager position (its index). */
    fun getItemPosition(position: Int): Int = getItemType(position)

    fun getItemType(i: Int): Int = getItemPosition(i)

    fun getCurrentItem(): Int

    fun getLoopCount(): Int

    fun setPageListener(pageListener: AdView.PageListener)

    fun isScrolling(): Boolean

    fun addItem(info: AdViewItem, refresh: Boolean)

    /** The items slide side by side instead of the default vertical move. */
    fun enableScrollMode()
}
