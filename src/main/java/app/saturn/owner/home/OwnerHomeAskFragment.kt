package app.saturn.owner.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import app.saturn.support.SaturnPrefs
import app.owner.tagdetail.ask.AskTagTopicListFragment
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.topiclist.fragment.AskTopicListFragment
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagListParams
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel

/**
 * 车友社区首页 问答Fragment
 */
class OwnerHomeAskFragment: AskTagTopicListFragment() {

    var listener: ClickListener? = null
        private set
    var guideContainer: ViewGroup? = null
        private set
    var guideView: View? = null
        private set

    override fun showAskDialog() {
        super.showAskDialog()
        SaturnPrefs.putBoolean("key_owner_home_publish_ask_new", true)
    }

    // 引导未被点击过时显示，点击后记录并移除
    fun showAskGuide() {
        // The guide shows at most once per install: the pref is set when it is tapped, and the
        // guideView check stops a second inflate. It also needs the container from
        // onViewCreated2 and an attached activity; otherwise it is skipped silently.
        if (!SaturnPrefs.getBoolean("key_owner_home_publish_ask_page")
                && guideView == null
                && guideContainer != null
                && activity != null) {
            // attachToRoot is false, so the next line adds the view. The container is still passed
            // so the guide gets matching layout params.
            guideView = LayoutInflater.from(activity).inflate(R.layout.saturn_owner_home_ask_guide, guideContainer, false)
            guideContainer?.addView(guideView)
            guideView?.setOnClickListener {
                // The flag is written before removal so later first-page loads never rebuild the
                // guide. guideView stays non-null after removal, which also blocks re-adding it in
                // this view.
                SaturnPrefs.putBoolean("key_owner_home_publish_ask_page", true)
                guideContainer?.removeView(guideView)
                listener?.onClick()
            }
        }
    }

    /**
     * Only stores the listener; it runs after the guide has been tapped and removed.
     */
    fun isLoaded(listener: ClickListener) {
        this.listener = listener
    }

    override fun getStatName(): String {
        return "车友社区首页-问答"
    }

    override fun parseParams(bundle: Bundle?): TagListParams {
        askParams = AskTopicListFragment.AskTagTopicListParams(28681, -1, null, false)
        return askParams
    }

    override fun loadImage(imageView: ImageView?) {
        imageView?.visibility = View.GONE //hide图片框
    }

    override fun onPageLoaded(pageModel: PageModel, list: List<TopicItemViewModel>?) {
        super.onPageLoaded(pageModel, list)
        // A null cursor means the first page, so the guide is tried only then and not on later
        // pages.
        if (pageModel.cursor == null) {
            showAskGuide()
        }
    }

    override fun onViewCreated2(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        // If the root is not a ViewGroup, guideContainer stays null and showAskGuide never shows
        // anything.
        if (view is ViewGroup) {
            guideContainer = view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        guideView = null
        guideContainer = null
    }
}
