package cn.solvotra.android.jinrongkaoshi.dataproviders.answer

import android.os.Bundle
import androidx.annotation.WorkerThread
import app.api.exercise.CorrectionApi
import app.sync.SyncApi
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.answer.viewmodel.CorrectionViewModel
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity
import cn.selnotia.app.android.model.entity.answer.CorrectionSummaryEntity

/**
 * 申论智能批改: the essay answers' corrections from the exam server. The network call's API, HTTP and
 * internal exceptions reach the caller unchanged.
 */
class CorrectionDataProviderImpl(args: Bundle) : CorrectionViewModel.DataProvider(args) {

    @WorkerThread
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getCorrectionTimes(): Int = CorrectionApi().getCorrectionTimes()

    @WorkerThread
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getCorrectionDetail(logId: String): CorrectionDetailEntity = CorrectionApi().getCorrectionDetail(logId)

    @WorkerThread
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun submitCorrection(logId: String): CorrectionDetailEntity = CorrectionApi().submitCorrection(logId)

    @WorkerThread
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getRecentCorrectionSummaryList(code: String): CommonPageData<CorrectionSummaryEntity> =
        CorrectionApi().getRecentCorrectionSummaryList(code)

    /** Tells the exam server of the sign-in, as the sync does. */
    @WorkerThread
    override fun loginCallback(): Boolean = SyncApi().sendLoginCallback()
}
