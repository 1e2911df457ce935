/*
 * Shows one channel's feed. launch puts the channel id and an optional title into the intent.
 * onCreate reads them lazily, fills the title bar, wires the back button and places a
 * ChannelFeedFragment in contentLayout.
 */
package cn.callalin.android.toutiao.ui.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import cn.callalin.android.toutiao.R
import cn.callalin.android.core.config.CallalinActivity as BaseActivity
import cn.callalin.android.toutiao.ui.home.ChannelFeedFragment

/**
 * 频道资讯流Activity
 */
class ChannelFeedActivity : BaseActivity() {
    
    /**
     * Falls back to 0 when the extra is missing, and the intent is read only on first access.
     */
    private val channelIdLazy = lazy { intent.getLongExtra("channelId", 0) }
    /**
     * A missing title becomes an empty string; launch leaves the extra out when the title is null.
     */
    private val titleLazy = lazy { intent.getStringExtra("title") ?: "" }
    
    override fun getStatName(): String = "频道信息流"
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.toutiao__channel_feed_activity)
        
        // 初始化标题栏
        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            finish()
        }
        
        findViewById<TextView>(R.id.titleTv).apply {
            text = getChannelTitle()
        }
        
        // 添加Fragment
        if (savedInstanceState == null) {
            // Runs only on first creation: after recreation the fragment manager restores the
            // existing fragment, so adding it again would stack a duplicate.
            supportFragmentManager.beginTransaction()
                .add(R.id.contentLayout, ChannelFeedFragment.newInstance(getChannelId(), "频道信息流"))
                .commitAllowingStateLoss()
        }
    }
    
    private fun getChannelTitle(): String {
        return titleLazy.value
    }
    
    private fun getChannelId(): Long {
        return channelIdLazy.value
    }
    
    companion object {
        @JvmStatic
        fun launch(context: Context, channelId: Long, title: String?) {
            val intent = Intent(context, ChannelFeedActivity::class.java).apply {
                putExtra("channelId", channelId)
                title?.let {
                    putExtra("title", it)
                }
                // A non-Activity context, such as the application context, needs the new-task flag
                // to start an activity.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }
}
