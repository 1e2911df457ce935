/*
 * Base fragment for the test-drive ad screens that builds a vertical column of content inside the
 * LinearLayout with id R.id.root, which it finds once the view exists. Subclasses fill that column
 * in loadContent. reload clears the column and calls loadContent again only while the host
 * activity is present and not finishing. The network-error view's button also leads back into
 * reload. The helpers create split views, error images, single ad views that load asynchronously
 * and have their visibility set by AdLoadCallback, and list layouts built from handlers that
 * fetchAds loads synchronously.
 */
package cn.callalin.android.sdk.priv.item.drive

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.RestrictTo

import app.core.util.CollectionUtils
import app.core.utils.DensityUtils
import app.core.util.StringUtils
import ad.facade.AdCallback
import ad.facade.AdLoader
import app.advert.core.AdSdk
import app.ui.card.fragment.BaseRootFragment

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView

/**
 * 试驾广告的Fragment基类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class BoxBaseFragment : BaseRootFragment() {

    /**
     * Assigned only in onViewCreated2. addToRoot and addNetErrorView dereference it with !!, so
     * they must not run before the view is created.
     */
    private var rootLayout: LinearLayout? = null

    private var pageTag: String? = null

    fun addNetErrorView() {
        // The rebuild runs as a task passed to AdSdk.getTool().execute. The activity is checked
        // again inside the task, so nothing is added if the host has started finishing in the
        // meantime.
        AdSdk.getTool().execute {
            val activity = getSafeActivity()
            if (activity != null) {
                // Existing content is removed so that the error view fills the whole column alone.
                getRootLayout()!!.removeAllViews()

                val errorView = NetErrorView(activity)
                addToRoot(errorView, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                errorView.setOnButtonClickListener(object : NetErrorView.OnButtonClickListener {
                    override fun onClick() {
                        // Retrying goes through reload, which removes this error view before
                        // loading again.
                        reload()
                    }
                })
            }
        }
    }

    override fun onViewCreated2(view: View?, savedInstanceState: Bundle?) {
        rootLayout = findViewById2(R.id.root) as LinearLayout
    }

    fun getSafeActivity(): Activity? {
        val activity = activity
        // A finishing activity counts as absent, so every view-building helper here returns null
        // or does nothing during teardown.
        return if (activity == null || activity.isFinishing) {
            null
        } else {
            activity
        }
    }

    fun addToRoot(view: View?, layoutParams: LinearLayout.LayoutParams?) {
        if (view == null) {
            return
        }
        // When layoutParams is null, the view is added with the layout's default params through
        // addView(view).
        if (layoutParams == null) {
            rootLayout!!.addView(view)
        } else {
            rootLayout!!.addView(view, layoutParams)
        }
    }

    fun getRootLayout(): LinearLayout? {
        return rootLayout
    }

    override fun getLayoutResId(): Int {
        return R.layout.adsdk__ad_drive_fragment_test_dirve
    }


    abstract fun loadContent()

    /**
     * The order matters: content is cleared even when the activity is gone, but loadContent runs
     * only while a live activity exists.
     */
    fun reload() {
        clearContent()
        if (getSafeActivity() != null) {
            loadContent()
        }
    }

    fun clearContent() {
        if (rootLayout != null) {
            rootLayout!!.removeAllViews()
        }
    }

    fun getPageTag(): String? {
        return pageTag
    }

    fun setPageTag(tag: String?) {
        this.pageTag = tag
    }

    fun createSplitView(text: String?, textColor: String?): View? {
        val activity = getSafeActivity()
        if (activity != null) {
            val splitView = SplitView(activity)
            // Text and colour are set only when non-empty; otherwise SplitView keeps its own
            // values.
            if (StringUtils.isNotEmpty(text)) {
                splitView.setSplitText(text!!)
            }
            if (StringUtils.isNotEmpty(textColor)) {
                splitView.setSplitTextColor(textColor!!)
            }
            splitView.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            return splitView
        }
        return null
    }

    /**
     * Waits for loadAdSync to return. A null result yields an empty list, and the Throws
     * declaration means callers must handle failures.
     */
    @Throws(Throwable::class)
    fun fetchAds(adId: Int): List<AdItemHandler> {
        val loader = AdLoader.getInstance()
        loader.loadAdSync(AdOptions.Builder(adId).build())?.apply {
            return handlerList
        }
        return emptyList()
    }

    fun createErrorImage(fixedSize: Boolean): ImageView {
        val imageView = ImageView(context)
        // With fixedSize the image spans the full width at 107dp high, with a background and
        // CENTER_INSIDE scaling. Without it, the image is 166dp wide by 129dp high and cropped.
        if (fixedSize) {
            imageView.setBackgroundColor(-658192)
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        } else {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        imageView.setImageResource(R.drawable.adsdk__ad_drive_test_driver_error)
        val layoutParams = ViewGroup.MarginLayoutParams(
                if (fixedSize) MATCH_PARENT else DensityUtils.dpToPx(166f),
                if (fixedSize) DensityUtils.dpToPxInt(107) else DensityUtils.dpToPxInt(129))
        imageView.layoutParams = layoutParams
        return imageView
    }

    /**
     * 创建广告View
     *
     * @param errorArea 广告加载失败时需要隐藏的View
     * @param replaceErrorView 广告加载失败时需要显示的View
     * @param adId 广告id
     * @return adView
     */
    fun createAdView(errorArea: ViewGroup?, replaceErrorView: View?, adId: Int): View? {
        val activity = getSafeActivity()
        if (activity != null) {
            val adView = AdView(activity)
            adView.setRequestNotIntercept(false)
            adView.setForeverLoop(true)

            val loader = AdLoader.getInstance()
            // Loading is asynchronous. The view is returned at once, and AdLoadCallback later
            // hides it or shows replaceErrorView depending on the outcome.
            loader.loadAdView(adView, AdOptions.Builder(adId).build(), AdLoadCallback(adView, replaceErrorView, errorArea))
            return adView
        }
        return null
    }

    fun createAdListLayout(activity: Activity, itemList: List<AdItemHandler>): LinearLayout {
        val adListLayout = LinearLayout(activity)
        adListLayout.setBackgroundResource(R.color.adsdk__ad_drive_white)
        adListLayout.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        adListLayout.orientation = LinearLayout.VERTICAL

        // For an empty list, both main_view and the list get the fallback background colour and
        // show a centred error image 45dp below the top instead of any ads.
        if (CollectionUtils.isEmpty(itemList)) {
            findViewById2<View>(R.id.main_view).setBackgroundColor(-658192)
            adListLayout.setBackgroundColor(-658192)
            val errorImg = createErrorImage(false)
            val layoutParams = LinearLayout.LayoutParams(errorImg.layoutParams)
            layoutParams.gravity = Gravity.CENTER
            layoutParams.topMargin = DensityUtils.dpToPx(45f)
            adListLayout.addView(errorImg, layoutParams)

            return adListLayout
        }

        val loader = AdLoader.getInstance()
        // Each handler's ad must be non-null. A LineView divider is placed only between
        // neighbours, so three ads give ad, line, ad, line, ad.
        itemList.forEachIndexed { index, adItemHandler ->
            val ad = adItemHandler.ad!!

            val adView = AdView(activity)
            // No callback is passed here, so failed list items keep their visibility unchanged.
            loader.loadAd(adView, ad, AdOptions.Builder(ad.getId()).setStyle(AdOptions.Style.FLOW_BBX).build(), null)
            adListLayout.addView(adView)

            if (index + 1 < itemList.size) {
                val line = LineView(activity)
                adListLayout.addView(line, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            }
        }
        return adListLayout
    }

    fun addSplitView(text: String?, textColor: String?) {
        addToRoot(createSplitView(text, textColor), null)
    }

    /**
     * Maps load outcomes onto visibility. Success hides replaceErrorView, and dismissal hides the
     * ad.
     */
    class AdLoadCallback(private val adView: AdView,
                         private val replaceErrorView: View?,
                         private val group: ViewGroup?) : AdCallback {
        override fun onAdLoaded(adItemHandlers: List<AdItemHandler>) {
            replaceErrorView?.visibility = GONE
        }

        override fun onAdDismiss() {
            adView.visibility = GONE
        }

        override fun onReceiveError(t: Throwable) {
            // On error the whole group is hidden when one was given. Only when group is null is
            // replaceErrorView shown in its place. The ad itself is hidden in both cases.
            if (group != null) {
                group.visibility = GONE
            } else {
                replaceErrorView?.visibility = VISIBLE
            }
            adView.visibility = GONE
        }

        override fun onLeaveApp() {}
    }

}
