/*
 * Shows ad items as vertically paged views and reports page changes to two listeners. The
 * constructor fills the items list from AdItemFactory, installs an inline PagerAdapter that reads
 * that same list, and registers a listener that tracks scroll offset and passes selections to
 * pageListener. It then rebuilds the child views once and registers PageChangeForwarder, which
 * relays raw pager events to the request's option listener. Later additions go through addItem,
 * which places each item by its slot, and release clears the pool, the item views and the list,
 * and unregisters the forwarder.
 */
package cn.callalin.android.sdk.priv.item.container

import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import ad.view.lifecycle.AdViewItem
import ad.view.lifecycle.ViewReleaser
import app.ad.container.slide.AdContainer
import app.ad.container.slide.AdRequest
import app.ad.container.slide.TouchStateListener
import app.ad.display.AdItemCreateRequest
import app.advert.util.ActivityUtils
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.view.AdItemView
import cn.callalin.android.sdk.priv.item.common.AdItemFactory

@RestrictTo(RestrictTo.Scope.LIBRARY)
open class AdItemContainerSlideImpl(request: AdRequest) : VerticalViewPager(request), AdContainer {
    /**
     * True while the current page offset is non-zero; isScrolling reads it.
     */
    private var scrolling = false
    private var pageListener: AdView.PageListener? = null
    /**
     * The one list behind getCount, addItem and refreshItems, so any change must be followed by
     * refreshItems or notifyDataSetChanged.
     */
    override val items = mutableListOf<AdViewItem>()
    private val touchListener = TouchStateListener()
    private val itemPool = ViewReleaser()

    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    init {
        setOnTouchListener(touchListener)

        // Items are added with refresh false because refreshItems dereferences adapter with !!,
        // and adapter is only assigned below.
        val creator = AdItemFactory.createItems(AdItemCreateRequest(request), itemPool)
        creator.forEach { item -> addItem(item, false)}

        adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return items.size
            }

            // The view is detached from any old parent first, because ViewGroup.addView throws if
            // the child already has a parent.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = items[position].view
                    ?: items[position].inflateView()
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

            }

            // instantiateItem returns the view itself, so identity is the match.
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view === obj
            }
        }

        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // For example, mid-drag offset 0.4 sets true, and settling at offset 0 sets false.
                scrolling = positionOffset != 0f
            }

            override fun onPageSelected(position: Int) {
                pageListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // The duration is applied only when positive, so zero or a negative value leaves
        // setScrollDuration uncalled.
        request.adOption?.run {
            if (adItemScrollDurationMs > 0) {
                setScrollDuration(request.adOption?.adItemScrollDurationMs ?: 0)
            }
        }
        refreshItems()

        // note: 与外部接口取得联系
        pageChangeListener = PageChangeForwarder(request)
        // The forwarder is kept in a field so that release can remove exactly this instance.
        pageChangeListener?.let {
            addOnPageChangeListener(it)
        }
    }

    override fun moveToNext() {
        if (items.size == 0) {
            return
        }
        // Wraps around: with 3 items, page 2 goes to 0, and page 0 or 1 advances by one.
        this.currentItem = if (this.currentItem == items.size - 1) {
            0
        } else {
            this.currentItem + 1
        }
    }

    override fun isTouchActive(): Boolean {
        return touchListener.isTouching
    }

    override fun getItemInfos(): MutableList<AdViewItem> {
        return items
    }

    override fun getLoopCount(): Int {
        // Gives 1 for a startup ad, and -1 otherwise or when any link of the chain is null, as it
        // is after release clears request.
        return request?.buildModel?.ad?.adLogicModel?.let { if (it.isStartup) 1 else -1 } ?: -1
    }

    /**
     * Views are released before the list is cleared, and the adapter is notified so its count
     * drops to 0.
     */
    override fun release() {
        itemPool.releaseAll()
        items.forEach {
            (it.view as? AdItemView)?.release()
        }
        items.clear()
        adapter?.notifyDataSetChanged()
        request = null
        pageChangeListener?.let {
            removeOnPageChangeListener(it)
        }
        pageChangeListener = null
    }

    override fun setPageListener(pageListener: AdView.PageListener) {
        this.pageListener = pageListener
    }

    fun setScrollDuration(duration: Int) {
        ActivityUtils.setScrollDuration(duration, this)
    }

    override fun isScrolling(): Boolean {
        return scrolling
    }

    /**
     * Children are rebuilt in list order with layout params from request, the pager jumps to page
     * 0 without animation, and the adapter is told; adapter must already be set.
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
        setCurrentItem(0, false)
        adapter!!.notifyDataSetChanged()
    }

    override fun addItem(info: AdViewItem, refresh: Boolean) {
        // slot -1: append, -2: insert at the head, -3: not placed here, otherwise the target index
        when {
            info.slot == -1 -> {
                items.add(info)
            }
            info.slot == -2 -> {
                items.add(0, info)
            }
            info.slot == -3 -> {
            }
            // A slot above items.size matches no branch, so the item is not added; with 2 items,
            // slot 2 appends but slot 5 is dropped.
            info.slot <= items.size -> {
                items.add(info.slot, info)
            }
        }
        if (refresh) {
            refreshItems()
        }
    }

    override fun getItemType(i: Int): Int {
        // Returns the item's index field for pager position i; i must be within items.
        return items[i].index
    }

    /**
     * Relays all three callbacks unchanged, and nothing happens if adOption or its listener is
     * null; it keeps its own reference to request.
     */
    class PageChangeForwarder(private val request: AdRequest) : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
            request.adOption?.onPageChangeListener?.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            request.adOption?.onPageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            request.adOption?.onPageChangeListener?.onPageSelected(position)
        }
    }
}
