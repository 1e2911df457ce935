package app.feed.banner

import android.view.ViewGroup
import cn.callalin.android.toutiao.ui.feed.model.BannerItem

/**
 * Makes and fills the pages of a banner for BannerPagerAdapter.
 */
interface BannerViewFactory {
    fun createHolder(container: ViewGroup): BannerItemHolder

    fun bindHolder(realPosition: Int, holder: BannerItemHolder, item: BannerItem)
}
