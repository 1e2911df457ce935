package cn.callalin.android.saturn.learn.zone.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.zone.fragment.MyZoneFragment
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.learn.zone.data.MyZonePrams
import cn.callalin.android.saturn.R
/**
 * 我的圈子页。
 */
class MyZoneActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "我的圈子"
        val container = FrameLayout(this)
        container.id = R.id.fragment_container
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = MyZoneFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
        }
    }

    companion object {
        @JvmStatic
        fun start(params: MyZonePrams) {
            val context = CallalinConfig.getCurrentActivity() ?: CallalinConfig.getContext()
            val intent = Intent(context, MyZoneActivity::class.java)
            intent.putExtras(MyZoneFragment.createArguments(params))
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
