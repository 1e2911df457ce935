/*
 * Checks for new topics and loads browsing history inside a task passed to CallalinConfig.execute.
 * When new topics exist, the listener is told through the UI thread with state 2. History loading
 * then continues in the same task whether or not new topics were found.
 */
package app.owners.home.listener

import app.core.util.ToastUtils
import app.manager.SaturnManager
import owners.fetch.TopicListFetcher
import app.saturn.navigation.HistoryLoader
import cn.callalin.android.core.config.CallalinConfig

/**
 * HistoryPresenter
 * 解析浏览历史,新文章
 */
class HistoryPresenter(iView: OnStateChangeListener) {

    private val view: OnStateChangeListener
    private fun getView(): OnStateChangeListener? {
        return view
    }

    init {
        this.view = iView
    }

    fun loadHistory() {
        // 查询新文章
        CallalinConfig.execute(Runnable {
            val hasNewTopics = TopicListFetcher().hasNewTopics()
            if (hasNewTopics) {
                // The listener call is moved to the UI thread because this code runs inside the
                // executed task.
                ToastUtils.runOnUiThread(Runnable {
                    if (getView() != null) {
                        getView()!!.onStateChanged(2, hasNewTopics)
                    }
                })
            }
            // History is loaded only when a config object is present.
            if (SaturnManager.getInstance().getConfig().config != null) {
                HistoryLoader.load(SaturnManager.getInstance().getConfig().config.getValue())
            }
        })
    }
}
