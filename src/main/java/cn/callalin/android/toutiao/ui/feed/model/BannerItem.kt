package cn.callalin.android.toutiao.ui.feed.model

/**
 * One page of a feed banner: its image, and the link or related item it opens.
 */
class BannerItem {
    var imageUrl: String? = null
    var sourceUrl: String? = null
    var relatedItemType: Int = 0
    var relatedItemId: Long = 0
}
