package advert.sdk.core.internal.impl.item.third.load

import advert.data.params.AdRequestParams
import advert.result.AdDataLoadResult
import app.core.lib.ads.engine.item.third.config.AdItemData
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * A third-party loader as the callers see it that wait for its data on their own thread; the
 * third loaders (ThirdLoader.loadSyn) offer it.
 */
interface SyncThirdLoader<T, C : AdItemData, L> {
    fun loadSyn(
        adOptions: AdOptions, ad: Ad, adItem: AdItem, config: C, extra: L?,
        adLoadParams: AdRequestParams
    ): AdDataLoadResult<T>
}
