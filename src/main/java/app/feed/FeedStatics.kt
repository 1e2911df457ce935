package app.feed

import app.answer.share.StatisticsUtils

/**
 * Click tracking of the feed.
 */
object FeedStatics {

    val tracker = Tracker()

    class Tracker {
        /**
         * Sends the event under the page's name, e.g. "推荐" and "点击banner" give "推荐-点击banner";
         * without a page name the event name goes as is.
         */
        fun track(name: String, pageName: String?) {
            StatisticsUtils.onEvent(if (pageName.isNullOrEmpty()) name else "$pageName-$name")
        }
    }
}
