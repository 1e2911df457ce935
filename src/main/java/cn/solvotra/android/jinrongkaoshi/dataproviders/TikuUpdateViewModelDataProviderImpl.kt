/*
 * Lets the tiku update view model get the cached labels and check with TikuUpdateApi whether each
 * label's question-bank version is out of date.
 */
package cn.solvotra.android.jinrongkaoshi.dataproviders

import android.os.Bundle
import app.api.exercise.TikuUpdateApi
import app.exam.bootstrap.CachedLabelLoader
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.main.model.TikuLabelVersion
import cn.selnotia.app.android.main.model.TikuUpdateInfo
import cn.selnotia.app.android.main.viewmodel.TikuUpdateViewModel
import cn.selnotia.app.android.model.entity.common.LabelItem

class TikuUpdateViewModelDataProviderImpl(bundle: Bundle) :
    TikuUpdateViewModel.DataProvider(bundle) {

    /**
     * This is a getter, so every read calls loadCachedLabels again and no list is kept.
     */
    override val labelList: List<LabelItem>
        get() = CachedLabelLoader.loadCachedLabels()

    /**
     * Checks one label at the given version, and exceptions from the API call reach the caller.
     */
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun checkUpdate(labelId: Long, version: Long): TikuUpdateInfo {
        return TikuUpdateApi().checkUpdate(labelId, version)
    }

    /**
     * The batch form sends every label and version pair in one checkUpdateBatch request.
     */
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun checkUpdate(labelVersions: List<TikuLabelVersion>): List<TikuUpdateInfo> {
        return TikuUpdateApi().checkUpdateBatch(labelVersions)
    }
}
