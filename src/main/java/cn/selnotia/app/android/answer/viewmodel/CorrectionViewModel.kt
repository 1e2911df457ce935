/*
 * Exposes correction data to the UI as live values. Each load method runs a DataProvider call on
 * ThreadPool through DataResult.fromCallable, then posts the value and a ViewState. The provider
 * is looked up from ServiceLocator at call time, either directly or through the
 * CorrectionTimesCallable and LoginCallbackCallable singletons. The times, submit and login loads
 * share loadStateLiveData as a busy flag, detail loads report on detailStateLiveData, and
 * summaries are posted only on success. Detail and submit results pass through attachReferences,
 * which relabels score-point sources in place before they are posted.
 */
package cn.selnotia.app.android.answer.viewmodel

import android.app.Application
import android.os.Bundle
import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.data.ViewState
import app.arch.viewmodel.BaseViewModel
import app.core.di.BundleHolder
import app.core.di.ServiceLocator
import app.core.util.CollectionUtils
import app.core.utils.Logger
import app.core.util.ToastUtils
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.db.dao.QuestionStatusDao
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity
import cn.selnotia.app.android.model.entity.answer.CorrectionSummaryEntity

class CorrectionViewModel(application: Application) : BaseViewModel(application) {
    val detailCache: MutableMap<String, CorrectionDetailEntity> = mutableMapOf()
    val summaryCache: MutableMap<String, List<CorrectionSummaryEntity?>?> = mutableMapOf()
    val correctionTimesLiveData = ValueLiveData<Int>()
    val correctionDetailLiveData = ValueLiveData<CorrectionDetailEntity>()
    val submitResultLiveData = ValueLiveData<CorrectionDetailEntity>()
    /**
     * Pairs each summary list with the code it was requested for.
     */
    val summaryLiveData = ValueLiveData<RecentSummaries>()
    val detailStateLiveData = ValueLiveData<ViewState>()
    val loadStateLiveData = ValueLiveData<ViewState>()
    val loginStateLiveData = ValueLiveData<LoginState>()

    fun loadCorrectionTimes() {
        // Drops the call while any of the three guarded loads is in flight, because they all share
        // loadStateLiveData as their busy flag.
        if (loadStateLiveData.value is ViewState.LoadingState) {
            return
        }
        // Set directly rather than posted, so a call made right after this one already sees the
        // loading state and returns.
        loadStateLiveData.value = ViewState.loading()
        ThreadPool.execute {
            val result = DataResult.fromCallable(CorrectionTimesCallable)
            val viewState = ViewState.fromResult(result)
            // On failure only the error state is posted, and correctionTimesLiveData keeps its
            // previous value.
            if (result.isSuccess) {
                correctionTimesLiveData.postValue(result.getValue())
            }
            loadStateLiveData.postValue(viewState)
        }
    }

    fun submitCorrection(logId: String, materialIds: List<Long>?) {
        // Same busy guard as loadCorrectionTimes and loadLoginState.
        if (loadStateLiveData.value is ViewState.LoadingState) {
            return
        }
        loadStateLiveData.value = ViewState.loading()
        ThreadPool.execute {
            val result =
                DataResult.fromCallable { ServiceLocator.get(DataProvider::class.java).submitCorrection(logId) }
            if (result.isSuccess) {
                val scorePoints = result.getValue()?.getScorePoints()
                // Labels the sources before posting by mutating the entity in place, so observers
                // of submitResultLiveData get references that are already set.
                attachReferences(materialIds, scorePoints)
                submitResultLiveData.postValue(result.getValue())
            }
            // The state is posted for both success and failure, which clears the busy flag.
            loadStateLiveData.postValue(ViewState.fromResult(result))
        }
    }

    fun loadCorrectionDetail(logId: String, materialIds: List<Long>?) {
        // No guard here: concurrent calls each run and post. Reporting on detailStateLiveData
        // means this load never sets or clears the shared busy state.
        ThreadPool.execute {
            val result =
                DataResult.fromCallable { ServiceLocator.get(DataProvider::class.java).getCorrectionDetail(logId) }
            val viewState = ViewState.fromResult(result)
            if (result.isSuccess) {
                val scorePoints = result.getValue()?.getScorePoints()
                attachReferences(materialIds, scorePoints)
                correctionDetailLiveData.postValue(result.getValue())
            }
            detailStateLiveData.postValue(viewState)
        }
    }

