/*
 * Exposes rewarded-ad loading to web pages through a JsBridge. bindAll registers a preload
 * function and a load function. Each parses a space id, starts the request and answers at once;
 * the outcome reaches the page later as named bridge events whose JSON payload carries that space
 * id. Load uses the current activity and reports loaded, closed and failed, while preload reports
 * only loaded and failed.
 */
package app.ad.bridge

import ad.facade.AdCallback
import ad.facade.AdLoader
import app.webview.html5.JsBridge
import app.core.utils.Logger
import app.ad.utils.SpaceIdParser
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException
import androidx.annotation.RestrictTo
import com.alibaba.fastjson.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RewardJsBridge {
    fun bindAll(bridge: JsBridge?) {
        if (bridge == null) return
        bindPreloadReward(bridge)
        bindLoadReward(bridge)
    }

    private fun bindLoadReward(bridge: JsBridge) {
        bridge.registerFunction("loadReward", LoadRewardFunction(bridge))
    }

    private fun bindPreloadReward(bridge: JsBridge) {
        bridge.registerFunction("preloadReward", PreloadRewardFunction(bridge))
    }

    /**
     * Success payloads carry only the space id under data.
     */
    private fun successResponse(spaceId: Int): String {
        val data = mutableMapOf<String, Any>()
        data["spaceId"] = spaceId
        return JsBridge.buildSuccessResult(data, "Success")
    }

    private fun errorResponse(spaceId: Int, e: Throwable?): String {
        val data = mutableMapOf<String, Any>()
        data["spaceId"] = spaceId
        // A null exception gives "Unknown error", as does one without a message;
        // AdListNotFoundException is reported by name whatever its message.
        val message = when (e) {
            is AdListNotFoundException -> "AdListNotFound"
            else -> e?.message ?: "Unknown error"
        }
        val obj = JSONObject()
        // If filling the object throws, the error is logged and the partly filled object is still
        // serialized and returned.
        try {
            obj["data"] = data
            obj["success"] = false
            obj["message"] = message
        } catch (e: Exception) {
            Logger.logError("默认替换", e)
        }
        return obj.toJSONString()
    }

    /**
     * Inner so its listeners can reach the outer response builders through this@RewardJsBridge.
     */
    inner class LoadRewardFunction(private val bridge: JsBridge) : JsBridge.BridgeFunction {
        override fun invoke(params: Map<String, String>): String {
            // The parser is given 0 as its fallback; any result of 0 or below is rejected with
            // code -1 before a request starts.
            val spaceId = SpaceIdParser.parse(params["spaceId"], 0)
            if (spaceId <= 0) return JsBridge.buildErrorResult("bad spaceId", -1)
            AdLoader.getInstance().loadRewardAd(
                CallalinConfig.getCurrentActivity(),
                AdOptions.Builder(spaceId).build(),
                LoadRewardListener(spaceId)
            )
            // The "true" reply only means the request was started; the result arrives later
            // through the listener events.
            return JsBridge.buildMessageResult("true")
        }

        inner class LoadRewardListener(private val spaceId: Int) : AdCallback {
            override fun onAdLoaded(adItemHandlers: List<AdItemHandler>) {
                bridge.bindListener("onLoadSuccess", this@RewardJsBridge.successResponse(spaceId))
            }

            override fun onAdDismiss() {
                bridge.bindListener("onClosed", this@RewardJsBridge.successResponse(spaceId))
            }

            override fun onReceiveError(e: Throwable?) {
                bridge.bindListener("onLoadFail", this@RewardJsBridge.errorResponse(spaceId, e))
            }

            /**
             * Leaving the app sends no event to the page.
             */
            override fun onLeaveApp() {
            }
        }
    }

    inner class PreloadRewardFunction(private val bridge: JsBridge) : JsBridge.BridgeFunction {
        override fun invoke(params: Map<String, String>): String {
            val spaceId = SpaceIdParser.parse(params["spaceId"], 0)
            if (spaceId <= 0) return JsBridge.buildErrorResult("bad spaceId", -1)
            AdLoader.getInstance().preloadRewardAd(
                AdOptions.Builder(spaceId).build(),
                PreloadRewardListener(spaceId)
            )
            return JsBridge.buildMessageResult("true")
        }

        inner class PreloadRewardListener(private val spaceId: Int) : AdCallback {
            override fun onAdLoaded(adItemHandlers: List<AdItemHandler>) {
                bridge.bindListener("onPreloadSuccess", this@RewardJsBridge.successResponse(spaceId))
            }

            /**
             * Dismissal is not reported to the page for preloads.
             */
            override fun onAdDismiss() {
            }

            override fun onReceiveError(e: Throwable?) {
                bridge.bindListener("onPreloadFail", this@RewardJsBridge.errorResponse(spaceId, e))
            }

            override fun onLeaveApp() {
            }
        }
    }
}
