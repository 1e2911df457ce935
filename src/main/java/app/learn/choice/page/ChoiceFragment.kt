/*
 * Shows a cursor-paged topic list whose pages come from ChoiceListLoader, which queries
 * ChoiceFeedLoader with the current school code. On the first resume while the page is visible, it
 * adds two headers: an ad banner and a tab icon view, both hidden at first. The destroyed flag is
 * false after onCreate and onResume and true after onDestroy. The ad callbacks check it before
 * touching the banner. Each onCreate increments the stored entry count by one.
 */
package app.learn.choice.page

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ask.fragment.BaseTopicListFragment
import app.choice.feed.ChoiceFeedLoader
import app.core.util.CollectionUtils
import app.core.util.StringUtils
import app.debug.tools.ListViewHelper
import app.debug.tools.SaturnLog
import app.fetcher.page.PageLoader
import app.saturn.channel.subscribe.SchoolHelper
import app.ui.card.adapter.BaseDataAdapter
import ad.facade.AdCallback
import ad.facade.AdLoader
import choice.jx.AdTopicModel
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.data.SaturnData
import cn.callalin.android.saturn.learn.choice.jx.views.JiakaoTabIconView
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.ui.framework.fetcher.page.PageModel
import saturn.topiclist.callback.ImageViewCallback

class ChoiceFragment : BaseTopicListFragment(), ImageViewCallback {
    /**
     * Stays null until createAdHeader runs. It is destroyed in onDestroy.
     */
    private var adView: AdView? = null
    private var tabIconView: JiakaoTabIconView? = null
    /**
     * Never reset, so this fragment instance adds its headers at most once.
     */
    private var headersAdded: Boolean = false
    private var destroyed: Boolean = false

    companion object

    override fun initListView() {
        ListViewHelper.setup(listView)
    }

    override fun getLayoutResId(): Int {
        return R.layout.saturn__fragment_selected
    }

    override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.CURSOR
    }

    override fun createAdapter(): BaseDataAdapter<TopicItemViewModel> {
        return AdTopicModel(222)
    }

    public override fun createDataProvider(): PageLoader<TopicItemViewModel> {
        return ChoiceListLoader()
    }

    override fun getStatName(): String {
        return "学车精选列表页"
    }

    /**
     * The argument is ignored: every call triggers reloadData.
     */
    override fun setLoading(loading: Boolean) {
        reloadData()
    }

    class ChoiceListLoader : PageLoader<TopicItemViewModel>() {
        override fun fetchPage(pageModel: PageModel): List<TopicItemViewModel>? {
            // Any exception is logged and the page result becomes null.
            return try {
                val currentSchool = SchoolHelper.getCurrentSchool()
                val schoolCode = currentSchool?.schoolCode
                // A null or blank school code falls back to "0". For example, with no current
                // school, the list is loaded with "0". The non-null assertion relies on this check
                // having rejected null.
                if (StringUtils.isNotBlank(schoolCode)) {
                    ChoiceFeedLoader.loadChoiceList(schoolCode!!, pageModel)
                } else {
                    ChoiceFeedLoader.loadChoiceList("0", pageModel)
                }
            } catch (e: Exception) {
                SaturnLog.logException(e)
                null
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.destroyed = false
        SaturnData.setEntryChoiceCount(SaturnData.getEntryChoiceCount() + 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag is set before the banner is destroyed, so callbacks that arrive later skip
        // their visibility changes.
        this.destroyed = true
        adView?.destroy()
        tabIconView?.markDetached()
    }

    override fun onResume() {
        super.onResume()
        this.destroyed = false
        // The headers are added once, the first time the page is visible
        if (userVisibleHint && !this.headersAdded) {
            this.headersAdded = true
            // Adding in this order puts the ad banner above the tab icon header.
            listView.addHeaderView(createAdHeader())
            listView.addHeaderView(createTabIconHeader())
            loadAd2(false)
        }
    }

    fun createAdHeader(): View {
        val frameLayout = FrameLayout(context)
        adView = AdView(context)
        adView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        frameLayout.addView(adView)
        // The banner stays hidden until onAdLoaded reports a non-empty list.
        adView?.visibility = View.GONE
        adView?.setForeverLoop(true)
        // adView must already be assigned here, because loadAdBanner passes it to the loader.
        loadAdBanner()
        return frameLayout
    }

    fun createTabIconHeader(): View {
        val frameLayout = FrameLayout(context)
        tabIconView = JiakaoTabIconView(context)
        tabIconView?.setBackgroundColor(Color.WHITE)
        tabIconView?.visibility = View.GONE
        frameLayout.addView(tabIconView)
        tabIconView?.loadAd()
        return frameLayout
    }

    fun loadAdBanner() {
        val adOptions = AdOptions.Builder(85).build()
        val loader = AdLoader.getInstance();
        val callback = object : AdCallback {
            override fun onAdLoaded(list: List<AdItemHandler>) {
                // An empty list hides the banner and a non-empty one shows it. For example, a list
                // with one handler makes it VISIBLE.
                if (!isDestroyed()) {
                    if (CollectionUtils.isEmpty(list)) {
                        getAdView()?.visibility = View.GONE
                    } else {
                        getAdView()?.visibility = View.VISIBLE
                    }
                }
            }

            override fun onAdDismiss() {
            }

            override fun onReceiveError(throwable: Throwable) {
                if (!isDestroyed()) {
                    // A load error hides the banner, unless the fragment is already destroyed.
                    getAdView()?.visibility = View.GONE
                }
            }

            override fun onLeaveApp() {
            }
        }
        loader.loadAdView(adView, adOptions, callback);
    }

    fun getAdView(): AdView? {
        return this.adView
    }

    fun isDestroyed(): Boolean {
        return this.destroyed
    }
}
