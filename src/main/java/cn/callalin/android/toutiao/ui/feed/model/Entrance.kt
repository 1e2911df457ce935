package cn.callalin.android.toutiao.ui.feed.model

/**
 * One icon of a feed's entrance row, and the URL it opens.
 */
class Entrance {
    var imageUrl: String? = null
    var title: String? = null
    var url: String? = null
}
