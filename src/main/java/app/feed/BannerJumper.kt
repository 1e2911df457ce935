package app.feed

import app.common.ArticleNavigator
import cn.callalin.android.core.config.CallalinConfig

/**
 * Opens what a banner or feed item points at: its link when it has one, else its related article
 * or video by type and id.
 */
class BannerJumper {

    fun jump(url: String?, type: Int, id: Long) {
        if (!url.isNullOrEmpty()) {
            ArticleNavigator.navigate(url)
        } else if (id > 0) {
            ArticleNavigator.open(CallalinConfig.getContext(), id, type, 0, null)
        }
    }
}
