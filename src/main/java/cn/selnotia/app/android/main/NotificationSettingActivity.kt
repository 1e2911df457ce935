/*
 * Lets the user switch push notifications, notification sound and vibration on or off. Each choice
 * is a boolean in the "selnotia__notification_setting" SharedPrefs group and defaults to true.
 * Every change is written there and then sent to PushManager.updateSettings with the current three
 * flags. onCreate runs initViews, which sets the switches and attaches the listeners. onResume
 * then calls refreshNotificationState, which combines the stored flag with the system notification
 * permission. As a result the main switch is correct again after the user comes back from system
 * settings. The sound and vibrate flags live in local variables that all three listeners capture
 * and share.
 */
package cn.selnotia.app.android.main

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaNotificationSettingActivityBinding
import app.core.util.ScreenUtils
import app.core.util.SharedPrefs
import push.PushManager
import answer.editor.CommonDialog
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils

/**
 * 系统通知设置
 */
class NotificationSettingActivity : SelnotiaBaseActivity() {
    /**
     * Assigned in onCreate, before initViews and before the first onResume.
     */
    lateinit var viewBinding: SelnotiaNotificationSettingActivityBinding

    /**
     * The main switch is on only when the system permission is granted and the stored flag is
     * true. For example, with a stored true and the permission off, the tips show, the switch is
     * off and the sound/vibrate group is hidden.
     */
    fun refreshNotificationState() {
        val notificationEnabled = ScreenUtils.isNotificationEnabled(this)
        var notificationLocalOn =
            SharedPrefs.getBoolean(
                "selnotia__notification_setting",
                "notification_on",
                true,
            )
        viewBinding.tvTips.visibility = if (notificationEnabled) View.GONE else View.VISIBLE
        viewBinding.llSoundAndVibrate.visibility =
            if (notificationEnabled && notificationLocalOn) View.VISIBLE else View.GONE
        // Runs from onResume, after initViews, so this value replaces the stored-only state set
        // there.
        viewBinding.settingNotification.setSwitchCheck(notificationEnabled && notificationLocalOn)
    }

