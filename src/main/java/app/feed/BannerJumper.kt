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
            // The feed's content type 2 (a video) is the navigator's video type 5.
            ArticleNavigator.open(CallalinConfig.getContext(), id, if (type == 2) 5 else type, 0, null)
        }
    }
}
