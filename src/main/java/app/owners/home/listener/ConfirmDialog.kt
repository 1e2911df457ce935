/*
 * Shows a two-button confirmation dialog. The positive button runs the given action; the negative
 * button and cancelling only close the dialog.
 */
package app.owners.home.listener

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

object ConfirmDialog {
    @JvmStatic
    fun show2(context: Context, message: String, runnable: Runnable) {
        AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定") { dialog, which ->
                    runnable?.run()
                }
                .setNegativeButton("取消", null)
                .setOnCancelListener(object : DialogInterface.OnCancelListener {
                    override fun onCancel(dialog: DialogInterface) {

                    }
                })
                .create()
                .show()
    }
}
