/*
 * Debug list screen showing ad log data page by page from page 1. Each fetch passes the page model
 * and the current groupId to AdLogStore.loadGroup. The clear button wipes the logs through
 * AdLogManager, logs the number of affected entries, and refreshes the list.
 */
package app.debug.adlog.egg

import android.os.Bundle
import android.view.View
import androidx.annotation.RestrictTo
import app.advert.core.AdSdk
import app.debug.adlog.adapter.AdLogAdapter
import app.debug.adlog.manager.AdLogManager
import app.debug.adlog.store.AdLogStore
import app.fetcher.page.PageLoader
import app.ui.card.adapter.BaseDataAdapter
import app.ui.card.fragment.BaseAsyncListFragment
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.priv.util.debug.model.AdLogBaseModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdLogGroupFragment : BaseAsyncListFragment<AdLogBaseModel>() {
    /**
     * Stays 0 until setGroupId runs, and it is read on each fetch.
     */
    private var groupId: Long = 0

    public override fun getLayoutResId(): Int {
        return R.layout.adsdk__egg_fragment_log_group
    }

    /**
     * 获取分页加载数据的模式
     */
    public override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.PAGE
    }

    public override fun createAdapter(): BaseDataAdapter<AdLogBaseModel> {
        return AdLogAdapter()
    }

    public override fun createDataProvider(): PageLoader<AdLogBaseModel> {
        return object : PageLoader<AdLogBaseModel>() {
            override fun fetchPage(pageModel: PageModel): List<AdLogBaseModel> {
                return AdLogStore.loadGroup(pageModel, groupId)
            }
        }
    }

    fun setGroupId(groupId: Long) {
        this.groupId = groupId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.clear).setOnClickListener { v: View? ->
            val count: Int = AdLogManager.clearAll()
            AdSdk.getDebug().log("effect " + count)
            refreshAll()
        }
    }

    /**
     * Numbering from 1 matches the PAGE mode returned by getPageMode.
     */
    public override fun getStartPage(): Int {
        return 1
    }
}
