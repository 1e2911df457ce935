/*
 * Drives the task center screen. It fills the task-group adapter, filtered against JifenManager's
 * task names, and pages through the points history list. page and hasMore are shared between UI
 * calls and HistoryLoadTask; the load task reads and updates them under the presenter's lock.
 * refresh(true) resets them before queuing a load. A successful load advances page by one and
 * posts HistoryPageUpdater, an empty result ends the list, and an exception posts
 * LoadMoreFailureTask with a retry action.
 */
package app.jifen.taskcenter.mvp.presenter

import android.view.View
import app.core.util.CollectionUtils
import app.core.util.ToastUtils
import app.jifen.web.JifenManager
import app.ui.mvp.BasePresenter2
import app.widget.snackbar.SnackbarUtils
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.jifen.lib.api.JifenFetchApi
import cn.callalin.android.jifen.lib.data.JifenHistoryPage
import cn.callalin.android.jifen.lib.data.TaskGroup
import cn.callalin.android.jifen.lib.data.TaskInfo
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.TaskContainerView
import cn.callalin.android.ui.framework.mvp.BaseModel
import cn.callalin.android.saturn.core.refactor.detail.view.XRecyclerView

class TaskListPresenter(view: TaskContainerView) : BasePresenter2<TaskContainerView, BaseModel>(view) {

    private var page = 1
    private var hasMore = true

    /**
     * No model is used here; data arrives through showTaskGroups and the history loads.
     */
    override fun bind(model: BaseModel?) {
    }

    fun initLoadListener() {
        view.getHistoryListView().setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                refresh(true)
            }

            override fun onLoadMore() {
                refresh(false)
            }
        })
        // The first page is requested as soon as the listener is set, so the history starts
        // loading without a user pull.
        refresh(true)
    }

    /**
     * 设置当前选择的TAB
     */
    fun setSelectedTab(index: Int) {
        view.setSelectedTab(index)
    }

    /**
     * 展示任务组
     */
    fun showTaskGroups(taskGroups: List<TaskGroup>?) {
        // A null or empty list returns before clearing, so the adapter keeps its previous groups.
        if (CollectionUtils.isEmpty(taskGroups)) {
            return
        }
        view.getTaskAdapter().getData().clear()
        val temp = filterTaskGroups(taskGroups)
        view.getTaskAdapter().getData().addAll(temp)
        view.getTaskAdapter().notifyDataSetChanged()
    }

    /**
     * 过滤任务组,任务不存在的任务组(如果任务组的任务都不显示,则该任务组不显示)
     */
    private fun filterTaskGroups(taskGroups: List<TaskGroup>?): MutableList<TaskGroup> {
        val filterGroups = ArrayList<TaskGroup>()
        val manager = JifenManager.getInstance()
        val whiteList = manager.taskNames
        if (CollectionUtils.isEmpty(taskGroups)) {
            return filterGroups
        }
        if (taskGroups != null) {
            // Filtering runs in two passes: groups with an empty task list are dropped first, then
            // each remaining group keeps only the tasks whose name is in whiteList, in their
            // original order.
            val temp1 = ArrayList<TaskGroup>()
            for (tl in taskGroups) {
                if (CollectionUtils.isNotEmpty(tl.list)) {
                    temp1.add(tl)
                }
            }
            for (tl in temp1) {
                val filterTasks = ArrayList<TaskInfo>()
                val temp = tl.list
                val temp2 = ArrayList<TaskInfo>()
                for (task in temp) {
                    val name = task.name
                    if (whiteList.contains(name)) {
                        temp2.add(task)
                    }
                }
                filterTasks.addAll(temp2)
                if (CollectionUtils.isNotEmpty(filterTasks)) {
                    // The group's own list is replaced in place, so the caller's TaskGroup objects
                    // change too. A group with tasks A, B, C and whiteList {A, C} ends up holding
                    // A, C. Groups with no matching task are left out.
                    tl.list.clear()
                    tl.list.addAll(filterTasks)
                    filterGroups.add(tl)
                }
            }
        }
        return filterGroups
    }

    fun refresh(isRefresh: Boolean) {
        if (isRefresh) {
            synchronized(this) {
                page = 1
                hasMore = true
            }
        }
        // The load runs through CallalinConfig.execute, and the task posts its view updates back
        // with ToastUtils.post.
        CallalinConfig.execute(HistoryLoadTask(this, isRefresh))
    }

    internal class HistoryLoadTask(private val presenter: TaskListPresenter, private val isRefresh: Boolean) : Runnable {

        private class LoadMoreFailureTask(private val task: HistoryLoadTask) : Runnable {

            internal class RetryLoadMoreListener(private val failureTask: LoadMoreFailureTask) : View.OnClickListener {

                override fun onClick(v: View) {
                    // Retry repeats the failed load: a refresh from page 1 again, a load-more the same page.
                    failureTask.task.presenter.refresh(failureTask.task.isRefresh)
                }
            }

            override fun run() {
                try {
                    // Shows a message with a retry action and stops the active spinners; any
                    // exception while doing so is ignored.
                    val snackbar = SnackbarUtils.make(task.presenter.view.getHistoryListView(), "加载更多失败")
                    snackbar.setAction("重试", RetryLoadMoreListener(this))
                    snackbar.m()
                    if (task.isRefresh) task.presenter.view.getHistoryListView().refreshComplete()
                    task.presenter.view.getHistoryListView().loadMoreComplete()
                } catch (ignore: Exception) {
                }

            }
        }

        private class HistoryPageUpdater(private val task: HistoryLoadTask, private val page: JifenHistoryPage) : Runnable {

            override fun run() {
                val presenter = task.presenter
                if (task.isRefresh) {
                    // A refresh replaces the adapter data; a load-more appends to it.
                    presenter.view.getHistoryAdapter().setData(page.getItemList())
                } else {
                    presenter.view.getHistoryAdapter().getData().addAll(page.getItemList())
                }
                presenter.view.getHistoryAdapter().notifyDataSetChanged()
                if (task.isRefresh) presenter.view.getHistoryListView().refreshComplete()
                presenter.view.getHistoryListView().loadMoreComplete()
                // The loading task set hasMore before it posted this updater.
                presenter.view.getHistoryListView().setNoMore(!presenter.hasMore)
            }
        }

        override fun run() {
            try {
                val fetchApi = JifenFetchApi()
                // The page number is captured under the lock, so the later staleness check
                // compares against the value that was actually requested.
                val requestPage = synchronized(presenter) { presenter.page }
                val page = fetchApi.getJifenHistory(requestPage)
                // A null or empty page leaves page and hasMore unchanged, and ends the list.
                if (page != null && !CollectionUtils.isEmpty(page.getItemList())) {
                    synchronized(presenter) {
                        // A result whose page no longer matches the current counter is outdated.
                        if (presenter.page != requestPage) return
                        // With requestPage 2 and page.getPage() returning 5, hasMore becomes true
                        // and the next request asks for page 3; a returned value of 2 sets hasMore
                        // to false.
                        presenter.hasMore = requestPage < page.getPage()
                        presenter.page += 1
                    }

                    ToastUtils.post(HistoryPageUpdater(this, page))
                } else {
                    ToastUtils.post {
                        if (isRefresh) presenter.view.getHistoryListView().refreshComplete()
                        presenter.view.getHistoryListView().loadMoreComplete()
                        presenter.view.getHistoryListView().setNoMore(true)
                    }
                }
            } catch (e: Exception) {
                // Any exception from fetching or reading the page ends in the failure snackbar
                // instead of escaping run.
                ToastUtils.post(LoadMoreFailureTask(this))
            }

        }
    }
}
