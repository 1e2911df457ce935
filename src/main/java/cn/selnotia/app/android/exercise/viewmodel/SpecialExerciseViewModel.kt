/*
 * Builds the special-exercise entrance page for a label from a header model and a category tree,
 * fetched in parallel on the ThreadPool. Both results are joined in one EntranceState on the main
 * thread, and whichever arrives second posts that state and the content load state. A failure in
 * either fetch posts its error state instead. The categories live in one flat list that
 * toggleCategory expands and collapses in place.
 */
package cn.selnotia.app.android.exercise.viewmodel

import android.app.Application
import android.os.Bundle

import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.data.ViewState
import app.arch.viewmodel.BaseViewModel
import app.core.di.BundleHolder
import app.core.di.ServiceLocator
import app.core.util.CollectionUtils
import app.base.android.core.utils.MainThreadUtils
import app.exercise.adapter.EntranceHeaderData

import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData

import java.util.concurrent.Callable

class SpecialExerciseViewModel(application: Application) : BaseViewModel(application) {
    val entranceState = ValueLiveData<EntranceState>()
    val categoryList = ValueLiveData<List<ExerciseCategoryData>>()
    val loadState = ValueLiveData<ViewState>()

    /**
     * Flat display list holding the top-level categories plus the children of expanded ones; this
     * same instance is handed to EntranceState and to categoryList.
     */
    private val categories = ArrayList<ExerciseCategoryData>()
    /**
     * Fetched once with no bundle when the view model is created, so the label is passed to each
     * call instead.
     */
    private val dataProvider = ServiceLocator.get(DataProvider::class.java, null)

    fun loadEntrance(labelId: Long) {
        if (loadState.value is ViewState.LoadingState) {
            return
        }

        // A fresh state for each call, shared only by this call's two tasks, so results from an
        // earlier call cannot complete it.
        val entrance = EntranceState()

        loadState.value = ViewState.loading()
        ThreadPool.execute {
            val result = DataResult.fromCallable {
                dataProvider.getEntranceListModel(labelId)
            }
            val viewState = ViewState.fromResult(result)
            if (viewState is ViewState.ContentState) {
                // Both completion paths update the entrance on the UI thread, so their isComplete
                // checks never interleave and only the second one to finish posts.
                MainThreadUtils.runOnUiThread {
                    entrance.entranceModel = result.value
                    if (entrance.isComplete()) {
                        entranceState.postValue(entrance)
                        loadState.postValue(viewState)
                    }
                }
            } else {
                // An error is posted directly; the entrance then never completes, so the other
                // task's success posts nothing.
                loadState.postValue(viewState)
            }
        }

        ThreadPool.execute(LoadCategoryTask(labelId, entrance))
    }

    private inner class LoadCategoryTask(
        private val labelId: Long,
        private val entrance: EntranceState,
    ) : Runnable {
        override fun run() {
            val result = DataResult.fromCallable(FetchCategoryCallable(labelId))
            val viewState = ViewState.fromResult(result)
            if (viewState is ViewState.ContentState) {
                MainThreadUtils.runOnUiThread(ApplyCategoryResultTask(result))
            } else {
                loadState.postValue(viewState)
            }
        }

        private inner class FetchCategoryCallable(
            private val labelId: Long,
        ) : Callable<CommonPageData<ExerciseCategoryData>> {
            override fun call(): CommonPageData<ExerciseCategoryData> {
                return dataProvider.getExerciseCategoryList(labelId)
            }
        }

        private inner class ApplyCategoryResultTask(
            private val result: DataResult<CommonPageData<ExerciseCategoryData>>,
        ) : Runnable {
            override fun run() {
                categories.clear()
                result.value?.itemList?.also { list ->
                    list.forEach {
                        // Marks depth for display: top-level items get level 0 and their direct
                        // children get level 1, while deeper items are not touched here.
                        it.level = 0
                        if (CollectionUtils.isNotEmpty(it.children)) {
                            it.children.forEach { child ->
                                child.level = 1
                            }
                        }
                    }
                    categories.addAll(list)
                }
                // Hands over the live list, so later toggles are also visible through
                // entrance.categories.
                entrance.categories = categories
                if (entrance.isComplete()) {
                    entranceState.postValue(entrance)
                    loadState.postValue(ViewState.content())
                }
            }
        }
    }

    fun toggleCategory(toggleItem: ExerciseCategoryData) {
        categories.forEachIndexed { index, category ->
            if (category == toggleItem && CollectionUtils.isNotEmpty(toggleItem.children)) {
                if (toggleItem.isExpand) {
                    // 收起
                    toggleItem.isExpand = false
                    if (CollectionUtils.isNotEmpty(category.children)) {
                        // Collapsing removes each child's own children, then the children
                        // themselves, and resets each child's isExpand so it reopens collapsed.
                        category.children.forEach {
                            it.isExpand = false
                            if (CollectionUtils.isNotEmpty(it.children)) {
                                // 收起二级
                                categories.removeAll(it.children)
                            }
                        }
                        // 收起一级
                        categories.removeAll(category.children)
                    }
                } else {
                    // 展开
                    toggleItem.isExpand = true
                    if (CollectionUtils.isNotEmpty(category.children)) {
                        // 展开一级
                        categories.addAll(index + 1, category.children)
                    }
                }

                categoryList.postValue(categories)
                // Returning at once matters, because the loop would otherwise keep iterating a
                // list it just changed, and ArrayList's iterator throws
                // ConcurrentModificationException.
                return
            }
        }
    }

    /**
     * Collects the two halves of the entrance page, which the header task and the category task of
     * one loadEntrance call fill in.
     */
    class EntranceState(
        var entranceModel: EntranceHeaderData? = null,
        var categories: List<ExerciseCategoryData>? = null,
    ) {
        /**
         * categories starts as null, so both the header and the categories must be set
         * before the state counts as complete.
         */
        fun isComplete(): Boolean {
            return entranceModel != null && categories != null
        }
    }

    abstract class DataProvider(bundle: Bundle) : BundleHolder(bundle) {
        abstract fun getEntranceListModel(labelId: Long): EntranceHeaderData

        @Throws(ApiException::class, HttpException::class, InternalException::class)
        abstract fun getExerciseCategoryList(labelId: Long): CommonPageData<ExerciseCategoryData>
    }
}