    fun loadRecentSummaries(code: String) {
        ThreadPool.execute {
            val result =
                DataResult.fromCallable { ServiceLocator.get(DataProvider::class.java).getRecentCorrectionSummaryList(code) }
            if (result.isSuccess) {
                // The list is built and posted from the main thread. On failure nothing is posted,
                // so observers receive no error state.
                ToastUtils.runOnMainThread(Runnable {
                    val itemList = result.getValue()?.getItemList()
                    // A null item list becomes an empty list, so the posted summaries are never
                    // null.
                    val list: List<CorrectionSummaryEntity?> = if (itemList != null) itemList else ArrayList()
                    summaryLiveData.postValue(RecentSummaries(code, list))
                })
            }
        }
    }

    fun saveQuestionStatus(questionCode: String) {
        // Deletes the stored status for the code synchronously on the calling thread.
        QuestionStatusDao.deleteByCode(questionCode)
    }

    /**
     * Labels every source of the score points that have sources with the
     * 1-based position of its material in [materialIds].
     */
    fun attachReferences(
        materialIds: List<Long>?,
        scorePoints: List<CorrectionDetailEntity.ScorePoint?>?
    ) {
        // If either list is null, every source is left untouched.
        if (materialIds == null) {
            return
        }
        if (scorePoints == null) {
            return
        }
        val notEmptyList: MutableList<CorrectionDetailEntity.ScorePoint?> = ArrayList<CorrectionDetailEntity.ScorePoint?>()
        for (scorePoint: CorrectionDetailEntity.ScorePoint? in scorePoints) {
            // A null element in scorePoints throws here through the !! assertion.
            if (CollectionUtils.isNotEmpty<CorrectionDetailEntity.ScorePointSource?>(scorePoint!!.getSources())) {
                notEmptyList.add(scorePoint)
            }
        }
        val sources: MutableList<CorrectionDetailEntity.ScorePointSource?> = ArrayList<CorrectionDetailEntity.ScorePointSource?>()
        for (scorePoint: CorrectionDetailEntity.ScorePoint? in notEmptyList) {
            sources.addAll(scorePoint!!.getSources())
        }
        for (source: CorrectionDetailEntity.ScorePointSource? in sources) {
            // Example: with materialIds [7, 9], a source with material id 9 gets indexOf 1, so its
            // label ends in 2. An id missing from the list gives indexOf -1, so its label ends in
            // 0.
            source!!.setReference("资料" + (materialIds.indexOf(source.getMaterialId()) + 1))
            Logger.log("来源数据", "替换" + source.getReference())
        }
    }

    fun loadLoginState(questionCode: String) {
        if (loadStateLiveData.value is ViewState.LoadingState) {
            return
        }
        loadStateLiveData.value = ViewState.loading()
        ThreadPool.execute {
            val result = DataResult.fromCallable(LoginCallbackCallable)
            // The login state is posted whether or not the call succeeded. It is paired with the
            // question code, and loginResult holds whatever getValue returns for the result.
            loginStateLiveData.postValue(LoginState(questionCode, result.getValue()))
            loadStateLiveData.postValue(ViewState.fromResult(result))
        }
    }

    /**
     * Immutable pair of a question code and the summary list posted by loadRecentSummaries.
     */
    class RecentSummaries(code: String, summaries: List<CorrectionSummaryEntity?>?) {
        val code: String
        val summaries: List<CorrectionSummaryEntity?>?

        init {
            this.code = code
            this.summaries = summaries
        }
    }

    /**
     * Immutable pair of a question code and the login callback outcome posted by loadLoginState.
     */
    class LoginState(code: String, loginResult: Boolean?) {
        val loginResult: Boolean?
        val code: String

        init {
            this.code = code
            this.loginResult = loginResult
        }
    }

    /**
     * Backend that supplies correction data. An implementation is resolved from ServiceLocator on
     * the worker thread each time a load runs.
     */
    abstract class DataProvider(bundle: Bundle) : BundleHolder(bundle) {
        abstract fun getCorrectionTimes(): Int

        abstract fun getCorrectionDetail(logId: String): CorrectionDetailEntity

        abstract fun submitCorrection(logId: String): CorrectionDetailEntity

        abstract fun getRecentCorrectionSummaryList(code: String): CommonPageData<CorrectionSummaryEntity>

        abstract fun loginCallback(): Boolean
    }
}
