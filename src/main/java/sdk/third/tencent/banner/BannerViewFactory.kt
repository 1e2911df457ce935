package sdk.third.tencent.banner

import cn.callalin.android.sdk.advert.view.AdItemView
import cn.callalin.android.sdk.priv.item.third.banner.tencent.TencentBanner20ViewHolderManager

/**
 * Builds the item view a Tencent banner shows in: a new item view with the options and handler of
 * the one it replaces, holding the banner view that TencentBannerHandler kept for the item.
 */
object BannerViewFactory {

    fun createBannerView(adItemView: AdItemView): AdItemView {
        val view = AdItemView(adItemView.context)
        view.adOptions = adItemView.adOptions
        view.adItemHandlers = adItemView.adItemHandlers
        val item = adItemView.adItemHandlers?.adItem
        val banner = if (item == null) null else TencentBanner20ViewHolderManager.takeBanner(item)
        if (banner != null) {
            view.addView(banner)
        }
        return view
    }
}
