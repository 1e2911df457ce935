/*
 * Binds a FeedItem that shows one small cover. It sets the title, loads the first thumbnail with
 * 6dp rounded corners or the default image, fills the bottom bar and attaches a click listener for
 * the item.
 */
package cn.callalin.android.toutiao.ui.feed.item

import androidx.annotation.RestrictTo

import app.feed.bottom.BottomBinder

import app.debug.tools.DimenUtils
import app.image.ImageLoader

import cn.callalin.android.toutiao.R
import cn.callalin.android.toutiao.base.viewbinder.ViewBindingHolder
import cn.callalin.android.toutiao.databinding.ToutiaoFeedItemSingleSmallImgBinding
import cn.callalin.android.toutiao.ui.feed.model.FeedItem

@RestrictTo(RestrictTo.Scope.LIBRARY)
class SingleSmallImgBinder : FeedBaseBinder<FeedItem, ToutiaoFeedItemSingleSmallImgBinding>() {

    override fun onBindViewHolder(holder: ViewBindingHolder<ToutiaoFeedItemSingleSmallImgBinding>, item: FeedItem) {
        holder.viewBinding.titleTv.text = item.title
        val thumbnails = item.thumbnails
        if (thumbnails != null && thumbnails.isNotEmpty()) {
            // Uses the same fallback as the large-image row, but with half the corner radius.
            ImageLoader.loadRounded(holder.viewBinding.coverIv, thumbnails[0], DimenUtils.dpToPx(6).toInt())
        } else {
            holder.viewBinding.coverIv.setImageResource(R.drawable.toutiao__img_default)
        }
        // Unlike the large-image and text-only rows, this call passes false as a third argument to
        // BottomBinder.
        BottomBinder.bind(holder.viewBinding.bottomLayout, item, false)
        holder.viewBinding.root.setOnClickListener(SingleSmallImgClickListener(item))
    }

}
