/*
 * Loads a ranking for a label, area scope and time scope on ThreadPool and exposes it with its
 * load state. loadRankList marks rankState loading before queuing RankListLoadTask, which calls
 * RankDataProvider through RankListCall and posts the ViewState and, on success, the data.
 */
package app.exercise.viewmodel

import android.app.Application
import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.data.ViewState
import app.arch.viewmodel.BaseViewModel
import app.core.di.ServiceLocator
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.exercise.provider.RankDataProvider
import cn.selnotia.app.android.model.entity.exercise.RankListData
import java.util.concurrent.Callable

/**
 * 排行榜 ViewModel
 */
class RankListViewModel(application: Application) : BaseViewModel(application) {

    val rankList = ValueLiveData<RankListData>()
    val rankState = ValueLiveData<ViewState>()

    /**
     * A call made while a previous load is pending is dropped, even if it asks for different
     * scopes, so those scopes are not fetched.
     */
    fun loadRankList(labelId: Long, areaScope: String, timeScope: String) {
        if (rankState.value is ViewState.LoadingState) {
            return
        }
        rankState.value = ViewState.loading()
        ThreadPool.addTask(RankListLoadTask(this, labelId, areaScope, timeScope))
    }

    /**
     * Carries the task's arguments into the provider call so DataResult.fromCallable can wrap it.
     */
    private class RankListCall(val task: RankListLoadTask) : Callable<RankListData> {
        override fun call(): RankListData {
            val provider = ServiceLocator.get(RankDataProvider::class.java)
            return provider.getRankListData(task.labelId, task.areaScope, task.timeScope)
        }
    }

    private class RankListLoadTask(
        private val viewModel: RankListViewModel,
        val labelId: Long,
        val areaScope: String,
        val timeScope: String
    ) : Runnable {
        override fun run() {
            val result = DataResult.fromCallable(RankListCall(this))
            // State first, then data only on success; a failure keeps the previous ranking in
            // rankList.
            viewModel.rankState.postValue(ViewState.fromResult(result))
            if (result.isSuccess) {
                viewModel.rankList.postValue(result.value)
            }
        }
    }
}
