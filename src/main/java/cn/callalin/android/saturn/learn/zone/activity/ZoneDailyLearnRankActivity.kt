package cn.callalin.android.saturn.learn.zone.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.zone.fragment.ZoneDailyRankFragment
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R

/**
 * 圈子每日学习排行页。
 */
class ZoneDailyLearnRankActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "每日学习排行"
        val container = FrameLayout(this)
        container.id = R.id.fragment_container
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = ZoneDailyRankFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
        }
    }

    companion object {
        /**
         * Opens the rank of one zone.
         */
        val launcher = Launcher

        object Launcher {
            fun launch(zoneId: Long) {
                val context = CallalinConfig.getCurrentActivity() ?: CallalinConfig.getContext()
                val intent = Intent(context, ZoneDailyLearnRankActivity::class.java)
                intent.putExtras(ZoneDailyRankFragment.createArguments(zoneId))
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }
}
