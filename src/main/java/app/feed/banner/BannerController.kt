/*
 * Runs an endlessly looping banner: setItems fills the item list, rebuilds the indicator dots and
 * the pager adapter, then starts a handler-posted runnable that advances the ViewPager one page
 * every 4 seconds. Touch down or window detach stops that loop, and touch up or attach restarts
 * it, while two flags keep only one runnable chain alive. A page listener, added once, moves the
 * selected dot. When scrolling settles near either end of the virtual range, the same listener
 * jumps by two laps without animation.
 */
package app.feed.banner

import android.os.Handler
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.core.util.CollectionUtils
import cn.callalin.android.toutiao.ui.feed.banner.BannerView
import cn.callalin.android.toutiao.ui.feed.model.BannerItem

/**
 * 实现Banner的核心逻辑
 */
class BannerController(private val bannerView: BannerView) {
    // indicator的小圆点
    private val indicator: IndicatorController

    // banner接口适配器
    private var viewFactory: BannerViewFactory? = null

    // banner广告商的内容，轮播图中需要展示的item
    private val items: MutableList<BannerItem>

    /**
     * Created in init on the constructing thread's looper; every scroll step is posted to it, and
     * it is null-checked before scheduling or cancelling.
     */
    private var handler: Handler?

    //***************** 自动播放相关字段 *****************//
    // 是否请求自动滚动
    private var autoScrollRequested: Boolean = false
    // 是否是自动滚动
    private var autoScrolling: Boolean = false
    // 自动滚动的Runnable
    private var scrollRunnable: Runnable? = null
    // 翻页监听是否已添加
    private var pageListenerAdded: Boolean = false

    private val touchCallback = object : TouchEventCallback {
        override fun onTouchDown() {
            if (scrollRunnable != null) {
                // 触摸时停止自动滚动，抬起时开始自动滚动
                stopAutoScroll()
            }
        }

        override fun onTouchUp() {
            startAutoScroll()
        }
    }

    init {
        this.items = mutableListOf()
        this.handler = Handler()
        // 设置touch回调，按下时停止、抬起时恢复自动滚动
        this.bannerView.touchEventCallback = touchCallback
        // 设置选点器，控制选中的点是哪个
        this.indicator = IndicatorController(this.bannerView.indicatorContainer)

        createScrollRunnable()
        attachStateListener()
    }

    // 开始自动滚动
    private fun startAutoScroll() {
        // 是否请求自动滚动
        autoScrollRequested = true
        scheduleNext()
    }

    private fun hasMultipleItems(): Boolean {
        // 判断是否有多页
        return items.size > 1
    }

    /**
     * 创建滚动的执行者，实现循环滚动分3步
     * 1、创建Runnable
     * 2、在handler中添加runnable
     * 3、滚动后重新添加runnable
     */
    private fun createScrollRunnable() {
        scrollRunnable = object : Runnable {
            override fun run() {
                // The flag is recomputed on every tick, so a stop request or a drop to one item
                // ends the chain here without reposting.
                autoScrolling = hasMultipleItems() && autoScrollRequested
                if (autoScrolling) {
                    // Advances by one virtual page; the idle branch of the page listener keeps
                    // this index far from the adapter's end.
                    val nextPosition = bannerView.viewPager.currentItem + 1
                    // 当前页数的下一页
                    bannerView.viewPager.setCurrentItem(nextPosition, true)
                    // 每4s滚动一次
                    handler!!.postDelayed(scrollRunnable, 4000)
                }
            }
        }
    }

    private fun addPageListener() {
        if (pageListenerAdded) {
            return
        }
        pageListenerAdded = true
        bannerView.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                if (CollectionUtils.isEmpty(items)) {
                    return
                }

                indicator.selectIndicator(position, items.size)
            }

            /**
             * state:
             * 0：空闲
             * 1：正在拖动
             * 2：正在滑向目标页
             */
            override fun onPageScrollStateChanged(state: Int) {
                /**
                 * 空闲时如果到了边缘附近，就无动画地跳两圈，回到相同item的位置，实现无限循环
                 */
                if (state == 0) {
                    val point = bannerView.viewPager.currentItem
                    val size = items.size
                    if (size > 1) {
                        when {
                            // With 3 items the pager starts at 6; reaching 11 jumps to 5 and
                            // reaching 0 jumps to 6, and because the shift is a multiple of the
                            // size the same item stays on screen (11 % 3 = 5 % 3 = 2).
                            point >= size * 4 - 1 -> {
                                // 到达第4圈末尾时，向前跳两圈
                                bannerView.viewPager.setCurrentItem(point - size * 2, false)
                            }
                            point <= 0 -> // 滚动到开头时，向后跳两圈
                                bannerView.viewPager.setCurrentItem(point + size * 2, false)
                        }
                    }
                }

            }
        })
    }

    private fun attachStateListener() {
        // 生命周期
        bannerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                startAutoScroll()
            }

            override fun onViewDetachedFromWindow(v: View) {
                stopAutoScroll()
            }
        })
    }

    // 通过handler安排下一次滚动
    private fun scheduleNext() {
        // Skipped while autoScrolling is true because the running runnable already reposts itself,
        // and a second post would advance twice per period; removeCallbacks also drops any pending
        // copy before posting.
        if (!autoScrolling && hasMultipleItems() && handler != null) {
            handler!!.removeCallbacks(scrollRunnable)
            handler!!.postDelayed(scrollRunnable, 4000)
        }
    }

    // 停止自动滚动
    private fun stopAutoScroll() {
        // Clearing autoScrolling as well lets the next startAutoScroll pass scheduleNext's check
        // and post again.
        autoScrollRequested = false
        autoScrolling = false
        if (handler != null && scrollRunnable != null) {
            handler!!.removeCallbacks(scrollRunnable)
        }
    }

    // 监听触摸事件
    interface TouchEventCallback {
        fun onTouchDown()

        fun onTouchUp()
    }

    /**
     * 设置ViewFactory
     */
    fun setViewFactory(viewFactory: BannerViewFactory?) {
        // The factory is only read when setupAdapter builds a new adapter, so a change shows on
        // the next non-empty setItems.
        this.viewFactory = viewFactory
    }

    /**
     * 设置items列表
     */
    fun setItems(items: List<BannerItem>?) {
        if (CollectionUtils.isEmpty(items)) {
            bannerView.visibility = View.GONE
            return
        }
        bannerView.visibility = View.VISIBLE

        // Stopping before the list is replaced keeps a pending tick from advancing the pager while
        // the old adapter is still attached.
        stopAutoScroll()
        this.items.clear()
        this.items.addAll(items!!)
        // 添加indicator小圆点，设置第几个选中的小圆点
        indicator.setCount(this.items.size)
        // 添加滚动监听事件
        addPageListener()
        // 设置广告banner的适配器
        setupAdapter()
        startAutoScroll()
    }

    // 设置广告banner的适配器
    private fun setupAdapter() {
        val context = bannerView.context
        // A new adapter is made on every non-empty setItems, and it falls back to its default
        // factory when viewFactory is null.
        val adapter = BannerPagerAdapter(context, viewFactory)
        adapter.setItems(items)
        bannerView.viewPager.adapter = adapter
        // Starting at size * 2, for example 6 with 3 items, leaves two laps to swipe left before
        // the lower bound; a single item gives an adapter count of 1, so the pager stays at 0.
        if (items.size == 1) {
            // 只有一页时getCount返回1，停在第0页
            bannerView.viewPager.setCurrentItem(0)
        } else {
            // 从第二圈开始，向左向右都能滑动
            bannerView.viewPager.setCurrentItem(items.size * 2)
        }
    }

}
