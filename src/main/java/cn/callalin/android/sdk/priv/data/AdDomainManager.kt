/*
 * Supplies the base domain for ad requests, keeping one copy in memory and one in shared
 * preferences, and refreshing it from a server in the background. getDomain starts a refresh once
 * the check interval has passed since the last save. It then reads the memory copy, falls back to
 * preferences and then to a fixed host, and strips one trailing slash and adds a scheme where
 * needed. A successful fetch saves the host, clears the memory copy so the next read goes back to
 * preferences, and resets the timer. The fetcher also replaces the check interval with one parsed
 * from each successful response.
 */
package cn.callalin.android.sdk.priv.data

import app.core.util.SharedPrefs
import app.core.util.StringUtils
import b.b.a.d.httpclient.cache.CachingApiClient
import core.httpclient.cache.strategy.CacheStrategyB
import app.advert.core.AdSdk
import app.ad.log.AdLogger
import cn.callalin.android.core.api.ApiResponse
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException

object AdDomainManager {

    /**
     * 将变量置为静态 -- 本地缓存域名地址
     */
    private var cachedDomain: String? = null

    /**
     * Measured in seconds; the starting value of 10 is replaced on each successful response from
     * the host fetcher.
     */
    private var checkIntervalSeconds: Long = 10
    /**
     * While nothing has been saved, elapsed time is counted from 0, so each getDomain call tries
     * to start a load.
     */
    private var lastUpdateTime: Long = 0
    @Volatile
    private var loading: Boolean = false

    @Synchronized
    fun loadDomain() {
        // The synchronized check-and-set keeps a second fetch from being queued while one is
        // running; the flag is cleared in finally so a failed fetch does not block later loads.
        if (loading) {
            return
        }
        loading = true
        AdSdk.instance.taskManager.execute {
            try {
                val fetchHost = HostFetcher().fetchHost()
                reportDomain("Load from server:$fetchHost")
                // An empty reply is not saved, so lastUpdateTime keeps its old value and the next
                // call to getDomain tries again.
                if (StringUtils.isNotEmpty(fetchHost)) {
                    saveDomain(fetchHost)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                loading = false
            }
        }
    }

    fun refreshIfExpired() {
        // Example: with a 10-second interval and a save at 1,000,000 ms, a call at 1,010,001 ms
        // starts a load and a call at 1,010,000 ms does not.
        if (System.currentTimeMillis() - lastUpdateTime > checkIntervalSeconds * 1000) {
            // 配置过期
            loadDomain()
        }
    }

    fun getDomain(): String {
        refreshIfExpired()

        var domain: String
        val cached = cachedDomain
        // When the stored value is empty as well, the memory copy stays empty, so preferences are
        // read again on the next call.
        if (StringUtils.isEmpty(cached)) {
            domain = SharedPrefs.getString(
                "__ad_fuck_the_sp_key__",
                "fuckKey", ""
            )
            cachedDomain = domain
            reportDomain("Get from local：$domain")
        } else {
            domain = cached!!
        }

        if (StringUtils.isEmpty(domain)) {
            domain = "http://ad-host.example"
        }

        if (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length - 1)
        }

        return if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
            "http://" + domain
        } else domain
    }

    private fun reportDomain(msg: String) {
        val logger = AdLogger.instance.create()
        logger.tag("domain")
        logger.message(msg)
        logger.debug()
        logger.log()
    }

    private fun saveDomain(domain: String) {
        SharedPrefs.putString("__ad_fuck_the_sp_key__", "fuckKey", domain)
        reportDomain("Save:$domain")
        cachedDomain = null // 置空，让它重新读取
        lastUpdateTime = System.currentTimeMillis()
    }

    private class HostFetcher : CachingApiClient() {
        @Throws(InternalException::class, ApiException::class, HttpException::class)
        fun fetchHost(): String {
            val response = httpGet("/api/open/v3/advert-sdk/get-host.htm")
            // The host is the "data" string of the JSON body.
            return response!!.jsonObject.getString("data")
        }

        @Throws(ApiException::class, HttpException::class, InternalException::class)
        override fun httpGet(url: String): ApiResponse? {
            val response = super.httpGet(url)
            if (response != null && response.isSuccess) {
                // This runs inside the httpGet call that fetchHost makes, so the new interval is
                // set before the host is read or saved.
                checkIntervalSeconds = CacheStrategyB().parseInterval(response)
                reportDomain("Update check time to:$checkIntervalSeconds")
            }
            return response
        }

        override fun getApiHost(): String {
            return "http://ad-host.example"
        }

        override fun getSignKey(): String {
            return "YOUR_SIGN_KEY"
        }
    }
}
