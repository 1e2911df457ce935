/*
 * Base activity that injects the background library before normal creation and records a page-show
 * event on each create. It also keeps one loading dialog, created on first use and reused by later
 * calls.
 */
package cn.selnotia.app.android.common

import android.os.Bundle
import app.answer.share.StatisticsUtils
import app.html.LoadingDialog2
import cn.selnotia.app.android.arch.ArchActivity
import com.noober.background.BackgroundLibrary

abstract class SelnotiaBaseActivity : ArchActivity() {
    var loadingDialog: LoadingDialog2? = null

    fun dismissLoadingDialog() {
        // The dialog is left alone once the activity is finishing or destroyed.
        if (!isFinishing && !isDestroyed) {
            loadingDialog?.dismiss()
        }
    }

    open fun trackPageShow() {
        StatisticsUtils.trackEvent(this, "页面展现")
    }

    fun showLoading(msg: String?) {
        showLoadingDialog(msg, false)
    }


    fun showLoadingDialog(msg: String?, canceledOnTouchOutside: Boolean) {
        if (!isFinishing && !isDestroyed) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog2(this)
            }
            // showLoading passes false, so its dialog cannot be cancelled.
            loadingDialog?.setCancelable(canceledOnTouchOutside)
            loadingDialog?.showMessage(msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that it takes effect for views inflated during
        // creation.
        BackgroundLibrary.inject(this)
        super.onCreate(savedInstanceState)
        trackPageShow()
    }
}
