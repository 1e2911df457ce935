/*
 * Shows a notification-permission guide dialog when the intercepted activity is created. It asks
 * UpdateChecker first, and in the callback skips the dialog when an update is pending, when
 * notifications are already enabled, or when a version name is already stored under
 * "show_notification_guide_version". Otherwise it builds and shows the dialog through
 * ToastUtils.runOnMainThread and then records the current version name. That record keeps the
 * guide from appearing again.
 */
package app.home

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import cn.callalin.android.core.update.CheckUpdateInfo
import cn.selnotia.app.android.R
import answer.editor.CommonDialog
import app.answer.share.AppUtils
import app.answer.share.PrefsFacade
import app.activity.ActivityInterceptor
import app.activity.StatEvent
import app.update.UpdateChecker
import app.core.util.ScreenUtils
import app.core.util.StringUtils
import app.core.util.ToastUtils

class NotificationGuide(activity: Activity, statNameProvider: StatEvent) :
    ActivityInterceptor(activity, statNameProvider) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        UpdateChecker.getInstance().checkUpdateWithCallback(object : UpdateChecker.UpdateCallback {
            override fun onResult(hasUpdate: Boolean, checkUpdateInfo: CheckUpdateInfo) {
                if (hasUpdate) {
                    // 即将更新不展示
                    return
                }
                if (ScreenUtils.isNotificationEnabled(activity)) {
                    // 已开启通知不展示
                    return
                }
                // Any non-blank stored value stops the guide, not only one matching the current
                // version. Once a version name is written, no later version shows it again.
                val lastCheckVersion = PrefsFacade.getString("show_notification_guide_version", "")
                if (StringUtils.isNotBlank(lastCheckVersion)) {
                    return
                }
                ToastUtils.runOnMainThread {
                    val view: View =
                        LayoutInflater.from(activity).inflate(
                            R.layout.selnotia__notification_guide_dialog_custom_view_layout,
                            null,
                            false
                        )
                    val builder = CommonDialog.DialogBuilder(activity)
                    builder.setTitle("开启消息通知")
                    builder.setCustomView(view)
                    // The negative button has an empty handler. The positive button opens the
                    // app's settings page, where notifications can be enabled.
                    builder.setNegativeButton("以后再说") { _, _ -> }
                    builder.setPositiveButton("立即开启") { _, _ -> AppUtils.openAppSettings(activity) }
                    // Back and outside touches cannot cancel, so the user has to pick one of the
                    // two buttons.
                    builder.setCancelable(false)
                    builder.setCanceledOnTouchOutside(false)
                    builder.show()

                    // Written right after show(), whatever button is later pressed, so merely
                    // displaying the dialog counts as shown.
                    PrefsFacade.putString(
                        "show_notification_guide_version",
                        ScreenUtils.getVersionName()
                    )
                }
            }
        })
    }
}
