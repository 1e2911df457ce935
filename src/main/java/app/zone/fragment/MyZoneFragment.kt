package app.zone.fragment

import android.os.Bundle

import app.ask.fragment.BaseLoadingFragment
import app.manager.topiclist.TopicItemAdapter
import app.debug.tools.SaturnLog
import app.zone.factory.ZoneDataLoader

import cn.callalin.android.saturn.learn.zone.data.MyZonePrams
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel

import app.ui.card.adapter.BaseDataAdapter
import app.fetcher.page.PageLoader

/**
 * 我的圈子：圈子头部和圈子的帖子列表。圈子 id 为 0 时先查自己所在的圈子。
 */
class MyZoneFragment : BaseLoadingFragment<TopicItemViewModel>() {

    var params: MyZonePrams? = null

    override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.CURSOR
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        params = arguments?.getSerializable(paramsKey) as? MyZonePrams
    }

    override fun createAdapter(): BaseDataAdapter<TopicItemViewModel> {
        return TopicItemAdapter()
    }

    override fun createDataProvider(): PageLoader<TopicItemViewModel> {
        return object : PageLoader<TopicItemViewModel>() {
            override fun fetchPage(model: PageModel?): MutableList<TopicItemViewModel>? {
                try {
                    return ZoneDataLoader.getMyZoneTopics(params, model)?.toMutableList()
                } catch (e: Exception) {
                    SaturnLog.logException(e)
                    // 加载失败时返回 null
                }
                return null
            }
        }
    }

    override fun getStatName(): String {
        return "我的圈子页"
    }

    companion object {
        val paramsKey = "__params__"

        @JvmStatic fun createArguments(params: MyZonePrams): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(paramsKey, params)
            return bundle
        }
    }
}
