package cn.callalin.android.sdk.priv.util.debug.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.RestrictTo
import app.advert.core.AdSdk
import app.ad.sdk.advert.internal.log.AdLog
import cn.callalin.android.sdk.priv.util.debug.db.AdLogDao

/**
 * The debug page of one ad space's log lines (DebugHelper.openLogGroup).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdLogGroupActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0L)
        title = "adId:$groupId"
        val text = TextView(this)
        val scroll = ScrollView(this)
        scroll.addView(text)
        setContentView(scroll)
        AdLog.runTask {
            val lines = AdLogDao.findBySpaceId(groupId).joinToString("\n\n") {
                "[${it.type}] ${it.adItemId}: ${it.log}"
            }
            runOnUiThread { text.text = lines }
        }
    }

    companion object {
        private const val EXTRA_GROUP_ID = "group_id"

        @JvmStatic
        fun open(groupId: Long) {
            val intent = Intent(AdSdk.context, AdLogGroupActivity::class.java)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AdSdk.context.startActivity(intent)
        }
    }
}
