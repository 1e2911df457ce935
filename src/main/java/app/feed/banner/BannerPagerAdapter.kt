/*
 * Supplies ViewPager pages for the banner: getCount stretches a list of two or more items into a
 * range a hundred times longer, and instantiateItem maps each virtual position back to an item
 * with a modulo. Holders come from a BannerViewFactory, the built-in one when none is given.
 * Holders removed in destroyItem are kept in a list and reused before new ones are created.
 * setItems does not notify the pager, and the controller calls it before attaching the adapter.
 */
package app.feed.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter
import app.core.util.CollectionUtils
import app.feed.BannerJumper
import app.image.ImageLoader
import cn.callalin.android.toutiao.R
import cn.callalin.android.toutiao.ui.feed.model.BannerItem

/**
 * 广告banner的适配器
 */
class BannerPagerAdapter(
    private var context: Context,
    // 自定义样式
    private var viewFactory: BannerViewFactory?
) : PagerAdapter() {

    // 广告item
    private var items: List<BannerItem>? = null

    // 默认每页展示样式
    @LayoutRes
    private var layoutId = R.layout.toutiao__banner_item

    // 缓存，在destroyItem中缓存，instantiateItem中取
    private var recycledHolders: MutableList<BannerItemHolder>? = null

    init {
        ensureViewFactory()
    }

    private fun ensureViewFactory() {
        if (viewFactory == null) {
            viewFactory = createDefaultFactory()
        }
    }

    /**
     * 销毁position上的页
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        try {
            // A wrong object type or a failed removal lands in the catch, and the holder is then
            // not kept for reuse.
            val holder = obj as BannerItemHolder
            /**
             * 从ViewPager中移除view，缓存View对象，在instantiateItem中取出
             */
            container.removeView(holder.itemView)
            if (recycledHolders == null) {
                recycledHolders = mutableListOf()
            }
            recycledHolders!!.add(holder)
        } catch (e: Exception) {
            // 类型转换或移除失败时忽略
        }
    }

    override fun getCount(): Int {
        // No items give 0, and one item gives 1 so it cannot be swiped; n > 1 items give n * 100,
        // for example 300 virtual pages for 3 items.
        return if (CollectionUtils.isEmpty(items)) {
            0
        } else if (items!!.size == 1) {
            // 只有1页的时候
            1
        } else
            items!!.size * 100
    }

    /**
     * 实例化position页的Item的View，获取缓存中的View，如果没有就新建一个
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // 这里要区分开，position可以从0到+∞，但是realPosition不能大于items.size
        val realPosition = position % items!!.size
        var holder: BannerItemHolder? = null
        // Reuses the oldest cached holder; it is rebound below, so data from its previous position
        // is replaced.
        if (recycledHolders != null && recycledHolders!!.size > 0) {
            // 从缓存中取
            holder = recycledHolders!!.removeAt(0)
        }

        if (holder == null) {
            // 新建item
            holder = viewFactory!!.createHolder(container)
        }

        val item = items!![realPosition]
        // 为item绑定数据
        viewFactory!!.bindHolder(realPosition, holder, item)
        // The holder itself is the page key, which isViewFromObject matches by identity against
        // its itemView.
        container.addView(holder.itemView)
        return holder
    }

    // 判断view是否是object对应的View
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === (`object` as BannerItemHolder).itemView
    }

    /**
     * 设置广告items
     */
    fun setItems(items: List<BannerItem>?) {
        this.items = items
    }

    private fun createDefaultFactory(): BannerViewFactory {
        return object : BannerViewFactory {
            override fun createHolder(container: ViewGroup): BannerItemHolder {
                val view = LayoutInflater.from(context).inflate(layoutId, container, false)
                return BannerViewHolder(view)
            }

            override fun bindHolder(realPosition: Int, holder: BannerItemHolder, item: BannerItem) {
                // The cast holds because this adapter's factory never changes after init, so it
                // created every holder it binds, including recycled ones.
                val viewHolder = holder as BannerViewHolder
                ImageLoader.load(viewHolder.coverImage, item.imageUrl, R.drawable.toutiao__img_default)
                viewHolder.itemView.setOnClickListener {
                    // 设置点击事件
                    BannerJumper().jump(item.sourceUrl, item.relatedItemType, item.relatedItemId)
                }
            }
        }
    }

    private class BannerViewHolder(itemView: View) : BannerItemHolder(itemView) {
        val coverImage: ImageView = itemView.findViewById(R.id.coverIv)
    }
}
