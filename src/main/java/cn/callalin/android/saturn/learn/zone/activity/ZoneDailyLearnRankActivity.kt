package cn.callalin.android.saturn.learn.zone.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.zone.fragment.ZoneDailyRankFragment
import cn.callalin.android.core.config.CallalinConfig

/**
 * 圈子每日学习排行页。
 */
class ZoneDailyLearnRankActivity : AppCompatActivity() {

    private var containerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "每日学习排行"
        val container = FrameLayout(this)
        containerId = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID) ?: View.NO_ID
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId()
        }
        container.id = containerId
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = ZoneDailyRankFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    companion object {
        private const val KEY_CONTAINER_ID = "zone_daily_rank_container_id"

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
