package cn.callalin.android.toutiao.ui.feed.model

/**
 * The entrance row of a feed, with the page name its clicks are tracked under.
 */
class EntranceList {
    var itemList: List<Entrance> = emptyList()
    var pageName: String? = null
}
