/*
 * Binds an EmptyItem by asking the row's root view to show its empty state. None of the item's
 * fields are read.
 */
package cn.callalin.android.toutiao.ui.feed.item

import androidx.annotation.RestrictTo

import app.feed.model.EmptyItem

import cn.callalin.android.toutiao.base.viewbinder.ViewBindingHolder
import cn.callalin.android.toutiao.databinding.ToutiaoFeedItemEmptyBinding

@RestrictTo(RestrictTo.Scope.LIBRARY)
class EmptyBinder : FeedBaseBinder<EmptyItem, ToutiaoFeedItemEmptyBinding>() {

    override fun onBindViewHolder(holder: ViewBindingHolder<ToutiaoFeedItemEmptyBinding>, item: EmptyItem) {
        holder.viewBinding.root.showEmpty()
    }

}
