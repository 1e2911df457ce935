/*
 * Loads the wrong-question count and a two-level category list on ThreadPool, and lets
 * toggleExpand grow or shrink the private items list in place. Each load sets its state to loading
 * before queuing, and the worker posts a ViewState and, on success, the data. The category worker
 * hands the rebuild of items to the main looper, and toggleExpand takes no lock, so both run
 * there. A successful clear also broadcasts a QuestionWrongCountChangedEvent through LiveBus
 * carrying the label id.
 */
package app.exercise.viewmodel

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.data.ViewState
import app.arch.viewmodel.BaseViewModel
import app.core.util.CollectionUtils
import app.core.di.ServiceLocator
import app.sync.WrongQuestionApi
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.exercise.provider.QuestionWrongDataProvider
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData
import cn.selnotia.app.android.model.entity.exercise.QuestionWrongCountData
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.QuestionWrongCountChangedEvent
import java.util.concurrent.Callable

/**
 * 错题 ViewModel
 */
class QuestionWrongViewModel(application: Application) : BaseViewModel(application) {

    val wrongCount = ValueLiveData<QuestionWrongCountData>()
    val categories = ValueLiveData<List<ExerciseCategoryData>>()
    val expandedItems = ValueLiveData<List<ExerciseCategoryData>>()
    /**
     * countState and listState act as re-entry guards for their loads.
     */
    val countState = ValueLiveData<ViewState>()
    val listState = ValueLiveData<ViewState>()
    val clearState = ValueLiveData<Boolean>()

    /**
     * Visible rows in order: top-level categories, each expanded row followed by its children. The
     * list object itself is what categories and expandedItems carry.
     */
    private val items = ArrayList<ExerciseCategoryData>()

    fun loadWrongCount(labelId: Long) {
        // Loading is set before queuing, so a repeat call made before the worker posts its result
        // is dropped.
        if (countState.value is ViewState.LoadingState) return
        countState.value = ViewState.loading()
        ThreadPool.addTask {
            val result = DataResult.fromCallable {
                ServiceLocator.get(QuestionWrongDataProvider::class.java).getCount(labelId)
            }
            // State first, data only on success; a failed load keeps the previous count.
            countState.postValue(ViewState.fromResult(result))
            if (result.isSuccess) {
                wrongCount.postValue(result.value)
            }
        }
    }

    fun loadWrongList(labelId: Long, days: Int) {
        if (listState.value is ViewState.LoadingState) return
        listState.value = ViewState.loading()
        ThreadPool.addTask(WrongCategoryLoadTask(this, labelId, days))
    }

    /**
     * Example with grandchildren: items [A, B, C], C has child c1, and c1 has child x. Expanding C
     * inserts at index 3, giving [A, B, C, c1]; expanding c1 gives [A, B, C, c1, x]; collapsing C
     * clears c1.isExpand, removes x, then removes c1, back to [A, B, C].
     */
    fun toggleExpand(item: ExerciseCategoryData) {
        var currentIndex = 0
        var row: ExerciseCategoryData? = null
        for (category in items) {
            if (category == item && CollectionUtils.isNotEmpty(item.children)) {
                row = category
                break
            }
            currentIndex++
        }
        if (row != null) {
            if (item.isExpand) {
                // Collapsing also collapses the children and removes their rows
                item.isExpand = false
                if (CollectionUtils.isNotEmpty(row.children)) {
                    for (children in row.children) {
                        children.isExpand = false
                        if (CollectionUtils.isNotEmpty(children.children)) {
                            items.removeAll(children.children)
                        }
                    }
                    items.removeAll(row.children)
                }
            } else {
                item.isExpand = true
                if (CollectionUtils.isNotEmpty(row.children)) {
                    items.addAll(currentIndex + 1, row.children)
                }
            }
            expandedItems.postValue(items)
        }
    }

    /**
     * labelId is not passed to the server call; it only tags the change event, which is posted
     * after clearState and only on success.
     */
    fun clearWrong(labelId: Long) {
        ThreadPool.addTask(Runnable {
            val result = DataResult.fromCallable(ClearWrongCall())
            if (result.isSuccess) {
                clearState.postValue(result.value)
                LiveBus.postEvent(QuestionWrongCountChangedEvent(labelId))
            } else {
                clearState.postValue(false)
            }
        })
    }

    private class ClearWrongCall : Callable<Boolean> {
        override fun call(): Boolean {
            return WrongQuestionApi().deleteAllWrong()
        }
    }

    /**
     * Takes labelId and days from the task that created it, matching the arguments of
     * loadWrongList.
     */
    private class WrongCategoryListCall(val task: WrongCategoryLoadTask) : Callable<CommonPageData<ExerciseCategoryData>> {
        override fun call(): CommonPageData<ExerciseCategoryData> {
            val provider = ServiceLocator.get(QuestionWrongDataProvider::class.java)
            return provider.getCategoryList(task.labelId, task.days)
        }
    }

    private class WrongCategoryLoadTask(
        private val viewModel: QuestionWrongViewModel,
        val labelId: Long,
        val days: Int
    ) : Runnable {
        override fun run() {
            val result = DataResult.fromCallable(WrongCategoryListCall(this))
            // listState is posted from the worker right away, while items and categories change
            // later in the posted block, so the success state can reach observers before the rows.
            viewModel.listState.postValue(ViewState.fromResult(result))
            if (result.isSuccess) {
                // Rows are replaced on the main thread, where toggles also run.
                Handler(Looper.getMainLooper()).post {
                    viewModel.items.clear()
                    // A null itemList leaves items empty and posts no categories.
                    result.value?.itemList?.let { list ->
                        for (category in list) {
                            // Top-level rows get level 0 and their direct children level 1; deeper
                            // levels are left as received.
                            category.level = 0
                            if (CollectionUtils.isNotEmpty(category.children)) {
                                for (child in category.children) {
                                    child.level = 1
                                }
                            }
                        }
                        viewModel.items.addAll(list)
                        viewModel.categories.postValue(viewModel.items)
                    }
                }
            }
        }
    }
}
