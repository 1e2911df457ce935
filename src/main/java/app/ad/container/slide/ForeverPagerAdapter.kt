/*
 * Fakes an endless pager by padding the data with a copy of the last item in front and a copy of
 * the first at the end; one-item lists are not padded and never loop. The constructor wraps the
 * list, registers itself as the pager's adapter and page listener, and starts on index 1, the
 * first real item. Once scrolling goes idle on a padding page, resetLoopPosition jumps without
 * animation to the real page it mirrors.
 */
package app.ad.container.slide

import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.advert.view.AdReleasable
import cn.callalin.android.sdk.priv.item.container.ForeverViewPager

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class ForeverPagerAdapter<T> : PagerAdapter, ViewPager.OnPageChangeListener, AdReleasable {

    protected val pager: ForeverViewPager
    protected val originList: List<T>
    protected var wrappedList: ArrayList<T>

    /**
     * This is set before a programmatic jump; the next resetLoopPosition call clears it and
     * returns without jumping.
     */
    private var ignoreSelect = false

    @Suppress("LeakingThis")
    constructor(pager: ForeverViewPager, originDataList: List<T>) : super() {
        this.pager = pager
        this.originList = originDataList
        this.wrappedList = wrapData(originDataList)

        this.pager.setOffscreenPageLimit(1)
        this.pager.addOnPageChangeListener(this)
        this.pager.setAdapter(this)

        initPosition()
    }

    fun canLoop(list: List<T>?): Boolean {
        return list!!.size > 1
    }

    fun getRealCount(): Int {
        // The two padding pages are not counted: [A,B,C] wraps to [C,A,B,C,A], which gives 3, and
        // 3 is also the index of the real last item.
        return wrappedList.size - 1 - 1
    }

    fun getPreviousPosition(position: Int): Int {
        if (position == 0) {
            return wrappedList.size - 2 - 1
        }
        return if (position == wrappedList.size - 1) {
            0
        } else position - 1

    }

    // Jumps from a padding page to the real page it mirrors, without animation.
    fun resetLoopPosition(position: Int) {
        if (!canLoop(wrappedList)) {
            return
        }

        if (ignoreSelect) {
            ignoreSelect = false
            return
        }

        var real = -1
        // With [C,A,B,C,A], settling on 0 (the copy of C) jumps to 3, and settling on 4 (the copy
        // of A) jumps to 1.
        if (position == 0) {
            real = getRealCount()
        } else if (position == wrappedList.size - 1) {
            real = 1
        }

        if (real != -1) {
            ignoreSelect = true
            pager.setCurrentItem(real, false)
        }
    }

    abstract fun createView(item: T, previousPosition: Int, position: Int): View

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun getCount(): Int {
        return wrappedList.size
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    fun onScrollSettled() {
        resetLoopPosition(pager.currentItem)
    }

    fun initPosition() {
        if (canLoop(wrappedList)) {
            pager.setCurrentItem(1, false)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val previousPosition = getPreviousPosition(position)
        val view = createView(wrappedList[position], previousPosition, position)
        val parent = view.parent
        // A view that still has a parent cannot be added again, so it is detached from its old
        // parent first.
        if (parent != null) {
            (parent as ViewGroup).removeView(view)
        }

        container.addView(view)
        return view
    }

    override fun notifyDataSetChanged() {
        // The list is rewrapped from originList so its current contents are read, then the adapter
        // is set again and the pager returns to the first real page.
        wrappedList = wrapData(originList)
        super.notifyDataSetChanged()
        pager.setAdapter(this)
        initPosition()
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {
        if (state == 0) {
            onScrollSettled()
        }
    }

    override fun release() {
        // When the list is padded, the first and last original items appear twice here, so release
        // is called twice on them.
        for (obj in wrappedList) {
            if (obj is AdReleasable) {
                obj.release()
            }
        }
    }

    // Pads the list with the last item in front and the first item at the end so the pager can loop.
    fun wrapData(list: List<T>?): ArrayList<T> {
        if (list == null) {
            throw NullPointerException("wrap fail")
        }
        val adapterList = ArrayList<T>(list)
        if (canLoop(list)) {
            val head = list!![0]
            val tail = list[list.size - 1]
            adapterList.add(head)

            adapterList.add(0, tail)
        }

        return adapterList
    }

    fun scrollToNext() {
        if (!canLoop(wrappedList)) {
            return
        }

        val next = pager.currentItem + 1
        // At the real last item, such as index 3 of [C,A,B,C,A], the pager jumps to its copy at 0
        // and then animates to 1, so the loop looks seamless.
        if (next == wrappedList.size - 1) {
            ignoreSelect = true
            pager.setCurrentItem(0, false)
            pager.setCurrentItem(1)
        } else {
            pager.setCurrentItem(next)
        }
    }
}
