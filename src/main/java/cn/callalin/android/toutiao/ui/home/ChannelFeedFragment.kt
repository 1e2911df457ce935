package cn.callalin.android.toutiao.ui.home

import android.os.Bundle
import android.view.View
import app.api.home.FeedApi
import app.feed.FeedListFragment
import base.json.convert.JsonConverter
import cn.callalin.android.ui.framework.fetcher.page.PageModel

/**
 * One channel's feed: pages of the feed API for the channel id, turned into feed items tracked under
 * the stat name the fragment was created with.
 */
class ChannelFeedFragment : FeedListFragment() {

    private val channelId by lazy { arguments?.getLong(EXTRA_CHANNEL_ID) ?: 0L }
    private val statNameArg by lazy { arguments?.getString(EXTRA_STAT_NAME) ?: "" }

    override fun getStatName(): String = statNameArg

    override fun loadPage(pageModel: PageModel): List<Any>? {
        return JsonConverter.convert(FeedApi().getFeedPage(channelId.toInt(), pageModel.page, pageModel.pageSize), statNameArg)
    }

    override fun findView(id: Int): View = requireView().findViewById(id)

    override fun onViewDestroyed() {
    }

    companion object {
        private const val EXTRA_CHANNEL_ID = "channelId"
        private const val EXTRA_STAT_NAME = "statName"

        @JvmStatic
        fun newInstance(channelId: Long, statName: String): ChannelFeedFragment {
            return ChannelFeedFragment().apply {
                arguments = Bundle().apply {
                    putLong(EXTRA_CHANNEL_ID, channelId)
                    putString(EXTRA_STAT_NAME, statName)
                }
            }
        }
    }
}
