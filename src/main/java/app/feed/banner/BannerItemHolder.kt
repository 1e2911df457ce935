package app.feed.banner

import android.view.View

/**
 * The view of one banner page, kept by the pager adapter and reused across pages.
 */
open class BannerItemHolder(val itemView: View)
