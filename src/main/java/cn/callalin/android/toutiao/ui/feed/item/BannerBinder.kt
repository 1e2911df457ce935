/*
 * Binds a BannerList row. Each bind builds a new BannerController on the row's BannerView and
 * gives it a factory. The factory inflates one page per banner and fills it with the item's image
 * and a click handler. The pager's size is fixed once, when the row's binding is created.
 */
package cn.callalin.android.toutiao.ui.feed.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.RestrictTo

import app.feed.BannerJumper
import app.feed.FeedStatics
import app.feed.banner.BannerController
import app.feed.banner.BannerItemHolder
import app.feed.banner.BannerViewFactory

import app.debug.tools.DimenUtils
import app.image.ImageLoader

import cn.callalin.android.toutiao.R
import cn.callalin.android.toutiao.base.viewbinder.ViewBindingHolder
import cn.callalin.android.toutiao.databinding.ToutiaoFeedItemBannerBinding
import cn.callalin.android.toutiao.ui.feed.model.BannerItem
import cn.callalin.android.toutiao.ui.feed.model.BannerList
import cn.callalin.android.toutiao.ui.feed.model.FeedStaticsName

import kotlin.math.roundToInt

@RestrictTo(RestrictTo.Scope.LIBRARY)
class BannerBinder : FeedBaseBinder<BannerList, ToutiaoFeedItemBannerBinding>() {

    /**
     * Screen width minus 20dp on each side. For example, a 1080px screen at density 3 gives 1080 -
     * 60*2 = 960px.
     */
    val width = (ImageLoader.screenWidth() - DimenUtils.dpToPx(20) * 2).roundToInt()

    override fun onBindViewHolder(holder: ViewBindingHolder<ToutiaoFeedItemBannerBinding>, item: BannerList) {
        val pageName = item.pageName
        val bannerView = holder.viewBinding.bannerView.bannerView
        // A fresh controller and factory are created on every bind rather than reused across rows.
        val bannerController = BannerController(bannerView).apply {
            setViewFactory(object : BannerViewFactory {
                override fun createHolder(container: ViewGroup): BannerItemHolder {
                    val view = LayoutInflater.from(container.context).inflate(R.layout.toutiao__banner_item, container, false)
                    return BannerViewHolder(view)
                }

                override fun bindHolder(index: Int, bannerViewHolder: BannerItemHolder, itemModel: BannerItem) {
                    // The cast holds because the holders this factory passes back are the
                    // BannerViewHolder instances that createHolder made.
                    val viewHolder = bannerViewHolder as BannerViewHolder
                    ImageLoader.load(viewHolder.cover, itemModel.imageUrl, R.drawable.toutiao__img_default)

                    viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The click captures the pageName of the list being bound, so tracking
                            // reports the row's page and not the single banner.
                            BannerJumper().jump(itemModel.sourceUrl, itemModel.relatedItemType, itemModel.relatedItemId)
                            FeedStatics.tracker.track(FeedStaticsName.BANNER.value, pageName)
                        }
                    })
                }

            })
        }

        bannerController.setItems(item.itemList)
    }

    override fun onCreateViewBinding(clz: Class<*>, inflater: LayoutInflater, container: ViewGroup?): ToutiaoFeedItemBannerBinding {
        // The size is set when the binding is created, not in onBindViewHolder. With width 960,
        // the height is 960*188/335 = 538 after integer division.
        val viewBinding = super.onCreateViewBinding(clz, inflater, container)
        // The banner keeps a 335:188 aspect ratio
        viewBinding.bannerView.bannerView.resizeViewPager(width, width * 188 / 335)
        return viewBinding
    }

    /**
     * An inner class, so each holder keeps a reference to its BannerBinder.
     */
    inner class BannerViewHolder(itemView: View) : BannerItemHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.coverIv)
    }

}
