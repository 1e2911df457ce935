/*
 * Binds a text-only FeedItem row. It sets the title, lets BottomBinder fill the bottom bar from
 * the same item and attaches a click listener for that item.
 */
package cn.callalin.android.toutiao.ui.feed.item

import androidx.annotation.RestrictTo

import app.feed.bottom.BottomBinder

import cn.callalin.android.toutiao.base.viewbinder.ViewBindingHolder
import cn.callalin.android.toutiao.databinding.ToutiaoFeedItemNoneImgBinding
import cn.callalin.android.toutiao.ui.feed.model.FeedItem

@RestrictTo(RestrictTo.Scope.LIBRARY)
class NoneImgBinder : FeedBaseBinder<FeedItem, ToutiaoFeedItemNoneImgBinding>() {

    override fun onBindViewHolder(holder: ViewBindingHolder<ToutiaoFeedItemNoneImgBinding>, item: FeedItem) {
        holder.viewBinding.titleTv.text = item.title
        BottomBinder.bind(holder.viewBinding.bottomLayout, item)
        // A new listener is set on every bind, so a recycled row always opens the item it
        // currently shows.
        holder.viewBinding.root.setOnClickListener(NoneImgClickListener(item))
    }

}
