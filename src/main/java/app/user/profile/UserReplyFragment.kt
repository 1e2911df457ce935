/*
 * Hosts a user's replies as tabs: a posts tab always, and a short-video tab only when the config
 * enables video replies. Both tab fragments get this fragment's own arguments, so the userId set
 * by launch reaches them too. The nav bar title depends on whether that userId is the logged-in
 * user.
 */
package app.user.profile

import android.os.Bundle
import android.view.View
import app.common.LoginHelper
import app.ui.card.fragment.tab.BaseTabFragment
import app.ui.card.fragment.tab.TabItem
import app.manager.SaturnManager
import app.core.ActivityUtils
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity
import cn.callalin.android.saturn.core.user.fragment.UserVideoReplyFragment
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip
import kotlinx.android.synthetic.main.saturn__user_reply_fragment.*

/**
 * 评论页面，TabFragment+MVP
 */
class UserReplyFragment : BaseTabFragment() {

    private lateinit var userId: String

    override fun createTabs(): List<TabItem> {
        val items = mutableListOf<TabItem>()
        // Tab ids "0" and "1" are fixed, and each tab shares the same arguments bundle.
        items.add(TabItem(PagerSlidingTabStrip.Tab("0", "帖子"), UserCommentFragment::class.java, arguments))
        if (isVideoEnabled()) {
            items.add(TabItem(PagerSlidingTabStrip.Tab("1", "短视频"), UserVideoReplyFragment::class.java, arguments))
        }
        return items
    }

    override fun getLayoutId(): Int {
        return R.layout.saturn__user_reply_fragment
    }

    fun setupNavBar() {
        navBarLayout.setImage(navBarLayout.leftPanel) { ActivityUtils.finish(activity) }
        // userId is set in onCreate, which runs before onViewCreated calls this.
        navBarLayout.setTitle(if (LoginHelper.isCurrentUser(userId)) "我的回复" else "TA的回复")
        navBarLayout.divider.visibility = View.INVISIBLE
    }

    fun isVideoEnabled(): Boolean {
        return SaturnManager.getInstance().getConfig().videoReplyEnabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupNavBar()
        // With the video tab off only one tab remains, so the strip is hidden.
        if (!isVideoEnabled()) {
            tabStrip.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getString("userId")
        }
    }

    companion object {

        fun launch(userId: String) {
            val bundle = Bundle()
            // The bundle key must be "userId", the key both this fragment and UserCommentFragment
            // read.
            bundle.putString("userId", userId)
            FragmentContainerActivity.launch(UserReplyFragment::class.java, "我的回复", bundle)
        }
    }
}