    fun initViews() {
        viewBinding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        viewBinding.titleBar.leftIcon.setOnClickListener {
            onBackPressed()
        }
        viewBinding.titleBar.title.text = "消息通知"
        viewBinding.tvTips.text =
            "如需开启消息通知，请在手机的“设置-应用管理-" +
                    ScreenUtils.getAppName() +
                    "”选项中，找到“通知管理”后开启“允许通知”"
        viewBinding.settingNotification.setArrowVisibility(View.GONE)
        viewBinding.settingSound.setArrowVisibility(View.GONE)
        viewBinding.settingVibrate.setArrowVisibility(View.GONE)
        // These locals are captured by the listener lambdas below. The sound and vibrate handlers
        // update soundOn and vibrateOn, so later pushes from the main switch carry the current
        // values.
        var notificationOn = SharedPrefs.getBoolean(
            "selnotia__notification_setting",
            "notification_on",
            true,
        )
        var soundOn = SharedPrefs.getBoolean(
            "selnotia__notification_setting",
            "sound_on",
            true,
        )
        var vibrateOn = SharedPrefs.getBoolean(
            "selnotia__notification_setting",
            "vibrate_on",
            true,
        )
        // The initial states are set before the sound and vibrate listeners are attached, so these
        // calls do not trigger their persist-and-push handlers.
        viewBinding.settingNotification.setSwitchCheck(notificationOn)
        viewBinding.settingSound.setSwitchCheck(soundOn)
        viewBinding.settingVibrate.setSwitchCheck(vibrateOn)
        // Handles the main switch in three ways: permission missing, turning on, or turning off
        // after confirmation.
        viewBinding.settingNotification.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            // 校验通知权限，没有的话跳入系统设置
            val notificationEnabled = ScreenUtils.isNotificationEnabled(this)
            if (!notificationEnabled) {
                StatisticsUtils.instance.onEvent("消息通知-点击开启消息通知")
                // Stores true while the permission is missing, so once the user grants it and
                // returns, refreshNotificationState turns the switch on. Until then the switch is
                // set back to off.
                SharedPrefs.putBoolean(
                    "selnotia__notification_setting",
                    "notification_on",
                    true,
                )
                viewBinding.settingNotification.setSwitchCheck(false)
                AppUtils.openAppSettings(this)
                return@setOnCheckedChangeListener
            }
            // Read again from prefs because the captured notificationOn is only refreshed inside
            // the sound and vibrate handlers.
            var notificationLocalOn =
                SharedPrefs.getBoolean(
                    "selnotia__notification_setting",
                    "notification_on",
                    true,
                )
            // Turning on from a stored false takes effect at once with no confirmation. It shows
            // the sound/vibrate group, stores true and pushes the settings.
            if (isChecked && !notificationLocalOn) {
                StatisticsUtils.instance.onEvent("消息通知-点击开启消息通知")
                notificationLocalOn = isChecked
                viewBinding.llSoundAndVibrate.visibility = if (notificationLocalOn) View.VISIBLE else View.GONE
                SharedPrefs.putBoolean(
                    "selnotia__notification_setting",
                    "notification_on",
                    notificationLocalOn,
                )
                PushManager.getInstance(this@NotificationSettingActivity).updateSettings(
                    notificationLocalOn,
                    soundOn,
                    vibrateOn,
                    true,
                    0,
                    0,
                    23,
                    59,
                )
                return@setOnCheckedChangeListener
            }
            // 仅在由开启切换为关闭时处理
            if (isChecked || !notificationLocalOn) {
                return@setOnCheckedChangeListener
            }
            // 关闭前弹窗确认
            StatisticsUtils.instance.onEvent("消息通知-点击关闭消息通知")
            // The negative button applies the change. The positive button keeps notifications on.
            val dialogBuilder = CommonDialog.DialogBuilder(this)
            dialogBuilder.setTitle("温馨提示")
            dialogBuilder.setMessage("关闭消息通知后，您可能错过重要的考试资讯信息，请谨慎操作！")
            dialogBuilder.setNegativeButton(
                "立即关闭",
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                        dialog: DialogInterface,
                        which: Int,
                    ) {
                        // isChecked is false on this path, so this stores false, hides the
                        // sound/vibrate group and pushes notifications off.
                        notificationLocalOn = isChecked
                        viewBinding.llSoundAndVibrate.visibility = if (notificationLocalOn) View.VISIBLE else View.GONE
                        SharedPrefs.putBoolean(
                            "selnotia__notification_setting",
                            "notification_on",
                            notificationLocalOn,
                        )
                        PushManager
                            .getInstance(this@NotificationSettingActivity)
                            .updateSettings(
                                notificationLocalOn,
                                soundOn,
                                vibrateOn,
                                true,
                                0,
                                0,
                                23,
                                59,
                            )
                    }
                },
            )
            dialogBuilder.setPositiveButton(
                "保持开启",
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                        dialog: DialogInterface,
                        which: Int,
                    ) {
                        // The user has already moved the switch to off, so this puts it back on.
                        // The stored flag was never changed and stays true.
                        viewBinding.settingNotification.setSwitchCheck(true)
                    }
                },
            )
            // The dialog cannot be dismissed, so the user must pick a button. Dismissing it would
            // leave the switch off while the stored flag is still true.
            dialogBuilder.setCancelable(false)
            dialogBuilder.setCanceledOnTouchOutside(false)
            dialogBuilder.show()
        }
        // Has no isPressed check, so every check change after attach is stored and pushed along
        // with the current vibrate flag.
        viewBinding.settingSound.setOnCheckedChangeListener { buttonView, isChecked ->
            soundOn = isChecked
            SharedPrefs.putBoolean(
                "selnotia__notification_setting",
                "sound_on",
                isChecked,
            )
            // The notification flag is re-read from prefs so the push carries the value last saved
            // by the main switch.
            notificationOn = SharedPrefs.getBoolean(
                "selnotia__notification_setting",
                "notification_on",
                true,
            )
            // Sends the same trailing constant arguments as every other updateSettings call in
            // this class.
            PushManager.getInstance(this).updateSettings(
                notificationOn,
                soundOn,
                vibrateOn,
                true,
                0,
                0,
                23,
                59,
            )
        }
        // Mirrors the sound handler: it updates the shared vibrateOn, stores it and pushes the
        // settings with the current sound flag.
        viewBinding.settingVibrate.setOnCheckedChangeListener { buttonView, isChecked ->
            vibrateOn = isChecked
            SharedPrefs.putBoolean(
                "selnotia__notification_setting",
                "vibrate_on",
                isChecked,
            )
            notificationOn = SharedPrefs.getBoolean(
                "selnotia__notification_setting",
                "notification_on",
                true,
            )
            PushManager.getInstance(this).updateSettings(
                notificationOn,
                soundOn,
                vibrateOn,
                true,
                0,
                0,
                23,
                59,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaNotificationSettingActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the screen returns to the foreground, which picks up permission changes
        // made in system settings.
        refreshNotificationState()
    }

    override fun getStatName(): String {
        return "消息通知"
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Launches with an explicit intent through AppUtils.startActivitySafely.
            AppUtils.startActivitySafely(
                context,
                Intent(context, NotificationSettingActivity::class.java),
            )
        }
    }
}
