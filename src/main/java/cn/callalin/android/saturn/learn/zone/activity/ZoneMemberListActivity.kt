package cn.callalin.android.saturn.learn.zone.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.zone.fragment.ZoneMemberListFragment
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.learn.zone.data.ZoneMemberParams
import cn.callalin.android.saturn.R
/**
 * 圈子成员列表页。
 */
class ZoneMemberListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "圈子成员"
        val container = FrameLayout(this)
        container.id = R.id.fragment_container
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = ZoneMemberListFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
        }
    }

    companion object {
        @JvmStatic
        fun launch(params: ZoneMemberParams) {
            val context = CallalinConfig.getCurrentActivity() ?: CallalinConfig.getContext()
            val intent = Intent(context, ZoneMemberListActivity::class.java)
            intent.putExtras(ZoneMemberListFragment.createArguments(params))
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
