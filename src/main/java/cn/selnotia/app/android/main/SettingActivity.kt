/*
 * Settings screen: onCreate inflates the view binding, then initViews wires the title bar and the
 * account-security, notification, clear-cache, about and logout rows. updateCacheSize reads the
 * size of the external and internal cache directories. It runs once at setup and again after a
 * background clear. The account rows depend on the login state. Logout asks for confirmation
 * before signing out and closing the screen.
 */
package cn.selnotia.app.android.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import app.core.util.ScreenUtils
import app.core.utils.Logger
import app.core.util.ToastUtils
import answer.editor.CommonDialog
import app.home.NoOpClickListener
import app.answer.share.AccountHelper
import app.answer.share.AppUtils
import app.answer.share.FileUtils as FileUtil
import app.answer.share.StatisticsUtils

import cn.callalin.android.account.AccountManager
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaSettingActivityBinding

class SettingActivity : SelnotiaBaseActivity() {

    /**
     * Set in onCreate before initViews runs; because the property is lateinit, any earlier access
     * throws.
     */
    private lateinit var binding: SelnotiaSettingActivityBinding

    /**
     * Adds the folder sizes of the external cache directory, which can be null when external
     * storage is unavailable, and the internal cache directory, then formats the total for the
     * clear-cache row's description.
     */
    private fun updateCacheSize() {
        val cacheDir = externalCacheDir
        val filesDir = getCacheDir()
        // Any exception from sizing or formatting is logged, and the row keeps its previous
        // description.
        try {
            var sizeBytes: Long = 0
            if (cacheDir != null) sizeBytes += FileUtil.getFolderSize(cacheDir)
            if (filesDir != null) sizeBytes += FileUtil.getFolderSize(filesDir)
            val desc = FileUtil.formatSize(sizeBytes)
            // An empty cache is shown as "0.00M"
            if (desc.equals(".00B", ignoreCase = true)) {
                binding.settingClearCache.setDesc("0.00M")
            } else {
                binding.settingClearCache.setDesc(desc)
            }
        } catch (e: Exception) {
            Logger.error("SettingActivity", e.message)
        }
    }

    fun initViews() {
        binding.titleBar.apply {
            leftIcon.setImageResource(R.drawable.selnotia__ic_back)
            leftIcon.setOnClickListener { onBackPressed() }
            title.text = "设置"
        }
        // This code sets the visibility only here, from the login state at setup; it is not
        // updated again while the screen stays open.
        binding.settingSecurity.visibility =
            if (AccountHelper.isLoggedIn()) View.VISIBLE else View.GONE
        binding.settingSecurity.setOnClickListener {
            AccountManager.getInstance().startAccountSafe(this)
        }
        binding.settingMessage.setOnClickListener(NotificationClickListener)
        binding.settingClearCache.setOnClickListener {
            showLoading("正在清除...")
            // Deletion runs on the pool rather than in the click handler; the isFinishing check
            // skips the work when the screen is already closing.
            ThreadPool.execute {
                if (isFinishing) return@execute
                // deleteRecursively removes each cache directory itself along with its contents,
                // and the Boolean result is ignored.
                externalCacheDir?.deleteRecursively()
                cacheDir?.deleteRecursively()
                // After 500 ms the loading dialog is dismissed and the sizes are recomputed, so
                // the row shows what is left after deletion.
                ToastUtils.postDelayed(Runnable {
                    dismissLoadingDialog()
                    updateCacheSize()
                }, 500)
            }
        }
        binding.settingAbout.setDesc(ScreenUtils.getVersionName())
        binding.settingAbout.setTitle("关于" + ScreenUtils.getAppName())
        binding.settingAbout.setOnClickListener(AboutClickListener)
        binding.settingLogout.setOnClickListener {
            StatisticsUtils.onEvent("设置-点击退出登录")
            // The dialog cannot be dismissed by back or by an outside touch, so the user must pick
            // cancel or logout; cancel uses a listener that does nothing.
            CommonDialog.DialogBuilder(it.context).apply {
                setTitle("温馨提示")
                setMessage("确定退出登录？这将导致你无法继续享受"
                    + ScreenUtils.getAppName() 
                    + "提供的完整服务！")
                setNegativeButton("取消", NoOpClickListener.instance)
                setPositiveButton("退出登录") { _, _ ->
                    AccountManager.getInstance().logout()
                    // The screen closes right after logout is requested.
                    finish()
                }
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }.show()
        }
        binding.settingLogout.visibility = if (AccountHelper.isLoggedIn()) View.VISIBLE else View.GONE
        // Fills in the cache size after all rows are set up.
        updateCacheSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelnotiaSettingActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initViews()
    }

    override fun getStatName(): String {
        return "设置"
    }

    /**
     * Stateless singleton listener; it takes the context from the clicked view, so it holds no
     * reference to the activity.
     */
    internal object AboutClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            AboutActivity.start(v.context)
        }
    }

    /**
     * Records a statistics event before opening the notification settings screen.
     */
    internal object NotificationClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            StatisticsUtils.onEvent("设置-点击消息通知")
            NotificationSettingActivity.start(v.context)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            AppUtils.startActivitySafely(context, intent)
        }
    }

}
