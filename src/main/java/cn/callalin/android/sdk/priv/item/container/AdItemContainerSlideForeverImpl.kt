/*
 * Slide container holding AdViewItems created at construction, ordered by each item's slot. An
 * ItemPagerAdapter inflates each page from its item, and refreshViews also adds every item's view
 * as a direct child. Scrolling state comes from page-offset callbacks and touch state from
 * TouchStateListener; AdContainerLoopManager reads both before sliding. Page selections are
 * forwarded to a single PageListener. release tears down loaded state, item views and the adapter,
 * and drops the request.
 */
package cn.callalin.android.sdk.priv.item.container

import android.view.View
import android.view.ViewGroup

import androidx.annotation.RestrictTo
import androidx.viewpager.widget.ViewPager

import ad.view.lifecycle.AdViewItem
import ad.view.lifecycle.ViewReleaser
import app.ad.container.slide.AdContainer
import app.ad.container.slide.AdRequest
import app.ad.container.slide.ItemPagerAdapter
import app.ad.container.slide.TouchStateListener
import app.ad.display.AdItemCreateRequest
import app.advert.util.ActivityUtils

import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.view.AdItemView
import cn.callalin.android.sdk.priv.item.common.AdItemFactory

@RestrictTo(value = [RestrictTo.Scope.LIBRARY])
internal class AdItemContainerSlideForeverImpl(param: AdRequest)
    : ForeverViewPager(param), AdContainer {

    override val items = mutableListOf<AdViewItem>()

    /**
     * True while the page offset is nonzero, i.e. between two pages.
     */
    private var scrolling = false
    private var adapter: ItemPagerAdapter<AdViewItem>? = null
    private var pageListener: AdView.PageListener? = null

    private val touchListener = TouchStateListener()
    private val loadState = ViewReleaser()

    init {
        setOnTouchListener(touchListener)
        // Items are added with refresh false because the adapter does not exist until initAdapter
        // runs.
        AdItemFactory.createItems(AdItemCreateRequest(param), loadState).forEach {
            addItem(it, false)
        }
        initAdapter()
        // Only a positive duration is applied; a missing option or 0 keeps the default scroll
        // speed.
        if ((param.adOption?.adItemScrollDurationMs ?: 0) > 0) {
            setScrollDuration(param.adOption?.adItemScrollDurationMs ?: 0)
        }
        refreshViews()
    }

    override fun updateAdapter() {
        if (items.size == 0) {
            return
        }
        // initAdapter runs in init, so adapter is set once construction finishes.
        adapter!!.scrollToNext()
    }

    private fun initAdapter() {
        adapter = object : ItemPagerAdapter<AdViewItem>(this@AdItemContainerSlideForeverImpl, items) {
            override fun createView(adViewItem: AdViewItem, position: Int): View {
                return adViewItem.inflateView()
            }
        }

        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                scrolling = positionOffset != 0f
            }

            override fun onPageSelected(position: Int) {
                if (pageListener != null) {
                    pageListener!!.onPageSelected(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun isUserTouching() = touchListener.isTouching

    /**
     * Returns 1 for a startup ad and -1 otherwise; AdContainerLoopManager never stops looping on
     * -1.
     */
    override fun getLoopCount() = if (request?.buildModel != null && request!!.buildModel!!.ad.adLogicModel.isStartup) 1 else -1

    override fun setPageListener(pageListener: AdView.PageListener) {
        this.pageListener = pageListener
    }

    fun setScrollDuration(durationMs: Int) {
        ActivityUtils.setScrollDuration(durationMs, this)
    }

    override fun isScrolling() = scrolling

    override fun getItemPosition(position: Int): Int {
        // Maps a pager position through the adapter's previous position to that item's index;
        // AdContainerLoopManager uses the result as its slide delay in ms.
        return items[adapter!!.getPreviousPosition(position)].index
    }

    override fun addItem(info: AdViewItem, refresh: Boolean) {
        // -1：追加到末尾；-2：插入到开头；-3：不添加；其余值为插入位置
        when (info.slot) {
            -2 -> items.add(0, info)
            -3 -> {}
            -1 -> items.add(info)
            else -> if (info.slot <= items.size) {
                // A slot equal to the size appends and a larger one is dropped: with two items,
                // slot 2 appends and slot 3 adds nothing.
                items.add(info.slot, info)
            }
        }
        if (refresh) {
            getAdapter()!!.notifyDataSetChanged()
            refreshViews()
        }
    }

    fun refreshViews() {
        // Every call removes all children and re-adds a view for each item.
        removeAllViews()
        for (i in items.indices) {
            val view = items[i].inflateView()
            // A view still attached elsewhere would make addView throw IllegalStateException, so
            // it is detached first.
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
            }
            addView(view, ActivityUtils.createLayoutParams(request?.layoutSpec))
        }
    }

    override fun release() {
        // Loaded state is released before the item views and the adapter are torn down.
        loadState.releaseAll()
        super.release()
        for (adViewItem in items) {
            val view = adViewItem.view
            if (view is AdItemView) {
                val adItemView = view as AdItemView
                adItemView.release()
            }
        }
        if (adapter != null) {
            adapter!!.release()
        }
        // Items are cleared before the notify, so the adapter reports zero pages.
        items.clear()
        getAdapter()?.notifyDataSetChanged()
        // With no request, getLoopCount returns -1 from here on.
        setRequest(null)
    }
}
