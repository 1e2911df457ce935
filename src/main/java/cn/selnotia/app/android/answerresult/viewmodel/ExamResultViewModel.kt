/*
 * Loads an exam result, either from sync by a local id or from a data provider by uuid, on a
 * worker thread, and publishes a load state plus a flattened category list for display. Both entry
 * points go through requestExamResult, which rebuilds displayList from the top-level categories.
 * toggleCategory then expands or collapses rows in that same list. Both lock on displayList, and
 * every change posts a fresh copy to categoryList.
 */
package cn.selnotia.app.android.answerresult.viewmodel

import android.app.Application
import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.data.ViewState
import app.arch.viewmodel.BaseViewModel
import app.core.di.ServiceLocator
import app.core.util.CollectionUtils
import app.sync.SyncManager
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.exercise.provider.ExamResultDataProvider
import cn.selnotia.app.android.model.entity.answer.CategoryData
import cn.selnotia.app.android.sync.ExamResultResponse

/**
 * 考试结果ViewModel.
 */
class ExamResultViewModel(app: Application) : BaseViewModel(app) {

    val submitResult = ValueLiveData<ViewState>()
    val categoryList = ValueLiveData<List<CategoryData>>()
    /**
     * Rows currently on display, in order: the top-level categories plus the children of any
     * expanded ones.
     */
    private val displayList: ArrayList<CategoryData> = ArrayList()
    /**
     * Written from the worker thread after a successful load and null until then.
     */
    var examResult: ExamResultResponse? = null

    fun submitExam(localSyncId: Long) {
        requestExamResult {
            SyncManager.INSTANCE.loadExamResult(localSyncId)
        }
    }

    fun getExamLog(uuid: String) {
        requestExamResult {
            ServiceLocator.get(ExamResultDataProvider::class.java).getExamResult(uuid)
        }
    }

    fun requestExamResult(block: () -> ExamResultResponse?) {
        // A call made while the state is still loading is dropped rather than queued.
        if (submitResult.value is ViewState.LoadingState) {
            return
        }
        submitResult.value = ViewState.loading()
        ThreadPool.execute {
            // Exceptions thrown inside this block are caught by runCatching and not rethrown.
            runCatching {
                val result: DataResult<ExamResultResponse?> = DataResult.fromCallable { block() }
                val viewState = ViewState.fromResult(result)
                // The state is posted before the list is rebuilt, so observers may see success
                // before the new categories arrive.
                submitResult.postValue(viewState)
                if (result.isSuccess) {
                    examResult = result.value
                    synchronized(displayList) {
                    displayList.clear()
                    examResult?.itemList?.let { itemList ->
                        itemList.forEach { category ->
                            category.level = 0
                            if (CollectionUtils.isNotEmpty(category.children)) {
                                category.children.forEach {
                                    it.level = 1
                                }
                            }
                        }
                        // Only top-level categories are added here; children appear once
                        // toggleCategory expands their parent.
                        displayList.addAll(itemList)
                    }
                    // A copy is posted each time, so observers never hold the mutable list.
                    categoryList.postValue(ArrayList(displayList))
                    }
                }
            }
        }
    }

    /**
     * Finds toggleItem by equality; an item without children changes nothing. Expanding inserts
     * only the direct children right after the item; collapsing removes them and their children
     * and clears their isExpand. Example: with [A, B], where A has children a1 and a2, expanding A
     * gives [A, a1, a2, B], and collapsing it again gives [A, B].
     */
    fun toggleCategory(toggleItem: CategoryData) {
        synchronized(displayList) {
        displayList.forEachIndexed { index, item ->
            if (item == toggleItem && CollectionUtils.isNotEmpty(toggleItem.children)) {
                if (toggleItem.isExpand) {
                    toggleItem.isExpand = false
                    if (CollectionUtils.isNotEmpty(item.children)) {
                        item.children.forEach { child ->
                            child.isExpand = false
                            if (CollectionUtils.isNotEmpty(child.children)) {
                                // Grandchildren go too, since an expanded child may have put its
                                // own rows on display.
                                displayList.removeAll(child.children)
                            }
                        }
                        displayList.removeAll(item.children)
                    }
                }else {
                    toggleItem.isExpand = true
                    if (CollectionUtils.isNotEmpty(item.children)) {
                        displayList.addAll(index + 1, item.children)
                    }
                }
                categoryList.postValue(ArrayList(displayList))
                // Returning right after the first match ends the loop over the list it has just
                // changed.
                return
            }
        }
        }
    }
}
