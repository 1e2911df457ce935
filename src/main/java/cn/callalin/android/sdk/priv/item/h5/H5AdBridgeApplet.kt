/*
 * Exposes ad operations to web pages through one JS bridge and keeps the ads each page loaded,
 * keyed by space id and tagged with the webview that asked. loadAdData loads ads for a space,
 * caches them for the calling webview and returns a JSON copy whose cached images point at the
 * local interception host. fireClick, fireView, firePlay and openDebug look up a cached item by
 * webview tag, space id and item id and act on it. Webview add and remove events keep the list of
 * live tags, and a removed webview's ads are dropped from the cache. Construction registers the
 * bridge, listener and image handler, but no functions exist on the bridge until
 * registerAllBridges is called.
 */
package cn.callalin.android.sdk.priv.item.h5

import android.util.LongSparseArray
import androidx.annotation.RestrictTo
import app.ad.bridge.RewardJsBridge
import app.ad.request.AdRequest
import app.advert.core.AdSdk
import app.webview.html5.JsBridge
import app.webview.html5.ProtocolEventDispatcher
import lib.common.android.core.webview.bridge.ProtocolListener
import app.webview.html5.JsBridgeManager as WebViewRegistry
import app.core.util.CollectionUtils
import app.core.utils.EventValues
import app.core.util.StringUtils
import app.webview.interceptor.InterceptorRegistry as WebResourceManager
import ad.click.handler.ClickPositionFixer
import app.ad.util.JsonUtils
import lib.common.android.advert.internal.util.ParamParser
import app.ad.log.AdLogger
import cn.callalin.android.core.webview.core.page.AsteroidManager
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.priv.item.h5.data.H5RedDotJsonData
import cn.callalin.android.sdk.priv.logic.load.impl.SimpleAdLoaderImpl
import cn.callalin.android.sdk.priv.logic.stat.track.click.ClickLocation
import cn.callalin.android.sdk.priv.util.debug.Egg

