/*
 * Picks how a download starts from the network type. On mobile data it asks first with a dialog,
 * on Wi-Fi it starts at once, and with neither it shows an error toast. The caller's action runs
 * only after the start toast. If the dialog cannot be shown or the user declines, the action is
 * dropped without notice.
 */
package ad.download.ui

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.annotation.RestrictTo
import app.advert.core.AdSdk
import app.advert.util.ActivityUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
object DownloadConfirmer {

    private fun runAfterStartTip(action: () -> Unit) {
        AdSdk.getInstance().tool.showToast("开始下载，请到通知栏查看进度")
        action()
    }

    fun downloadWithNetworkCheck(doDownloadAction: () -> Unit) {
        // Mobile is checked first, so it wins if both checks return true.
        if (AdSdk.getInstance().tool.isMobileNetwork()) {
            // 移动网络，询问下载
            confirmThenDownload(doDownloadAction)
        } else if (AdSdk.getInstance().tool.isWifiNetwork()) {
            runAfterStartTip(doDownloadAction)
        } else {
            showNetworkErrorToast()
        }
    }

    private fun confirmThenDownload(action: () -> Unit) {
        showMobileDataDialog(object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                // Runs the download only on the positive button; the negative button just closes
                // the dialog.
                runAfterStartTip(action)
            }
        })
    }

    private fun showNetworkErrorToast() {
        AdSdk.getInstance().tool.showToast("请检查网络后再尝试下载")
    }

    private fun showMobileDataDialog(listener: DialogInterface.OnClickListener) {
        val activity = AdSdk.getInstance().tool.currentActivity()
        // With no live activity, no dialog appears and the action never runs.
        if (ActivityUtils.isFinished(activity)) return
        // The dialog cannot be cancelled, so the user must press one of the two buttons.
        AlertDialog.Builder(activity)
            .setTitle("友情提示")
            .setMessage("您当前处于移动网络，下载将消耗流量，是否下载？")
            .setNegativeButton("否", CancelListener)
            .setPositiveButton("是", listener)
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * One stateless listener is shared by every dialog.
     */
    private object CancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
