/*
 * Central entry object for ad loading: getInstance runs a one-time setup, and the other methods
 * turn a host, view or Ad plus AdOptions into AdRequestParams and pass them on. Fragment and
 * Activity hosts are wrapped in an AdContextHolder and go through createAdView, which returns the
 * view of a new AdDisplayController. The loadAd overloads hand their params to a
 * CommonAdLoadService, and the reward and page methods delegate straight out. Most methods are
 * @Synchronized, so they run one at a time on this object's lock. The setup runs only from
 * getInstance, so calls that go straight to other members do not start it.
 */
package ad.facade

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.Fragment
import ad.click.handler.AdHdResetter
import ad.download.impl.DownloadDispatcher
import ad.third.reward.RewardManager
import advert.data.params.AdRequestParams
import advert.stat.register.AdStatRegistrar
import app.ad.bridge.AdBridgeHolder
import app.ad.cleanup.AdDisplayController
import app.ad.display.AdContextHolder
import app.advert.core.AdSdk
import app.advert.tool.AdSdkTool
import app.advert.tool.IdFactory
import cn.callalin.android.core.webview.core.page.AsteroidManager
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.bbx.DriveParams
import cn.callalin.android.sdk.advert.ad.bbx.WelfareParams
import cn.callalin.android.sdk.advert.ad.exception.AdRuntimeException
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.priv.data.AdDomainManager
import cn.callalin.android.sdk.priv.data.remote.AdRemoteConfigImpl
import cn.callalin.android.sdk.priv.item.common.CommonAdLoadService
import cn.callalin.android.sdk.priv.item.drive.WelfareActivity
import cn.callalin.android.sdk.priv.logic.listener.ListenerLeakWatcher
import cn.callalin.android.sdk.priv.logic.load.AdResourceManager
import cn.callalin.android.sdk.priv.logic.load.impl.SimpleAdLoaderImpl
import cn.callalin.android.sdk.priv.logic.stat.track.view.LoadedViewLogic
import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic

object AdLoader {
    /**
     * Read and written only inside the synchronized getInstance, so concurrent first calls run
     * initSdk once.
     */
    private var initialized = false

    @JvmStatic
    @Synchronized
    fun getInstance(): AdLoader {
        if (!initialized) {
            // The flag is set before initSdk runs, so if initSdk throws, later calls return
            // without retrying it.
            initialized = true
            initSdk()
        }
        return this
    }

    // 引用各单例以触发其初始化
    private fun initSdk() {
        // A bare object reference forces that object's initialization on first access, so these
        // lines set the order in which the objects initialize.
        AdHdResetter
        LoadedViewLogic
        ListenerLeakWatcher
        AdResourceManager
        DownloadDispatcher.registerListeners()
        AdDomainManager.loadDomain()
        AdSdkTool
        if (AdSdk.isEnabled()) {
            // Touched only while AdSdk.isEnabled() is true, so a disabled SDK never initializes
            // the bridge holder.
            AdBridgeHolder.INSTANCE
        }
        AdStatRegistrar
    }

    @Synchronized
    fun <T : AdCallback?> createAdForFragment(
        bindTo: Fragment,
        adOptions: AdOptions,
        adCallback: T
    ): AdView {
        // The Fragment goes in the third slot of AdContextHolder, while createAdForActivity puts
        // its Activity in the first; both pass a null Ad and isAutoPlay false.
        val contextHolder =
            AdContextHolder(null, null, bindTo)
        return createAdView(null, contextHolder, false, adOptions, adCallback)
    }

    @Synchronized
    fun <T : AdCallback?> createAdForActivity(
        bindTo: Activity,
        adOptions: AdOptions,
        adCallback: T
    ): AdView {
        val contextHolder =
            AdContextHolder(bindTo, null, null)
        return createAdView(null, contextHolder, false, adOptions, adCallback)
    }

    @Synchronized
    fun <T : AdCallback?> createAdView(
        ad: Ad?,
        contextHolder: AdContextHolder,
        isAutoPlay: Boolean,
        adOptions: AdOptions,
        listener: T
    ): AdView {
        // Each call builds a new controller, and the caller gets back that controller's adView.
        val adDisplayController = AdDisplayController(ad, contextHolder, isAutoPlay)
        // Controller id 0 with fromCache = true, and a new request id from IdFactory on each
        // call.
        adDisplayController.loadAd(
            AdRequestParams(
                null,
                contextHolder.context,
                listener,
                0,
                IdFactory.nextId(),
                adOptions,
                0, 0, true
            ), listener
        )
        return adDisplayController.adView
    }