/**
 * web页面js调用广告接口可以放这里
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class H5AdBridgeApplet {

    // 缓存对象
    private val adsBySpace = LongSparseArray<MutableList<AdRequest>>()
    /**
     * Every function from registerAllBridges and RewardJsBridge is registered on this one
     * instance, which init hands to the webview registry.
     */
    private val jsBridge = JsBridge("bridge.ads.example")
    /**
     * Live webview tags; loadAds caches and returns ads only if the requesting tag is still here
     * after loading, so a page closed mid-load gets no data.
     */
    private val webViewTags = mutableListOf<String>()
    private val webViewTagListener = object : ProtocolListener {
        override fun onWebViewAdded(webViewTag: String) {
            webViewTags.add(webViewTag)
        }

        override fun onWebViewRemoved(webViewTag: String) {
            webViewTags.remove(webViewTag)
            // An adId of 0 makes removeAds drop every cached entry for this tag, whatever its ad
            // id.
            removeAds(webViewTag, 0)
        }
    }

    private val imageResourceHandler = ImageResourceHandler

    init {
        AsteroidManager.getInstance().notifyUpdate(18, "prizes.minipage.example")
        WebViewRegistry.getInstance().addBridge(jsBridge)
        ProtocolEventDispatcher.getInstance().addListener(webViewTagListener)
        // Serves the host that toImageUrl rewrites cached image URLs to, so pages read those
        // images from the local cache.
        WebResourceManager.getInstance().registerHandler("pic.bridge.ads.example", imageResourceHandler)
    }

    private fun registerFireClick() {
        // A missing or unparsable parameter falls back to 0 via ParamParser, and without the
        // webview tag findItemHandler returns null, so the call does nothing; the JS side always
        // receives null.
        jsBridge.registerFunction("fireClick") { params ->
            val spaceId = ParamParser.parseLong(params["spaceId"], 0)
            val itemId = ParamParser.parseLong(params["itemId"], 0)
            val clickX = ParamParser.parseInt(params["clickX"], 0)
            val clickY = ParamParser.parseInt(params["clickY"], 0)
            val width = ParamParser.parseInt(params["width"], 0)
            val height = ParamParser.parseInt(params["height"], 0)
            val webViewTag = params["___key_web_view_tag"]

            val itemHandler = findItemHandler(webViewTag, spaceId, itemId)
            itemHandler?.apply {
                // JS sends one tap point, so all eight down and up coordinates are set to the same
                // value.
                val click = ClickLocation().apply {
                    gDownX = clickX; gDownY = clickY
                    gUpX = clickX; gUpY = clickY
                    lDownX = clickX; lDownY = clickY
                    lUpX = clickX; lUpY = clickY
                }
                // The page's element size is written onto the cached ad model before
                // ClickPositionFixer runs, so the adjustment uses it, and it stays on the cached
                // ad afterwards.
                ad.adLogicModel.adViewWidth = width
                ad.adLogicModel.adViewHeight = height
                adItem.adItemLogicModel.clickLocation =
                    ClickPositionFixer(adOptions, ad, adItem, null, click).adjustClick()
                fireClickStatistic()
            }
            null
        }
    }

    private fun registerFirePlay() {
        jsBridge.registerFunction("firePlay") { params ->
            val spaceId = ParamParser.parseLong(params["spaceId"], 0)
            val itemId = ParamParser.parseLong(params["itemId"], 0)
            val webViewTag = params["___key_web_view_tag"]
            // 上报播放开始
            findItemHandler(webViewTag, spaceId, itemId)?.firePlayStatistic()
            null
        }
    }

    private fun registerFireView() {
        jsBridge.registerFunction("fireView") { params ->
            val spaceId = ParamParser.parseLong(params["spaceId"], 0)
            val itemId = ParamParser.parseLong(params["itemId"], 0)
            val webViewTag = params["___key_web_view_tag"]
            // 上报曝光
            findItemHandler(webViewTag, spaceId, itemId)?.fireViewStatistic()
            null
        }
    }

    private fun registerLoadAdData() {
        // The JSON from loadAds goes back to JS unchanged; it is also logged with the space id,
        // which toInt() truncates if it exceeds the Int range.
        jsBridge.registerFunction("loadAdData") { params ->
            val spaceId = ParamParser.parseLong(params["spaceId"], 0)
            val webViewTag = params["___key_web_view_tag"]
            // 获取广告资源
            val jsonResponse = loadAds(webViewTag, spaceId)
            // 统计相关
            AdLogger().apply {
                begin()
                setSpaceId(spaceId.toInt())
                setMessage(jsonResponse)
                send()
            }
            jsonResponse
        }
    }

    private fun registerLoadPop() {
        jsBridge.registerFunction("loadPop", LoadPopHandler)
    }

    private fun registerPostEvent() {
        jsBridge.registerFunction("postEvent", PostEventHandler)
    }

    private fun registerOpenDebug() {
        jsBridge.registerFunction("openDebug") { params ->
            val spaceId = ParamParser.parseLong(params["spaceId"], 0)
            val itemId = ParamParser.parseLong(params["itemId"], 0)
            val webViewTag = params["___key_web_view_tag"]
            // The dialog is shown through AdSdk.tool.post rather than inside the bridge call
            // itself.
            findItemHandler(webViewTag, spaceId, itemId)?.let { itemHandler ->
                AdSdk.tool.post {
                    Egg(itemHandler).show()
                }
            }
            null
        }
    }

    /**
     * Registers every function name on jsBridge; RewardJsBridge adds its own functions to the same
     * bridge last.
     */
    fun registerAllBridges() {
        registerLoadAdData()
        registerFireClick()
        registerFireView()
        registerFirePlay()
        registerLoadPop()
        registerPostEvent()
        registerOpenDebug()
        // 注册其余的js bridge
        RewardJsBridge().bindAll(jsBridge)
    }

    // 移除广告实例
    private fun removeAds(webViewTag: String?, adId: Long) {
        // For entries named webViewTag, removes all of them when adId is not positive, otherwise
        // only those whose ad id equals adId. A space whose list empties is removed, and index--
        // offsets the shift of later keys: with keys [3, 7], emptying space 3 moves index from 0
        // to -1 and back to 0, so key 7 is still visited.
        var index = 0
        while (index < adsBySpace.size()) {
            val spaceId = adsBySpace.keyAt(index)
            val ads = adsBySpace[spaceId]
            if (!CollectionUtils.isEmpty(ads)) {
                ads?.let {
                    ads.iterator().also { iterator ->
                        while (iterator.hasNext()) {
                            val ad = iterator.next()
                            if (ad.name == webViewTag) {
                                val data = ad.ad
                                if (adId > 0) {
                                    if (adId == data.id.toLong()) {
                                        iterator.remove()
                                    }
                                } else {
                                    iterator.remove()
                                }
                            }
                        }
                    }
                    if (ads.size == 0) {
                        adsBySpace.remove(spaceId)
                        index--
                    }
                }
            }
            index++
        }
    }

    /**
     * loadAds removes earlier entries for a tag before adding one, so it leaves at most one entry
     * per tag and space.
     */
    private fun findAdEntry(webViewTag: String?, spaceId: Long): AdRequest? {
        return adsBySpace[spaceId]?.firstOrNull {
            it.name == webViewTag
        }
    }

    /**
     * Builds a new AdItemHandler on each call around the cached ad, item and options, so anything
     * that must persist between calls has to live on those models.
     */
    private fun findItemHandler(webViewTag: String?, spaceId: Long, itemId: Long): AdItemHandler? {
        webViewTag ?: return null
        return findAdEntry(webViewTag, spaceId)?.let {
            val list = it.ad.list
            if (CollectionUtils.isEmpty(list)) null
            else {
                list.firstOrNull { item ->
                    item.advertId.toLong() == itemId
                }?.let { item ->
                    AdItemHandler(it.ad, item, it.adOptions)
                }
            }
        }
    }

    /**
     * Old entries for this tag are removed before loading, so a failed reload leaves that page
     * with no cached ad. The fallback response carries success true, errorCode 0 and no data key.
     */
    private fun loadAds(webViewTag: String?, spaceId: Long): String {
        // 加载之前，先移除掉旧的
        adsBySpace[spaceId]?.let { ads ->
            ads.removeAll { it.name == webViewTag }
            if (ads.isEmpty()) adsBySpace.remove(spaceId)
        }
        val nullResponse = toJsonResponse(null)
        if (spaceId > 0 && webViewTag != null) {
            try {
                val adOptions = AdOptions.Builder(spaceId.toInt()).build()
                // loadAd returns its result directly, so the bridge call waits until loading
                // finishes.
                SimpleAdLoaderImpl(null).loadAd(adOptions).ad.let {
                    if (CollectionUtils.isEmpty(it.list)) return nullResponse
                    // Checked after loading because the webview may have been removed meanwhile;
                    // its ads are then neither cached nor returned.
                    if (!webViewTags.contains(webViewTag)) return nullResponse
                    (adsBySpace[spaceId] ?: mutableListOf<AdRequest>().also { ads ->
                        adsBySpace.put(spaceId, ads)
                    }).add(AdRequest(webViewTag, it, adOptions))
                    // 用于返回给js端的广告数据，做一些处理
                    if (CollectionUtils.isNotEmpty(it.list)) {
                        // The cached entry added above is what the fire functions use; JS receives
                        // a separate response built from it.clone(), its list refilled with item
                        // clones whose red dot and image URLs are rewritten.
                        return toJsonResponse(it.clone().apply {
                            list.clear()
                            for (item in it.list) {
                                /**
                                 * 兼容原生与web，将原始数据处理成抽象数据
                                 */
                                val handler = AdItemHandler(this, item, adOptions)
                                val clone = item.clone()
                                list.add(clone)

                                val redDot = clone.redDot
                                val redDotInfo = handler.redDotInfo
                                // The red dot is replaced only when both the item and the handler
                                // provide one: status comes from the handler, interval and text
                                // from the item.
                                if (redDot != null && redDotInfo != null) {
                                    clone.redDot = H5RedDotJsonData(
                                        redDotInfo.status,
                                        redDot.intervalSecond,
                                        redDot.text
                                    )
                                }

                                // Only non-empty icon, image and images[].image values are
                                // rewritten, which matters because toImageUrl throws on a null
                                // argument.
                                clone.content.let { itemContent ->
                                    with(itemContent.icon) {
                                        if (StringUtils.isNotEmpty(this)) itemContent.icon = toImageUrl(this)
                                    }
                                    with(itemContent.image) {
                                        if (StringUtils.isNotEmpty(this)) itemContent.image = toImageUrl(this)
                                    }
                                    with(itemContent.images) {
                                        if (CollectionUtils.isNotEmpty(this)) {
                                            for (images in this.filter { StringUtils.isNotEmpty(it.image) }) {
                                                images.image = toImageUrl(images.image)
                                            }
                                        }
                                    }
                                }
                            }
                        })
                    }
                }
            } catch (e: Throwable) {
                // Any Throwable from loading or conversion is printed and logged under the "h5"
                // tag, then the fallback response is returned; an entry cached before the failure
                // stays cached.
                e.printStackTrace()
                AdLogger().apply {
                    setTag("h5")
                    setSpaceId(spaceId.toInt())
                    setError(e)
                    send()
                }
            }
        }
        return nullResponse
    }

    private fun toJsonResponse(data: Any?): String {
        val result = hashMapOf<String, Any?>()
        try {
            with(result) {
                this["success"] = true
                this["errorCode"] = 0
                data?.let {
                    this["data"] = it
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If JsonUtils.toJson returns null, JS receives an empty string.
        return JsonUtils.toJson(result) ?: ""
    }

    // 返回本地广告图的url
    private fun toImageUrl(url: String?): String {
        // The URL is rewritten only when the image loader has an existing cached file; otherwise
        // the original URL is returned. The original is UTF-8 encoded into the url parameter that
        // ImageResourceHandler reads back.
        var resultUrl: String = url!!
        with(AdSdk.imageLoader.getCachedFile(resultUrl)) {
            if (this != null && this.exists()) {
                resultUrl = "http://pic.bridge.ads.example?url=" +
                        EventValues.encode(resultUrl, "UTF-8")
            }
        }
        return resultUrl
    }
}
