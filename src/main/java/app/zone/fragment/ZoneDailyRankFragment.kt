/*
 * Shows one zone's daily rank as a page-numbered topic list. The zone id arrives through the
 * arguments Bundle built by createArguments, is written back to instance state, and is read by the
 * page loader on every fetch. Pages are requested by number starting at 1, and a failed load is
 * logged and yields null instead of throwing.
 */
package app.zone.fragment

import android.os.Bundle

import app.ask.fragment.BaseLoadingFragment
import app.debug.tools.SaturnLog
import app.manager.topiclist.TopicItemAdapter
import app.zone.factory.ZoneDataLoader

import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel

import app.ui.card.adapter.BaseDataAdapter
import app.fetcher.page.PageLoader

/**
 * 圈子每日学习排行榜列表
 */
class ZoneDailyRankFragment : BaseLoadingFragment<TopicItemViewModel>() {
    /**
     * Stays 0 until onCreate reads the arguments; fetchPage uses whatever value is here at fetch
     * time.
     */
    var zoneId: Long = 0L

    override fun getLayoutResId(): Int {
        return R.layout.saturn__fragment_zone_daily_rank
    }

    override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.PAGE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            zoneId = savedInstanceState.getLong(zoneIdKey)
        }
        // Runs after the saved-state read, so the argument value replaces it; the fragment must be
        // created with arguments, or the !! throws.
        arguments!!.apply {
            zoneId = this.getLong(zoneIdKey)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putLong(zoneIdKey, zoneId)
    }

    override fun createAdapter(): BaseDataAdapter<TopicItemViewModel> {
        return TopicItemAdapter()
    }

    override fun createDataProvider(): PageLoader<TopicItemViewModel> {

        return object : PageLoader<TopicItemViewModel>() {
            /**
             * The page number goes to ZoneDataLoader unchanged, so the first request asks for page
             * 1, as getStartPage returns.
             */
            override fun fetchPage(pageModel: PageModel): MutableList<TopicItemViewModel>? {
                try {
                    val data = ZoneDataLoader.loadDailyRankPage(zoneId, pageModel.page)
                    return data
                } catch (e: Exception) {
                    SaturnLog.logException(e)
                }
                return null
            }
        }
    }

    override fun getStartPage(): Int {
        return 1
    }

    override fun getStatName(): String {
        return "我的圈子每日学习排行榜"
    }

    companion object {

        /**
         * The same key is used by createArguments, onCreate and onSaveInstanceState; changing it
         * in one place alone would stop the zone id from being found.
         */
        val zoneIdKey = "_zone_id__"

        @JvmStatic fun createArguments(zoneId: Long): Bundle {
            val bundle = Bundle()
            bundle.putLong(zoneIdKey, zoneId)
            return bundle
        }
    }
}
