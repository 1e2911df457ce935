package cn.callalin.android.toutiao.ui.feed.item

import android.widget.ImageView

import androidx.annotation.RestrictTo

import app.feed.bottom.BottomBinder

import app.debug.tools.DimenUtils
import app.image.ImageLoader

import cn.callalin.android.toutiao.R
import cn.callalin.android.toutiao.base.viewbinder.ViewBindingHolder
import cn.callalin.android.toutiao.databinding.ToutiaoFeedItemThreeImgBinding
import cn.callalin.android.toutiao.ui.feed.model.FeedItem

@RestrictTo(RestrictTo.Scope.LIBRARY)
class ThreeImgBinder : FeedBaseBinder<FeedItem, ToutiaoFeedItemThreeImgBinding>() {

    /**
     * The first three thumbnails, with 6dp corners; an image without a thumbnail shows the default
     * image, so a recycled view never keeps an old one.
     */
    override fun onBindViewHolder(holder: ViewBindingHolder<ToutiaoFeedItemThreeImgBinding>, item: FeedItem) {
        holder.viewBinding.titleTv.text = item.title
        val images = listOf<ImageView>(holder.viewBinding.imageIv1, holder.viewBinding.imageIv2, holder.viewBinding.imageIv3)
        val thumbnails = item.thumbnails
        for (i in images.indices) {
            if (thumbnails != null && i < thumbnails.size) {
                ImageLoader.loadRounded(images[i], thumbnails[i], DimenUtils.dpToPx(6))
            } else {
                images[i].setImageResource(R.drawable.toutiao__img_default)
            }
        }
        BottomBinder.bind(holder.viewBinding.bottomLayout, item)
        holder.viewBinding.root.setOnClickListener(NoneImgClickListener(item))
    }

}
