/*
 * Loads the label list and the exercise info for one label through MineDataProvider, each with its
 * own data LiveData and ViewState LiveData. With showLoading set, the state is switched to loading
 * on the calling thread, and a repeat call is ignored while that state lasts. The background task
 * then posts a state built from the result, and posts data only on success with a non-null value.
 * Without showLoading, no loading state is set and overlapping requests are not checked.
 */
package app.advert.viewmodel

import android.app.Application
import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.data.ViewState
import app.arch.viewmodel.BaseViewModel
import app.core.di.ServiceLocator
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.main.model.UserExerciseModel
import cn.selnotia.app.android.main.provider.MineDataProvider
import cn.selnotia.app.android.model.entity.common.LabelItem

class LabelViewModel(application: Application) : BaseViewModel(application) {

    val labelsLiveData = ValueLiveData<List<LabelItem>>()
    val labelsStateLiveData = ValueLiveData<ViewState>()

    val exerciseLiveData = ValueLiveData<UserExerciseModel>()
    val exerciseStateLiveData = ValueLiveData<ViewState>()

    fun loadLabels(showLoading: Boolean) {
        if (showLoading) {
            // The loading state is set before the task is queued, so a second call made before the
            // result arrives sees it at once and returns.
            if (labelsStateLiveData.value is ViewState.LoadingState) {
                return
            }
            labelsStateLiveData.value = ViewState.loading()
        }
        ThreadPool.execute {
            val result = DataResult.fromCallable {
                ServiceLocator.get(MineDataProvider::class.java).getLabelList()
            }
            val state = ViewState.fromResult(result)
            // The state is posted for success and failure alike; on failure the data LiveData
            // keeps its previous list.
            labelsStateLiveData.postValue(state)
            if (result.isSuccess) {
                result.value?.also {
                    labelsLiveData.postValue(it)
                }
            }
        }
    }

    /**
     * Uses the same loading guard as loadLabels, but with its own state LiveData, so a label load
     * in progress does not block this call.
     */
    fun loadExerciseInfo(label: LabelItem, showLoading: Boolean) {
        if (showLoading) {
            if (exerciseStateLiveData.value is ViewState.LoadingState) {
                return
            }
            exerciseStateLiveData.value = ViewState.loading()
        }
        ThreadPool.execute {
            val result = DataResult.fromCallable {
                ServiceLocator.get(MineDataProvider::class.java).getExerciseInfo(label)
            }
            val state = ViewState.fromResult(result)
            exerciseStateLiveData.postValue(state)
            if (result.isSuccess) {
                result.value?.also {
                    exerciseLiveData.postValue(it)
                }
            }
        }
    }
}
