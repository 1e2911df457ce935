/*
 * Binds one task-center task row and decides what a tap on it opens. bind fills the icon, title,
 * award, optional remark and action label from TaskInfo, then attaches a TaskItemClickListener
 * that holds the same TaskInfo. For type 2 tasks the listener launches or fetches an app; for any
 * other type it routes the action URL.
 */
package app.jifen.taskcenter.mvp.presenter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import webview.router.UrlRouterHolder
import app.core.util.StringUtils
import app.image.ImageLoader
import app.jifen.web.JifenNavigator
import webview.router.UrlRouter
import app.ui.mvp.BasePresenter2
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.jifen.lib.data.TaskInfo
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.TaskCenterTaskItemView
import com.alibaba.fastjson.JSON

class TaskItemPresenter(view: TaskCenterTaskItemView) : BasePresenter2<TaskCenterTaskItemView, TaskInfo>(view) {

    override fun bind(task: TaskInfo?) {
        if (task == null) {
            return
        }
        ImageLoader.loadUrlSized(view.icon, task.iconUrl, -1)
        view.title.text = task.title
        view.taskAward.text = task.desc
        view.taskDesc.visibility = if (StringUtils.isEmpty(task.remark)) View.GONE else {
            view.taskDesc.text = task.remark
            View.VISIBLE
        }
        // The " >" suffix marks rows that have an action URL; without a URL, only the action name
        // is shown.
        view.actionName.text = task.actionName + if (StringUtils.isEmpty(task.actionUrl)) "" else " >"
        var lp = view.layoutParams
        // Rows that have no layout params yet get full width and content height.
        if (lp == null) {
            lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        view.layoutParams = lp
        view.setOnClickListener(TaskItemClickListener(task))
    }


    class TaskItemClickListener(private val info: TaskInfo) : View.OnClickListener {

        override fun onClick(v: View) {
            if (info.type == 2) {
                val pkgName = JSON.parseObject(info.extraData).getString("packageName")
                if (JifenNavigator.isInstalled(pkgName)) {
                    CallalinConfig.getContext().startActivity(JifenNavigator.getLaunchIntent(pkgName))
                } else if (!TextUtils.isEmpty(info.actionUrl)) {
                    if (info.actionUrl.startsWith("market://")) {
                        JifenNavigator.openMarket(info.actionUrl)
                    } else if (info.actionUrl.startsWith("http://") || info.actionUrl.startsWith("https://")) {
                        UrlRouter.getInstance().open(info.actionUrl)
                    }
                }
            } else {
                UrlRouterHolder.open(info.actionUrl)
            }
        }

    }
}
