/*
 * Fetches the exercise summary for the label id fixed at construction. It runs on the background
 * pool, gets UserExerciseDataProvider from ServiceLocator, and posts the result to
 * summaryLiveData. A failed fetch posts nothing, so the last summary stays.
 */
package app.advert.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.viewmodel.BaseViewModel
import app.core.di.ServiceLocator
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.main.model.UserExerciseSummary
import cn.selnotia.app.android.main.provider.UserExerciseDataProvider

class ExerciseSummaryViewModel(
        app: Application,
        private val labelId: Long
) : BaseViewModel(app) {

    /**
     * Holds the latest successful summary for labelId; loadSummary must be called to fill it.
     */
    val summaryLiveData = ValueLiveData<UserExerciseSummary>()

    fun loadSummary() {
        ThreadPool.execute {
            val result = DataResult.fromCallable {
                ServiceLocator.get(UserExerciseDataProvider::class.java).getSummary(labelId)
            }
            if (result.isSuccess) {
                (summaryLiveData as MutableLiveData<UserExerciseSummary>).postValue(result.value)
            }
        }
    }
}
