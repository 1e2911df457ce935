/*
 * Shows a zone's member list as a cursor-paged topic list. ZoneMemberParams arrive through the
 * arguments Bundle built by createArguments and are written back to instance state. After each
 * successful page load, the navigation title is refreshed with the count held by ZoneDataLoader. A
 * failed load is logged, returns null and leaves the title unchanged.
 */
package app.zone.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.ask.fragment.BaseLoadingFragment
import app.core.util.ToastUtils
import app.debug.tools.SaturnLog
import app.manager.topiclist.TopicItemAdapter
import app.zone.factory.ZoneDataLoader

import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.ui.NavigationBarLayout
import cn.callalin.android.saturn.learn.zone.data.ZoneMemberParams
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel

import app.ui.card.adapter.BaseDataAdapter
import app.fetcher.page.PageLoader

/**
 * 圈子成员列表页
 */
class ZoneMemberListFragment : BaseLoadingFragment<TopicItemViewModel>() {
    /**
     * Null until onCreate; while null, fetchPage loads members of zone 0.
     */
    var params: ZoneMemberParams? = null

    override fun getLayoutResId(): Int {
        return R.layout.saturn__fragment_zone_member_list
    }

    override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.CURSOR
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            params = savedInstanceState.getSerializable(paramsKey) as? ZoneMemberParams
        }
        if (arguments != null) {
            // Read after saved state, so when arguments exist their params replace the saved ones,
            // even if the arguments hold no ZoneMemberParams.
            params = arguments?.getSerializable(paramsKey) as? ZoneMemberParams
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(paramsKey, params)
    }

    override fun createAdapter(): BaseDataAdapter<TopicItemViewModel> {
        return TopicItemAdapter()
    }

    override fun createDataProvider(): PageLoader<TopicItemViewModel> {
        return object : PageLoader<TopicItemViewModel>() {
            override fun fetchPage(model: PageModel?): MutableList<TopicItemViewModel>? {
                try {
                    // In cursor mode the whole PageModel is passed on rather than a page number;
                    // the title update follows only a load that did not throw.
                    val list = ZoneDataLoader.loadMemberPage(params?.zonId ?: 0L, model)
                    updateTitle()
                    return list
                } catch (e: Exception) {
                    // 加载失败时返回 null
                    SaturnLog.logException(e)
                }
                return null
            }
        }
    }

    /**
     * The title change is posted through ToastUtils.runOnUiThread, so the view is updated on the
     * UI thread whichever thread fetchPage runs on. It reads ZoneDataLoader.count when the
     * runnable runs, not when the page loaded.
     */
    fun updateTitle() {
        ToastUtils.runOnUiThread {
            // If the content view or the nav bar is missing, the update does nothing.
            val nav = getContentView()?.findViewById<NavigationBarLayout>(R.id.nav)
            // For example, a count of 12 gives the member title followed by "(12)".
            nav?.setTitle("${"圈子成员"}(${ZoneDataLoader.count})")
        }
    }


    override fun getStatName(): String {
        return "我的圈子成员列表页"
    }

    companion object {
        val paramsKey = "__params__"

        @JvmStatic fun createArguments(params: ZoneMemberParams): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(paramsKey, params)
            return bundle
        }
    }
}
