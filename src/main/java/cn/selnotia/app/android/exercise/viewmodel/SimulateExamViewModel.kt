/*
 * Loads a mock-exam paper for a label on the ThreadPool and holds it in LiveData beside a load
 * state and the user's exercise summary. The nested DataProvider returns the paper together with a
 * data source, which loadPaper keeps as the shen-lun or xing-ce listener according to its type.
 * dispatchPaperToListener then hands the loaded paper to the matching listener.
 */
package cn.selnotia.app.android.exercise.viewmodel

import android.app.Application
import android.os.Bundle

import androidx.annotation.WorkerThread

import app.answer.paper.source.ShenLunPaperProvider
import app.answer.paper.source.XingCePaperProvider
import app.answer.share.AppUtils
import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.data.ViewState
import app.arch.viewmodel.BaseViewModel
import app.core.di.BundleHolder
import app.core.di.ServiceLocator

import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.main.model.UserExerciseSummary
import cn.selnotia.app.android.main.provider.UserExerciseDataProvider
import cn.selnotia.app.android.model.entity.answer.BasePaper
import cn.selnotia.app.android.model.entity.answer.ShenLunPaper
import cn.selnotia.app.android.model.entity.answer.XingCePaper

class SimulateExamViewModel(application: Application) : BaseViewModel(application) {
    val paperLiveData = ValueLiveData<BasePaper>()
    val statusLiveData = ValueLiveData<ViewState>()
    val summaryLiveData = ValueLiveData<UserExerciseSummary>()

    /**
     * Assigned on the worker thread in loadPaper from the returned data source; it is null when
     * that source is not of this type.
     */
    var xingCeListener: XingCePaperProvider? = null
    var shenLunListener: ShenLunPaperProvider? = null

    fun dispatchPaperToListener() {
        val paper = paperLiveData.value ?: return
        when (paper) {
            is ShenLunPaper -> {
                shenLunListener?.preparePaper(paper)
            }
            is XingCePaper -> {
                xingCeListener?.preparePaper(paper)
            }
        }
    }

    fun loadPaper(labelId: Long, paperId: Long) {
        // The loading state is set synchronously just below, so a second call made before the
        // worker posts a result returns here instead of starting a duplicate load.
        if (statusLiveData.value is ViewState.LoadingState) {
            return
        }
        statusLiveData.value = ViewState.loading()

        ThreadPool.execute {
            val result = DataResult.fromCallable {
                // If this call throws, the listener assignments below never run and the listeners
                // from an earlier load stay in place.
                val (paper, dataSource) = ServiceLocator.get(
                    DataProvider::class.java,
                    AppUtils.createLabelBundle(labelId),
                ).getDataAndCorrespondingDataSource(paperId)
                // 数据源同时负责对应试卷的后续处理
                shenLunListener = dataSource as? ShenLunPaperProvider
                xingCeListener = dataSource as? XingCePaperProvider
                paper
            }
            val viewState = ViewState.fromResult(result)
            // The state is posted before the paper, and the paper is posted only on success, so a
            // failed load leaves the previous paper in paperLiveData.
            statusLiveData.postValue(viewState)
            if (result.isSuccess) {
                paperLiveData.postValue(result.value)
            }
        }
    }

    fun loadSummary(labelId: Long) {
        // Unlike loadPaper, this neither guards against overlapping calls nor touches
        // statusLiveData; a failed result is dropped and the old summary stays.
        ThreadPool.execute {
            val result = DataResult.fromCallable {
                ServiceLocator.get(UserExerciseDataProvider::class.java).getSummary(labelId)
            }
            if (result.isSuccess) {
                summaryLiveData.postValue(result.value)
            }
        }
    }

    abstract class DataProvider(args: Bundle) : BundleHolder(args) {
        @WorkerThread
        @Throws(InternalException::class)
        abstract fun getDataAndCorrespondingDataSource(paperId: Long): Pair<BasePaper?, Any?>
    }
}
