/*
 * Binds a NetErrorItem by switching the row's root view to its network-error state.
 */
package cn.callalin.android.toutiao.ui.feed.item

import androidx.annotation.RestrictTo

import app.feed.model.NetErrorItem

import cn.callalin.android.core.widget.StateLayout
import cn.callalin.android.toutiao.base.viewbinder.ViewBindingHolder
import cn.callalin.android.toutiao.databinding.ToutiaoFeedItemNetErrorBinding

@RestrictTo(RestrictTo.Scope.LIBRARY)
class NetErrorBinder : FeedBaseBinder<NetErrorItem, ToutiaoFeedItemNetErrorBinding>() {

    override fun onBindViewHolder(holder: ViewBindingHolder<ToutiaoFeedItemNetErrorBinding>, item: NetErrorItem) {
        (holder.viewBinding.root as? StateLayout)?.showNetError()
    }

}
