package app.feed.bottom

import android.text.format.DateUtils
import android.view.View
import cn.callalin.android.toutiao.databinding.ToutiaoFeedItemBottomBinding
import cn.callalin.android.toutiao.ui.feed.model.FeedItem

/**
 * Fills the bottom row of a feed item: its source and, unless showTime is false, how long ago it
 * was published.
 */
object BottomBinder {

    fun bind(binding: ToutiaoFeedItemBottomBinding, item: FeedItem, showTime: Boolean = true) {
        binding.sourceTv.text = item.source
        if (showTime && item.publishTime > 0) {
            binding.timeTv.text = DateUtils.getRelativeTimeSpanString(item.publishTime)
            binding.timeTv.visibility = View.VISIBLE
        } else {
            binding.timeTv.visibility = View.GONE
        }
    }
}
