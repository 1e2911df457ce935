/*
 * Debug list screen showing the ad log records stored under one ad id. The id comes from setAdId,
 * and the anonymous loader reads it on every fetch, asking AdLogStore for all records under that
 * id in one call without using the page model. Cursor mode and the 1000-row page size therefore
 * only shape how the base list requests pages. An empty result is logged through the debug logger
 * and still returned.
 */
package app.debug.adlog.egg

import androidx.annotation.RestrictTo
import app.advert.core.AdSdk
import app.core.util.CollectionUtils
import app.debug.adlog.adapter.AdLogAdapter
import app.debug.adlog.store.AdLogStore
import app.fetcher.page.PageLoader
import app.ui.card.adapter.BaseDataAdapter
import app.ui.card.fragment.BaseAsyncListFragment
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.priv.util.debug.model.AdLogBaseModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdDataFragment : BaseAsyncListFragment<AdLogBaseModel>() {
    /**
     * Stays 0 until setAdId runs, and it is read when fetchPage runs, not when the loader is
     * created.
     */
    private var adId = 0

    public override fun getLayoutResId(): Int {
        return R.layout.adsdk__egg_fragment_ad_data
    }

    /**
     * 获取分页加载数据的模式
     */
    public override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.CURSOR
    }

    public override fun createAdapter(): BaseDataAdapter<AdLogBaseModel> {
        return AdLogAdapter()
    }

    fun setAdId(adId: Int) {
        this.adId = adId
    }

    public override fun createDataProvider(): PageLoader<AdLogBaseModel> {
        return object : PageLoader<AdLogBaseModel>() {
            override fun fetchPage(pageModel: PageModel): List<AdLogBaseModel>? {
                val list = AdLogStore.loadByAdId(adId)
                if (CollectionUtils.isEmpty(list)) {
                    AdSdk.getDebug().log("empty list")
                }
                return list
            }


        }
    }

    /**
     * 获取分页的每页大小
     */
    public override fun getPageSize(): Int {
        return 1000
    }
}
