/*
 * Binds a FeedItem that shows one large cover. It sets the title, loads the first thumbnail with
 * 12dp rounded corners, shows the video badge only for video content, fills the bottom bar and
 * attaches a click listener for the item.
 */
package cn.callalin.android.toutiao.ui.feed.item

import android.view.View

import androidx.annotation.RestrictTo

import app.feed.bottom.BottomBinder

import app.debug.tools.DimenUtils
import app.image.ImageLoader

import cn.callalin.android.toutiao.R
import cn.callalin.android.toutiao.base.viewbinder.ViewBindingHolder
import cn.callalin.android.toutiao.databinding.ToutiaoFeedItemSingleBigImgBinding
import cn.callalin.android.toutiao.ui.feed.model.FeedItem
import cn.callalin.android.toutiao.ui.feed.model.FeedType

@RestrictTo(RestrictTo.Scope.LIBRARY)
class SingBigImgBinder : FeedBaseBinder<FeedItem, ToutiaoFeedItemSingleBigImgBinding>() {

    override fun onBindViewHolder(holder: ViewBindingHolder<ToutiaoFeedItemSingleBigImgBinding>, item: FeedItem) {
        holder.viewBinding.titleTv.text = item.title

        val thumbnails = item.thumbnails
        // Only the first thumbnail is used. A null or empty list falls back to the default
        // drawable, so a recycled row never keeps a previous cover.
        if (thumbnails != null && thumbnails.isNotEmpty()) {
            ImageLoader.loadRounded(holder.viewBinding.coverIv, thumbnails[0], DimenUtils.dpToPx(12).toInt())
        } else {
            holder.viewBinding.coverIv.setImageResource(R.drawable.toutiao__img_default)
        }

        // Both branches set the visibility, because a recycled row may still show the badge from
        // an earlier video item.
        if (item.contentType == FeedType.Video.type) {
            holder.viewBinding.videoIv.visibility = View.VISIBLE
        } else {
            holder.viewBinding.videoIv.visibility = View.GONE
        }

        BottomBinder.bind(holder.viewBinding.bottomLayout, item)

        holder.viewBinding.root.setOnClickListener(SingBigImgClickListener(item))
    }

}
