package cn.callalin.android.toutiao.ui.feed.model

/**
 * One article or video of a channel's feed. The style picks its binder (see FeedStyle), the
 * content type tells a video from an article (see FeedType), and the page name is the channel it
 * was loaded for, used when its clicks are tracked.
 */
class FeedItem {
    var style: Int = FeedStyle.NoneImg.style
    var title: String? = null
    var thumbnails: List<String>? = null
    var contentType: Int = 0
    var contentId: Long = 0
    var navProtocol: String? = null
    var source: String? = null
    var publishTime: Long = 0
    var pageName: String? = null
}
