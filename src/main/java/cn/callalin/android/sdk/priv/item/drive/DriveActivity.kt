/*
 * Screen that shows a DriveFragment configured by DriveParams read from the Intent extra named by
 * extraKey. If that extra is absent, default DriveParams are used. onCreate must set params before
 * init runs, because init and getStatName dereference it with !!.
 */
package cn.callalin.android.sdk.priv.item.drive

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.RestrictTo

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.config.CallalinActivity
import cn.callalin.android.sdk.advert.ad.bbx.DriveParams

@RestrictTo(RestrictTo.Scope.LIBRARY)
class DriveActivity : CallalinActivity() {

    private var params: DriveParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast accepts null, so a missing extra falls through to a default DriveParams.
        val data = intent.getSerializableExtra(extraKey) as DriveParams?
        params = data ?: DriveParams()

        setContentView(R.layout.adsdk__ad_drive_activity_test_driving)
        init()
    }

    override fun getStatName(): String {
        val title = params!!.title
        // Repeats the title around a separator; for example, a title of "X" gives "X&X页面".
        return "$title&${title}页面"
    }

    fun init() {
        val titleView = findViewById<View>(R.id.title) as TextView
        titleView.visibility = View.VISIBLE
        titleView.text = params!!.title

        val driveFragment = DriveFragment().apply {
            // The fragment receives the same params instance before it is added to
            // fragment_content.
            setParams(this@DriveActivity.params!!)
        }
        supportFragmentManager.beginTransaction().add(R.id.fragment_content, driveFragment).commit()

        findViewById<View>(R.id.box_btn_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    companion object {
        /**
         * Declared as var, so senders and this activity read the same mutable key at the time of
         * use.
         */
        var extraKey = "__extra_data__"
    }
}
