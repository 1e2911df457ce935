package cn.callalin.android.toutiao.ui.feed.model

/**
 * The banner row of a feed, with the page name its clicks are tracked under.
 */
class BannerList {
    var itemList: List<BannerItem>? = null
    var pageName: String? = null
}
