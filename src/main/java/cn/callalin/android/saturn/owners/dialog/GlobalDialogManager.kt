/*
 * Fetches a popup model from PopupWindowApi with a per-user cursor kept in SaturnPrefs, then shows
 * it as a dialog no sooner than one minute after the last dismissal. loadDialog queues a
 * FetchRunnable; its PostFetchRunnable clears the fetching flag and, if asked, calls showDialog.
 * enable either shows a model already loaded or starts a fetch. showDialog consumes the model by
 * saving its cursor and clearing it, so a fetched popup is offered once. All state lives in the
 * single lazily created instance.
 */
package cn.callalin.android.saturn.owners.dialog

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.util.ToastUtils
import app.debug.tools.ImageLoader
import app.debug.tools.SaturnLog
import app.saturn.support.SaturnPrefs
import app.user.helper.ProfileDialogs
import webview.router.UrlRouterHolder
import cn.callalin.android.account.AccountManager
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.owners.dialog.model.GlobalDialogModel
import owners.popup.api.PopupWindowApi

/**
 * 全局弹窗管理器
 */
class GlobalDialogManager private constructor() {

    /**
     * When false, showDialog returns without showing or consuming the loaded model; disable only
     * flips this flag.
     */
    @JvmField
    var enabled = true
    /**
     * 1 * 60 * 1000 is 60,000 ms, one minute.
     */
    private val intervalMillis = 1 * 60 * 1000 // 拉取数据间隔时间
    private var fetching = false // 是否在拉取数据
    private var lastShownTime: Long = 0 // 上次显示时间（用于判断是否到时间显示新的弹窗）
    /**
     * Part of the cursor key; set in getCursor and reset to empty after a model is consumed.
     */
    private var callalinId: String = ""
    private var dialogModel: GlobalDialogModel? = null

    /**
     * 开启
     */
    fun enable() {
        enabled = true
        // A model fetched earlier is shown now, still subject to the interval check in showDialog.
        if (dialogModel != null) {
            showDialog()
        } else {
            // 距上次弹窗已超过间隔时间时，拉取完数据直接显示
            if (System.currentTimeMillis() - lastShownTime > intervalMillis) {
                loadDialog(true)
            } else {
                // Example: dismissed at t = 0 and enabled again at t = 30 s, 30,000 is not above
                // 60,000, so the data is only prefetched and a later enable shows it.
                loadDialog(false)
            }
        }
    }

    /**
     * 关闭
     */
    fun disable() {
        enabled = false
    }

    private fun showDialog() {
        val now = System.currentTimeMillis()
        val before = lastShownTime
        // 距离上一次弹出的时间不能小于intervalMillis
        if (!enabled || now - before < intervalMillis) {
            return
        }
        dialogModel?.run {
            val config = this.popConfig
            // A model without popConfig is still consumed below, advancing the cursor without
            // showing anything.
            if (config != null) {
                val dialog = ProfileDialogs.createDialog(CallalinConfig.getCurrentActivity(), R.layout.saturn__global_dialog)
                val dialogClose = dialog.findViewById<ImageView>(R.id.global_dialog_close_iv)
                val dialogImage = dialog.findViewById<ImageView>(R.id.global_dialog_image_Iv)
                val tipTv = dialog.findViewById<TextView>(R.id.global_dialog_tip_tv)
                val actionTv = dialog.findViewById<TextView>(R.id.global_dialog_action_tv)
                // 弹窗不能点击外部dismiss，只能操作关闭dismiss
                dialog.setCanceledOnTouchOutside(false)
                tipTv.text = config.tip
                actionTv.text = config.buttonText
                ImageLoader.displayImageNoPlaceholder(dialogImage, config.imageUrl)
                dialogClose.setOnClickListener(CloseClickListener(dialog))
                actionTv.setOnClickListener(ActionClickListener(dialog, config))
                dialog.setOnDismissListener {
                    // 弹窗消失时记录时间
                    lastShownTime = System.currentTimeMillis()
                }
                dialog.show()
            }
            // 弹出一次后不再弹出，直到重新加载数据
            saveCursor(cursor)
            // Cleared only after saveCursor, which builds its key from callalinId.
            callalinId = ""
            dialogModel = null
        }
    }

    /**
     * 加载弹窗数据
     *
     * @param show 是否拉取完数据直接显示弹窗
     */
    fun loadDialog(show: Boolean) {
        // 避免并发拉取数据
        if (fetching) {
            return
        }
        fetching = true
        // The cursor is read before the runnable is queued, so the fetch uses the user current at
        // this call.
        CallalinConfig.execute(FetchRunnable(getCursor(), show))
    }

    /**
     * Refreshes callalinId from the logged-in user as a side effect that saveCursor later relies
     * on.
     */
    private fun getCursor(): Long {
        val user = AccountManager.getInstance().getUser()
        // With no logged-in user, callalinId keeps its previous value.
        if (user != null) {
            callalinId = user.callalinId
        }
        return SaturnPrefs.getLong("_key_global_dialog_cursor_", callalinId)
    }

    private fun saveCursor(cursor: Long) {
        SaturnPrefs.putLongWithSuffix("_key_global_dialog_cursor_", callalinId, cursor)
    }

    private class CloseClickListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    private class ActionClickListener(private val dialog: Dialog, private val data: GlobalDialogModel.DialogData) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
            UrlRouterHolder.open(data.actionLink)
        }
    }

    /**
     * Inner so it can write dialogModel and fetching on the manager; fetching is cleared only
     * after the follow-up runs, or at once on failure.
     */
    private inner class FetchRunnable(private val cursor: Long, private val showAfterLoad: Boolean) : Runnable {

        override fun run() {
            try {
                // If the fetch throws, dialogModel keeps its previous value and nothing is shown.
                dialogModel = PopupWindowApi().fetchPopupWindow(cursor)
                ToastUtils.post(PostFetchRunnable())
            } catch (ex: Exception) {
                SaturnLog.logInfo("获取弹窗数据失败")
                fetching = false
            }
        }

        inner class PostFetchRunnable : Runnable {
            override fun run() {
                fetching = false
                if (showAfterLoad) {
                    showDialog()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        val instance by lazy { GlobalDialogManager() }

        /** The same instance, under the name the owners' home calls it by. */
        @JvmStatic
        fun getInstance2(): GlobalDialogManager = instance
    }
}
