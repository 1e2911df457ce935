/*
 * Shows a dialog-styled screen where tapping the follow area copies a fixed name to the clipboard
 * and tells the user to paste it into the messaging app's search, or asks them to install that app
 * first. Both the close tap and the follow tap record a stats event before acting.
 */
package cn.callalin.android.saturn.learn.view

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout

import app.core.ActivityUtils
import app.core.util.ToastUtils

import app.saturn.stats.SaturnStats
import app.web.util.WebUrlUtils

import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.core.config.CallalinActivity as BaseActivity

/**
 * 引导用户复制文本后到微信搜索关注的弹窗
 */
class RedEnvelopesWeChatDialogActivity : BaseActivity() {

    /**
     * Package name checked by ActivityUtils.isAppInstalled to choose which branch the follow tap
     * takes.
     */
    val wechatPackageName: String = "com.tencent.mm"
    companion object {

        /**
         * 启动红包引导弹窗
         */
        fun launch() {
            val intent =
                Intent(CallalinConfig.getContext(), RedEnvelopesWeChatDialogActivity::class.java)
            // The activity is started from CallalinConfig's context rather than from a running
            // Activity, so the new-task flag lets the start work even when that context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            CallalinConfig.getContext().startActivity(intent)
        }
    }


    override fun getStatName(): String {

        return "打开微信搜索关注"
    }

    /**
     * Returning true without calling super skips Activity's default handling, which can finish a
     * dialog-styled window on an outside touch, so the screen closes only through its buttons.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.saturn__activity_red_wechat_dialog)
        findViewById<ImageView>(R.id.close).setOnClickListener {
            SaturnStats.recordEvent("红包引导弹窗-点击关闭")
            finish()
        }

        findViewById<RelativeLayout>(R.id.menu_red).setOnClickListener {
            SaturnStats.recordEvent("红包引导弹窗-点击关注按钮")
            // When the app is missing, the screen stays open so the user can tap again after
            // installing it.
            if (ActivityUtils.isAppInstalled(wechatPackageName)) {
                //如果微信已经安装
                WebUrlUtils.setClipboardText("示例公众号")
                ToastUtils.showToast("已复制文本“示例公众号”，请粘贴到微信搜索关注")
                finish()
            } else {
                //微信未安装

                ToastUtils.showToast("请先安装微信")
            }

        }
    }

}
