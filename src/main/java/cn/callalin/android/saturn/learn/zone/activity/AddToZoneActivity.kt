package cn.callalin.android.saturn.learn.zone.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.zone.fragment.JoinZoneFragment
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.learn.zone.data.AddToZoneParams
import cn.callalin.android.saturn.R
/**
 * 加入圈子页：承载加入圈子的介绍和加入按钮。
 */
class AddToZoneActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "加入圈子"
        val container = FrameLayout(this)
        container.id = R.id.fragment_container
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = JoinZoneFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
        }
    }

    companion object {
        @JvmStatic
        fun launch() {
            val context = CallalinConfig.getCurrentActivity() ?: CallalinConfig.getContext()
            val intent = Intent(context, AddToZoneActivity::class.java)
            intent.putExtras(JoinZoneFragment.newArguments(AddToZoneParams()))
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun start() {
            launch()
        }
    }
}
