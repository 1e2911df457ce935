/*
 * Loads the exam-preparation config and the target label page in parallel on a thread pool, joins
 * them once both succeed, and saves the chosen city and labels. refresh clears both slots in
 * SourceHolder and starts both loads. Each successful load stores its result through
 * ToastUtils.post and calls parseLabels, which acts only once both slots are filled. Failures go
 * straight to loadState. Submission runs separately, reporting its state in submitState and the
 * returned flag in submitSuccess.
 */
package app.prepare.viewmodel

import android.app.Application

import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.data.ViewState
import app.arch.viewmodel.BaseViewModel
import app.core.util.ToastUtils
import app.exam.bootstrap.api.PrepareExamConfigApi

import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.main.model.PrepareExamConfig
import cn.selnotia.app.android.model.entity.common.LabelItem

import java.util.concurrent.Callable

class PrepareExamViewModel(application: Application) : BaseViewModel(application) {
    private val sources: SourceHolder = SourceHolder()
    /**
     * Set only by parseLabels, from the last group 12 item in the list. It is not cleared on
     * refresh, so a list without such an item leaves the earlier value; bankItem behaves the same
     * way for group 13.
     */
    var ruralCreditItem: LabelItem? = null
        private set
    var bankItem: LabelItem? = null
        private set
    val configData: ValueLiveData<PrepareExamConfig?> = ValueLiveData<PrepareExamConfig?>()
    val loadState: ValueLiveData<ViewState?> = ValueLiveData<ViewState?>()
    val submitSuccess: ValueLiveData<Boolean> = ValueLiveData<Boolean>()
    val submitState: ValueLiveData<ViewState?> = ValueLiveData<ViewState?>()
    fun refresh() {
        // Guards against overlapping refreshes; a failed load sets a non-loading state, so refresh
        // can be retried.
        if (loadState.getValue() is ViewState.LoadingState) {
            return
        }
        loadState.setValue(ViewState.loading())
        // Clearing both slots makes parseLabels wait for two fresh results instead of pairing a
        // new one with a stale one.
        sources.configSource = null
        sources.listSource = null
        loadConfig()
        loadTargetList()
    }

    // Runs once both requests have succeeded; picks the rural credit (12) and bank (13) targets
    private fun parseLabels() {
        if (sources.configSource != null && sources.listSource != null) {
            loadState.postValue(ViewState.content())
            configData.postValue(sources.configSource!!.getValue())
            if (sources.listSource != null) {
                val list = sources.listSource!!.getValue()
                if (list != null && list.getItemList() != null) {
                    for (item in list.getItemList()) {
                        if (item.getGroupType() == 12) {
                            ruralCreditItem = item
                        } else if (item.getGroupType() == 13) {
                            bankItem = item
                        }
                    }
                }
            }
        }
    }

    fun loadConfig() {
        ThreadPool.execute(Runnable {
            val result: DataResult<PrepareExamConfig?> = DataResult.fromCallable<PrepareExamConfig?>(ConfigLoader as Callable<PrepareExamConfig?>)
            val viewState: ViewState? = ViewState.fromResult(result)
            if (viewState is ViewState.ContentState) {
                ToastUtils.post(Runnable {
                    sources.configSource = result
                    parseLabels()
                })
            } else {
                // A failed config load leaves its slot null, so parseLabels never publishes
                // content for this refresh even if the list succeeds.
                loadState.postValue(viewState)
            }
        })
    }

    fun loadTargetList() {
        ThreadPool.execute(Runnable {
            val result: DataResult<CommonPageData<LabelItem>?> =
                DataResult.fromCallable<CommonPageData<LabelItem>?>(ListLoader as Callable<CommonPageData<LabelItem>?>)
            val viewState: ViewState? =
                ViewState.fromResult(result)
            if (viewState is ViewState.ContentState) {
                ToastUtils.post(Runnable {
                    sources.listSource = result
                    parseLabels()
                })
            } else {
                loadState.postValue(viewState)
            }
        })
    }

    fun submitTarget(cityCode: String, labels: String) {
        // Ignores a second submit while one is in flight.
        if (submitState.getValue() is ViewState.LoadingState) {
            return
        }
        submitState.setValue(ViewState.loading())
        ThreadPool.execute(SubmitTask(cityCode, labels))
    }

    /**
     * A null field means that result has not yet arrived for the current refresh.
     */
    class SourceHolder(
        var configSource: DataResult<PrepareExamConfig?>? = null,
        var listSource: DataResult<CommonPageData<LabelItem>?>? = null
    )

    inner class SubmitTask internal constructor(
        private val cityCode: String,
        private val labels: String
    ) :
        Runnable {
        override fun run() {
            val result: DataResult<Boolean?> = DataResult.fromCallable<Boolean?>(SubmitCallable(this))
            submitState.postValue(ViewState.fromResult(result))
            if (result.isSuccess()) {
                // Posted only on success; the value is whatever saveSettings returned, which can
                // still be false.
                submitSuccess.postValue(result.getValue())
            }
        }

        /**
         * Reads cityCode and labels through the task passed in.
         */
        private inner class SubmitCallable(private val task: SubmitTask) : Callable<Boolean?> {
            override fun call(): Boolean {
                return PrepareExamConfigApi().saveSettings(task.cityCode, task.labels)
            }
        }
    }

    /**
     * Each call builds a new PrepareExamConfigApi and returns its config; ListLoader does the same
     * for the label page.
     */
    private object ConfigLoader : Callable<PrepareExamConfig?> {
        override fun call(): PrepareExamConfig {
            return PrepareExamConfigApi().getPrepareExamConfig()
        }
    }

    private object ListLoader : Callable<CommonPageData<LabelItem>?> {
        override fun call(): CommonPageData<LabelItem> {
            return PrepareExamConfigApi().getLabelPage()
        }
    }
}
