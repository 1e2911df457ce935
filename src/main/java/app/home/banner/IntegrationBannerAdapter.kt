/*
 * Shows the home page integration banner as a list item. Each bind sets up ad options and asks the
 * AdLoader singleton to fill the holder's AdView. BannerAdListener then shows or hides that view,
 * depending on whether the load returned any ads.
 */
package app.home.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import ad.facade.AdCallback
import ad.facade.AdLoader
import app.core.util.CollectionUtils
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.drunkremind.android.lib.R
import cn.callalin.drunkremind.android.lib.model.entity.HomePageIntegrationBannerItem
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds the home page integration banner item to an ad view, which is hidden when no ad loads.
 */
class IntegrationBannerAdapter(
    activity: FragmentActivity?,
    dotLoadingText: String?
) : ItemViewBinder<HomePageIntegrationBannerItem, IntegrationBannerAdapter.BannerViewHolder>() {

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adView: AdView = itemView.findViewById(R.id.sdk_banner)

    }

    /**
     * Keeps the holder it was made for, so its callbacks change only that holder's ad view; a new
     * listener is made on every bind.
     */
    class BannerAdListener(private val holder: BannerViewHolder) : AdCallback {

        override fun onAdLoaded(adItemList: List<AdItemHandler>?) {
            // A null or empty list collapses the view with GONE, so no blank banner space is left
            // in the list.
            if (CollectionUtils.isNotEmpty(adItemList)) {
                holder.adView.visibility = View.VISIBLE
            } else {
                holder.adView.visibility = View.GONE
            }
        }

        override fun onReceiveError(error: Throwable?) {
            holder.adView.visibility = View.GONE
        }

        override fun onAdDismiss() {
        }

        override fun onLeaveApp() {
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup): BannerViewHolder {
        return BannerViewHolder(inflater.inflate(R.layout.optimus__integration_banner_item, viewGroup, false))
    }

    override fun onBindViewHolder(holder: BannerViewHolder, bannerItem: HomePageIntegrationBannerItem) {
        val builder = AdOptions.Builder(312)
        // The literal 0xFF888888 is a Long in Kotlin because it exceeds Int.MAX_VALUE, so toInt()
        // is needed; the same 32 bits are kept.
        builder.setIndicatorColor(0xFF888888.toInt())
        builder.setIndicatorSelectedColor(
            ContextCompat.getColor(
                holder.adView.context,
                R.color.optimus__main_color
            )
        )
        builder.setIndicatorSize(7)
        builder.setInterval(1000)

        // Loading starts again on every bind, also when a recycled holder is rebound, and the
        // view's visibility is set only by the listener's callbacks.
        AdLoader.getInstance().loadAdView(holder.adView, builder.build(), BannerAdListener(holder))
    }

}
