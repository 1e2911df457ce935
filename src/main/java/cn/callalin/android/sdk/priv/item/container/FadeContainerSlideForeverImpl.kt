/*
 * Shows ad items in a looping pager whose paging is handled by an ItemPagerAdapter built over the
 * shared items list. The constructor attaches the touch tracker, adds an optional default-image
 * item, builds the adapter and a page listener, applies any scroll duration, adds an optional
 * dialog item, and then rebuilds the child views. moveToNext and getItemType both go through the
 * adapter, so the adapter must exist before either is called. release frees the item pool, the
 * parent pager, each item view and the adapter.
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

@RestrictTo(RestrictTo.Scope.LIBRARY)
open class FadeContainerSlideForeverImpl(request: AdRequest) : ForeverViewPager(request), AdContainer {
    private var scrolling = false
    private var pageListener: AdView.PageListener? = null
    /**
     * Created in initPagerAdapter during init; moveToNext and getItemType dereference it with !!.
     */
    private var pagerAdapter: ItemPagerAdapter<AdViewItem>? = null
    override val items = mutableListOf<AdViewItem>()
    private val touchListener = TouchStateListener()
    private val itemPool = ViewReleaser()

    init {
        setOnTouchListener(touchListener)
        // The default item is added before the adapter is built and with refresh false, so the
        // final refreshItems call builds the views.
        addDefaultImageItem()
        initPagerAdapter()
        request.adOption?.run {
            if (adItemScrollDurationMs > 0) {
                setScrollDuration(request.adOption?.adItemScrollDurationMs ?: 0)
            }
        }
        // Added with refresh true, which runs notifyDataSetChanged and refreshItems here, before
        // the unconditional refreshItems below.
        if (request.isPreferDialog) {
            addItem(AdViewItem(object : AdView.ViewCreator() {
                override fun create(): View {
                    return AdItemFactory.createView(AdItemCreateRequest(request), null)
                }
            }, itemPool, -3), true)
        }
        refreshItems()
    }

    override fun moveToNext() {
        if (items.size == 0) {
            return
        }
        // Advancing and any wrap-around are left to ItemPagerAdapter.scrollToNext.
        pagerAdapter!!.scrollToNext()
    }

    fun addDefaultImageItem() {
        // Skipped when request is null. The item is added only when both the request's adOption
        // and the derived AdItemCreateRequest's adOptions give a positive defaultImageId; slot -3
        // appends it.
        request?.run {
            val defaultImageId = adOption?.defaultImageId ?: 0
            if (defaultImageId > 0) {
                val createRequest = AdItemCreateRequest(request!!)
                if ((createRequest.adOptions?.defaultImageId ?: 0) > 0) {
                    addItem(AdViewItem(object : AdView.ViewCreator() {
                        override fun create(): View {
                            return AdItemFactory.createView(createRequest, null)
                        }
                    }, itemPool, -3), false)
                }
            }
        }
    }

    override fun isTouchActive(): Boolean {
        return touchListener.isTouching
    }

    override fun getItemInfos(): MutableList<AdViewItem> {
        return items
    }

    override fun getLoopCount(): Int {
        // Gives 1 for a startup ad, and -1 otherwise or when any link of the chain is null.
        return request?.buildModel?.ad?.adLogicModel?.let { if (it.isStartup) 1 else -1 } ?: -1
    }

    fun initPagerAdapter() {
        // The adapter receives this pager and the live items list, and it inflates each item
        // through createView.
        pagerAdapter = object : ItemPagerAdapter<AdViewItem>(this, items) {
            override fun createView(t: AdViewItem, i: Int): View {
                return t.inflateView()
            }
        }
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                scrolling = positionOffset != 0f
            }

            override fun onPageSelected(position: Int) {
                pageListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Unlike the vertical container, this rebuild neither resets the current page nor notifies the
     * adapter; addItem notifies before calling it.
     */
    open fun refreshItems() {
        removeAllViews()
        items.forEach { item ->
            val view = item.inflateView()
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
            }
            addView(view, ActivityUtils.createLayoutParams(request?.layoutParams))
        }
    }

    /**
     * The item pool is freed first, then the parent pager, then each AdItemView, before the list
     * is cleared and the adapter is released and notified.
     */
    override fun release() {
        itemPool.releaseAll()
        super.release()
        for (item in items) {
            (item.view as? AdItemView)?.release()
        }
        items.clear()
        pagerAdapter?.release()
        adapter?.notifyDataSetChanged()
    }

    override fun setPageListener(pageListener: AdView.PageListener) {
        this.pageListener = pageListener
    }

    open fun setScrollDuration(duration: Int) {
        ActivityUtils.setScrollDuration(duration, this)
    }

    override fun isScrolling(): Boolean {
        return scrolling
    }

    override fun addItem(info: AdViewItem, refresh: Boolean) {
        // slot -1 and -3: append, -2: insert at the head, otherwise the target index
        when {
            info.slot == -1 -> {
                items.add(info)
            }
            info.slot == -2 -> {
                items.add(0, info)
            }
            info.slot == -3 -> {
                items.add(info)
            }
            // A slot above items.size matches no branch, so the item is not added; with 3 items,
            // slot 3 appends and slot 4 is dropped.
            info.slot <= items.size -> {
                items.add(info.slot, info)
            }
        }
        if (refresh) {
            // The adapter is notified before the child views are rebuilt.
            adapter!!.notifyDataSetChanged()
            refreshItems()
        }
    }

    override fun getItemType(i: Int): Int {
        // i is a pager position; getPreviousPosition maps it to an index into items.
        return items[pagerAdapter!!.getPreviousPosition(i)].index
    }
}
