package cn.callalin.android.toutiao.ui.feed.model

/**
 * What a feed item opens, as the feed's "contentType" field gives it.
 */
enum class FeedType(val type: Int) {
    Article(1),
    Video(2)
}
