package cn.callalin.android.toutiao.ui.feed.model

/**
 * How a feed item is laid out, as the feed's "style" field gives it.
 */
enum class FeedStyle(val style: Int) {
    NoneImg(0),
    SingleSmallImg(1),
    SingleBigImg(2),
    ThreeImg(3)
}
