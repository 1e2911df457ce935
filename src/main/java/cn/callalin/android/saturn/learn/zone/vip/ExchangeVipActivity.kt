package cn.callalin.android.saturn.learn.zone.vip

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.saturn.zone.api.ZoneApi
import cn.callalin.android.core.config.CallalinConfig

/**
 * 兑换 VIP 页：展示圈子兑换 VIP 活动的进度。
 */
class ExchangeVipActivity : AppCompatActivity() {

    private lateinit var progressText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "兑换VIP"
        progressText = TextView(this)
        progressText.gravity = Gravity.CENTER
        progressText.text = "加载中…"
        setContentView(progressText)
        CallalinConfig.execute(Runnable {
            val data = try {
                ZoneApi().activityProgress
            } catch (e: Exception) {
                null
            }
            runOnUiThread {
                progressText.text = when {
                    data == null -> "加载失败"
                    data.exchanged == true -> "已兑换VIP"
                    else -> "兑换进度：${data.progress ?: 0}/${data.total ?: 0}"
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun start() {
            val context = CallalinConfig.getCurrentActivity() ?: CallalinConfig.getContext()
            val intent = Intent(context, ExchangeVipActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
