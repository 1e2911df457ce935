/*
 * Holds the favorites screen's data: a count and a two-level category list loaded on ThreadPool,
 * plus an expandable row list and a clear-all action. Each load sets its state to loading before
 * queuing work, and the worker posts the resulting ViewState and, on success, the data. The
 * category load fills the private items list, which toggleExpand later grows or shrinks in place,
 * and both touch it only while holding its lock. Observers receive copies of items, never the list
 * itself.
 */
package app.exercise.viewmodel

import android.app.Application
import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.data.ViewState
import app.arch.viewmodel.BaseViewModel
import app.core.util.CollectionUtils
import app.core.di.ServiceLocator
import app.sync.FavoriteApi
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.exercise.provider.QuestionFavoriteDataProvider
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData
import cn.selnotia.app.android.model.entity.exercise.QuestionFavoriteCountData
import java.util.concurrent.Callable

/**
 * 收藏 ViewModel
 */
class QuestionFavoriteViewModel(application: Application) : BaseViewModel(application) {

    val favoriteCount = ValueLiveData<QuestionFavoriteCountData>()
    val categories = ValueLiveData<List<ExerciseCategoryData>>()
    val expandedItems = ValueLiveData<List<ExerciseCategoryData>>()
    /**
     * countState and listState double as re-entry guards: a load starts only when its state is not
     * LoadingState.
     */
    val countState = ValueLiveData<ViewState>()
    val listState = ValueLiveData<ViewState>()
    /**
     * Carries the outcome of clearFavorite: the API's Boolean on success, false when the call
     * fails.
     */
    val clearState = ValueLiveData<Boolean>()

    /**
     * Rows currently shown, in order: top-level categories plus the children of each expanded row,
     * placed right after their parent. Guarded by its own monitor.
     */
    private val items = ArrayList<ExerciseCategoryData>()

    fun loadFavoriteCount(labelId: Long) {
        // Loading is set before the task is queued, so a second call made before the worker posts
        // its result is dropped.
        if (countState.value is ViewState.LoadingState) return
        countState.value = ViewState.loading()
        ThreadPool.addTask {
            val result = DataResult.fromCallable {
                ServiceLocator.get(QuestionFavoriteDataProvider::class.java).getCount(labelId)
            }
            // State is posted before the data, and data only on success, so a failure leaves the
            // previous count in place.
            countState.postValue(ViewState.fromResult(result))
            if (result.isSuccess) {
                favoriteCount.postValue(result.value)
            }
        }
    }

    fun loadCategories(labelId: Long, days: Int) {
        if (listState.value is ViewState.LoadingState) return
        listState.value = ViewState.loading()
        ThreadPool.addTask(CategoryLoadTask(this, labelId, days))
    }

    /**
     * Rows are matched with equals; a row without children, or one absent from items, leaves row
     * null and nothing is posted. Example: items [A, B], A has children a1, a2; expanding A finds
     * index 0 and inserts at 1, giving [A, a1, a2, B]; collapsing A removes a1 and a2, plus any
     * rows of their children, back to [A, B].
     */
    fun toggleExpand(item: ExerciseCategoryData): Unit = synchronized(items) {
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
                    // Only direct children are inserted; their own children appear once each child
                    // is toggled.
                    items.addAll(currentIndex + 1, row.children)
                }
            }
            // Observers get a copy, so later toggles and reloads do not change the list they
            // hold.
            expandedItems.postValue(ArrayList(items))
        }
    }

    /**
     * No loading guard: each call queues a separate clear.
     */
    fun clearFavorite() {
        ThreadPool.addTask(Runnable {
            val result = DataResult.fromCallable(ClearFavoriteCall())
            if (result.isSuccess) {
                clearState.postValue(result.value)
            } else {
                clearState.postValue(false)
            }
        })
    }

    private class ClearFavoriteCall : Callable<Boolean> {
        override fun call(): Boolean {
            return FavoriteApi().deleteAllFavorite()
        }
    }

    /**
     * Reads labelId and days from the task that built it, so the request matches the arguments
     * given to loadCategories.
     */
    private class CategoryListCall(val task: CategoryLoadTask) : Callable<CommonPageData<ExerciseCategoryData>> {
        override fun call(): CommonPageData<ExerciseCategoryData> {
            val provider = ServiceLocator.get(QuestionFavoriteDataProvider::class.java)
            return provider.getCategoryList(task.labelId, task.days)
        }
    }

    private class CategoryLoadTask(
        private val viewModel: QuestionFavoriteViewModel,
        val labelId: Long,
        val days: Int
    ) : Runnable {
        override fun run() {
            val result = DataResult.fromCallable(CategoryListCall(this))
            viewModel.listState.postValue(ViewState.fromResult(result))
            if (result.isSuccess) {
                // On success the old rows are dropped even if itemList turns out null, in which
                // case categories is not posted. A failed load leaves items unchanged.
                synchronized(viewModel.items) { viewModel.items.clear() }
                result.value?.itemList?.let { list ->
                    for (category in list) {
                        // Top-level rows get level 0 and their direct children level 1; deeper
                        // descendants keep the level they came with.
                        category.level = 0
                        if (CollectionUtils.isNotEmpty(category.children)) {
                            for (child in category.children) {
                                child.level = 1
                            }
                        }
                    }
                    synchronized(viewModel.items) {
                        viewModel.items.addAll(list)
                        // The copy is made inside the lock, so it cannot include a toggle's
                        // half-done change.
                        viewModel.categories.postValue(ArrayList(viewModel.items))
                    }
                }
            }
        }
    }
}