    @Synchronized
    fun <T : AdCallback?> loadAd(adView: AdView?, adOptions: AdOptions, adLoadListener: T) {
        val context = adView?.context
        // A null adView gives a null context and controller id 0L, the same id that createAdView
        // passes.
        val controllerId = adView?.adViewController?.adViewControllerId ?: 0L
        val requestParams = AdRequestParams(
            adView,
            context,
            adLoadListener,
            controllerId,
            IdFactory.nextId(),
            adOptions
        )
        // The service gets a null Ad and a fresh IdFactory id, unlike the overload taking an Ad,
        // which passes that Ad and reuses its request id.
        val service = CommonAdLoadService(null, adView)
        service.loadAsync(requestParams, adLoadListener)
    }

    /** loadAd under the name the list pages and banners call it by. */
    fun <T : AdCallback?> loadAdView(adView: AdView?, adOptions: AdOptions, adLoadListener: T) {
        // Not synchronized itself, but the delegated loadAd takes the object's lock.
        loadAd(adView, adOptions, adLoadListener)
    }

    @Deprecated("请使用loadAdSyn", replaceWith = ReplaceWith("loadAdSyn"))
    @Throws(Throwable::class)
    fun loadAdSync(adOptions: AdOptions): AdResult? {
        // Each call uses a new SimpleAdLoaderImpl, and unlike loadAdWithListener this method is
        // not synchronized.
        return SimpleAdLoaderImpl(null).loadAd(adOptions)
    }

    @Synchronized
    fun loadAdWithListener(adOptions: AdOptions, adLoadListener: AdLoadListener?) {
        SimpleAdLoaderImpl(null).loadAsync(adOptions, adLoadListener)
    }

    @Synchronized
    fun <T : AdCallback?> loadAd(view: AdView?, ad: Ad, adOptions: AdOptions, adLoadListener: T) {
        // With no view nothing loads: a listener that is present gets an AdRuntimeException, and a
        // null listener gets no signal.
        if (view == null) {
            if (adLoadListener != null) {
                adLoadListener.onReceiveError(
                    AdRuntimeException("AdView can't be null")
                )
            }
            return
        }
        // The request id comes from the given Ad's logic model instead of IdFactory, so the new
        // request carries that Ad's id.
        val requestParams = AdRequestParams(
            view, view.context, adLoadListener,
            view.adViewController.adViewControllerId,
            ad.adLogicModel.requestId,
            adOptions
        )
        val service = CommonAdLoadService(ad, view)
        service.loadAsync(requestParams, adLoadListener)
    }

    /**
     * 接口废弃
     */
    @Deprecated(
        "请使用preloadRewardAd，因为新接入了非video广告，增加其它激励广告，这个继续兼容",
        replaceWith = ReplaceWith(
            "QueueRewardManager.preloadRewardAd(null, adOptions, listener)",
            "cn.callalin.android.sdk.priv.item.third.reward.QueueRewardManager"
        )
    )
    @Synchronized
    fun <T : AdCallback?> preloadRewardAd(adOptions: AdOptions, listener: T) {
        // Delegates with null as the first argument.
        RewardManager.preloadRewardAd(null, adOptions, listener)
    }

    /**
     * 接口废弃
     */
    @Deprecated(
        "请使用loadRewardAd，因为新接入了非video广告，增加其它激励广告，这个继续兼容",
        replaceWith = ReplaceWith(
            "QueueRewardManager.loadRewardAd(null, activity, adOptions, listener)",
            "cn.callalin.android.sdk.priv.item.third.reward.QueueRewardManager"
        )
    )
    @Synchronized
    fun <T : AdCallback> loadRewardAd(activity: Activity, adOptions: AdOptions, listener: T) {
        // Delegates with null as the first argument, with the Activity passed through.
        RewardManager.loadRewardAd(null, activity, adOptions, listener)
    }


    /**
     * Both properties are var, so holders can swap the Ad or the handler list, and equality
     * compares both.
     */
    data class AdResult(var ad: Ad, var adItemHandlers: List<AdItemHandler>) {
        /** The item handlers, under the name the drive pages use. */
        val handlerList: List<AdItemHandler>
            get() = adItemHandlers
    }

    // 通过AsteroidManager打开驾驶页面，defaultTab取自远程配置
    fun openDrivePage(params: DriveParams) {
        // Read on each call, so a changed config applies the next time the page opens.
        val defaultTab = AdRemoteConfigImpl.isDefaultTabEnabled
        /**
         * The flag becomes "1" or "0". When enabled, the URL ends "defaultTab=1&title=" followed
         * by the URL-encoded title.
         */
        AsteroidManager.getInstance().openPage(
            AdSdk.context,
            "https://drive-page.example?defaultTab=" + (if (defaultTab) "1" else "0") + "&title=" + Uri.encode(params.getTitle())
        )
    }

    // 打开福利页面
    fun openWelfare(params: WelfareParams) {
        // Opens with the SDK-wide AdSdk.context instead of a caller's context.
        WelfareActivity.open(AdSdk.context, params)
    }

}
