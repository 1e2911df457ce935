package cn.callalin.android.saturn.learn.zone.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.zone.fragment.MyZoneFragment
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.learn.zone.data.MyZonePrams
/**
 * 我的圈子页。
 */
class MyZoneActivity : AppCompatActivity() {

    private var containerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "我的圈子"
        val container = FrameLayout(this)
        containerId = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID) ?: View.NO_ID
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId()
        }
        container.id = containerId
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = MyZoneFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    companion object {
        private const val KEY_CONTAINER_ID = "my_zone_container_id"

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
