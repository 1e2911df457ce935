/*
 * Loads the per-category result of an exercise and keeps it as a flat list for a tree-like view.
 * Expanding and collapsing work by inserting children into that list or removing them from it.
 * loadCategories fetches the data through ExerciseResultDataProvider off the main thread and
 * replaces the list on the UI thread. toggleCategory then edits the same list in place. Both
 * publish through categoryLiveData, posting the list instance itself rather than a copy.
 */
package exercise.result.viewmodel

import android.app.Application
import app.answer.share.AppUtils
import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.viewmodel.BaseViewModel
import app.base.android.core.utils.MainThreadUtils
import app.core.di.ServiceLocator
import app.core.util.CollectionUtils
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.answerresult.viewmodel.ExerciseResultDataProvider
import cn.selnotia.app.android.db.entity.QuestionStatusEntity
import cn.selnotia.app.android.model.entity.answer.CategoryData
import java.io.Serializable

class ExerciseResultViewModel(app: Application) : BaseViewModel(app) {
    val categoryLiveData: ValueLiveData<List<CategoryData>> = ValueLiveData()

    /**
     * Visible rows in display order: top-level categories plus the children of expanded ones.
     */
    private val expandedItems: ArrayList<CategoryData> = ArrayList()

    fun loadCategories(examId: Long, questionStatuses: MutableList<out QuestionStatusEntity>?) {
        // Loading runs on a pool thread; the list is rebuilt on the main thread, where the UI and
        // toggleCategory read it.
        ThreadPool.execute {
            val result = DataResult.fromCallable<MutableList<CategoryData>> {
                val bundle = AppUtils.createLabelBundle(examId)
                bundle.putSerializable(
                    "question_state_list",
                    questionStatuses as Serializable?)
                ServiceLocator.get(ExerciseResultDataProvider::class.java, bundle).exerciseResult()
            }
            MainThreadUtils.runOnUiThread {
                // On failure the current list is left as it is; on success with a null value it is
                // cleared but nothing is posted.
                if (result.isSuccess) {
                    expandedItems.clear()
                    result.value?.let { data ->
                        data.forEach {
                            // Top-level items get level 0 and their direct children level 1; only
                            // top-level items are added, so the list first holds top-level rows
                            // alone.
                            it.level = 0
                            if (CollectionUtils.isNotEmpty(it.children)) {
                                it.children.forEach { it1 ->
                                    it1.level = 1
                                }
                            }
                        }
                        expandedItems.addAll(data)
                        categoryLiveData.postValue(expandedItems)
                    }
                }
            }
        }
    }

    fun toggleCategory(toggleItem: CategoryData) {
        // Only the first item equal to toggleItem that has children is acted on; a category
        // without children is ignored.
        expandedItems.forEachIndexed { index, item ->
            if (item == toggleItem && CollectionUtils.isNotEmpty(toggleItem.children)) {
                // Collapsing also collapses each child and removes that child's children, so
                // closing a top item leaves none of its subtree visible.
                if (toggleItem.isExpand) {
                    toggleItem.isExpand = false
                    if (CollectionUtils.isNotEmpty(item.children)) {
                        item.children.forEach {
                            it.isExpand = false
                            if (CollectionUtils.isNotEmpty(it.children)) {
                                expandedItems.removeAll(it.children)
                            }
                        }
                        expandedItems.removeAll(item.children)
                    }
                } else {
                    toggleItem.isExpand = true
                    if (CollectionUtils.isNotEmpty(item.children)) {
                        // Children go right after their parent: toggling A in [A, B] with children
                        // a1, a2 gives [A, a1, a2, B].
                        expandedItems.addAll(index + 1, item.children)
                    }
                }
                categoryLiveData.postValue(expandedItems)
                // Returning at once is required, since the list was just changed and advancing the
                // ArrayList iterator further would throw ConcurrentModificationException.
                return
            }
        }
    }

}
