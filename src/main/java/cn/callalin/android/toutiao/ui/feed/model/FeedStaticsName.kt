package cn.callalin.android.toutiao.ui.feed.model

/**
 * The names under which clicks in the feed are tracked.
 */
enum class FeedStaticsName(val value: String) {
    BANNER("点击banner"),
    Entrances("点击入口"),
    FeedItem("点击信息流")
}
