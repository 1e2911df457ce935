/*
 * Opens the withdraw application records screen by passing LoginHelper.loginThen a runnable that
 * starts a container activity hosting WithdrawRecordFragment.
 */
package app.income.fragment

import app.common.LoginHelper
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity

object WithdrawRecordLauncher {

    @JvmStatic
    fun open() {
        LoginHelper.loginThen("申请记录", OpenWithdrawRecordRunnable)
    }

    private object OpenWithdrawRecordRunnable : Runnable {
        override fun run() {
            FragmentContainerActivity.start(WithdrawRecordFragment::class.java, "申请记录")
        }
    }
}
