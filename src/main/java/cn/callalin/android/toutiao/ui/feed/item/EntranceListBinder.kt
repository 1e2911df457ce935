/*
 * Binds an EntranceList row by setting up a new MultiTypeAdapter on the row's RecyclerView. The
 * adapter maps each Entrance to the inner EntranceItemBinder, which sizes the cell, loads its
 * icon, sets its title and, on click, opens the entrance URL and records the event under the
 * stored pageName.
 */
package cn.callalin.android.toutiao.ui.feed.item

import android.view.View

import androidx.annotation.RestrictTo

import app.feed.FeedStatics
import app.debug.tools.DimenUtils
import app.image.ImageLoader

import cn.callalin.android.toutiao.base.viewbinder.ViewBindingBinder
import cn.callalin.android.toutiao.base.viewbinder.ViewBindingHolder
import cn.callalin.android.toutiao.databinding.ToutiaoFeedItemEntranceBinding
import cn.callalin.android.toutiao.databinding.ToutiaoFeedItemEntranceItemBinding
import cn.callalin.android.toutiao.ui.feed.model.Entrance
import cn.callalin.android.toutiao.ui.feed.model.EntranceList
import cn.callalin.android.toutiao.ui.feed.model.FeedStaticsName

import me.drakeet.multitype.MultiTypeAdapter

import webview.router.UrlRouterHolder

@RestrictTo(RestrictTo.Scope.LIBRARY)
class EntranceListBinder : FeedBaseBinder<EntranceList, ToutiaoFeedItemEntranceBinding>() {

    /**
     * Shared by every row this binder binds and overwritten on each bind. Clicks read it when they
     * fire, so they report the page of the most recently bound list.
     */
    private var pageName: String? = null

    override fun onBindViewHolder(holder: ViewBindingHolder<ToutiaoFeedItemEntranceBinding>, entrance: EntranceList) {

        this.pageName = entrance.pageName

        // Each bind replaces the adapter. Its items are set after it is attached, and a full
        // notify then refreshes the list.
        val adapter = MultiTypeAdapter()
        adapter.register(Entrance::class.java, EntranceItemBinder())

        holder.viewBinding.recyclerView.adapter = adapter
        adapter.items = entrance.itemList
        adapter.notifyDataSetChanged()
    }

    inner class EntranceItemBinder : ViewBindingBinder<Entrance, ToutiaoFeedItemEntranceItemBinding>() {

        override fun onBindViewHolder(holder: ViewBindingHolder<ToutiaoFeedItemEntranceItemBinding>, item: Entrance) {
            // For example, a 1080px screen at density 3 gives (1080 - 24*2) / 5 = 206.4, which
            // toInt truncates to 206px per cell.
            holder.viewBinding.root.run {
                // Five entrances share the screen width
                layoutParams.width = ((ImageLoader.screenWidth() - DimenUtils.dpToPx(8) * 2) / 5).toInt()
            }

            holder.viewBinding.iconIv.run {
                ImageLoader.load(this, item.imageUrl, -1)
            }

            holder.viewBinding.titleTv.run {
                text = item.title
            }

            holder.viewBinding.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the entrance URL through the shared router before the click is
                    // tracked.
                    UrlRouterHolder.open(item.url)
                    FeedStatics.tracker.track(FeedStaticsName.Entrances.value, pageName)
                }
            })
        }

    }
}
