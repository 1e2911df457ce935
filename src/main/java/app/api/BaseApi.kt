package app.api

import b.b.a.d.httpclient.cache.ApiConfig as CacheConfig
import b.b.a.d.httpclient.cache.CachingApiClient
import app.core.utils.Logger
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.arch.model.CommonPageData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.lang.reflect.Type

abstract class BaseApi : CachingApiClient() {

    companion object {
        val cacheConfig: CacheConfig = CacheConfig.createDefault()

        /** The default cache config, under the name the sync API reads. */
        val cacheConfigStatic: CacheConfig
            get() = cacheConfig

        /** The default cache config, in the form the Java API classes call. */
        fun getCacheConfig(companion: Companion): CacheConfig = companion.cacheConfig

        /** [requestData] of the given API, callable from Java and from the companion's users. */
        @JvmStatic
        fun <T> requestDataStatic(api: BaseApi, url: String, type: Class<T>, config: CacheConfig?): T =
            api.requestData(url, type, config)

        @JvmStatic
        @Throws(InternalException::class, ApiException::class, HttpException::class)
        fun <T> requestData(api: BaseApi, url: String, type: Type, config: CacheConfig?): T =
            api.requestData(url, type, config)

        /** [requestPage] of the given API, callable from Java. */
        @JvmStatic
        @Throws(InternalException::class, ApiException::class, HttpException::class)
        fun <T> requestPageStatic(api: BaseApi, url: String, clazz: Class<T>, config: CacheConfig?): CommonPageData<T> =
            api.requestPage(url, clazz, config)

        @JvmStatic
        @Throws(InternalException::class, ApiException::class, HttpException::class)
        fun <T> requestPage(api: BaseApi, url: String, clazz: Class<T>, config: CacheConfig?): CommonPageData<T> =
            api.requestPage(url, clazz, config)
    }

    /** The default cache config for the Java API classes: CacheConfigs.getCacheConfigStatic(Companion). */
    class CacheConfigs {
        companion object {
            @JvmStatic
            fun getCacheConfigStatic(companion: BaseApi.Companion): CacheConfig = companion.cacheConfig
        }
    }

    /**
     * Debug builds use the debug host string; all other builds use the release host.
     */
    override fun getApiHost(): String {
        return ArchApp.getApp().getString(if (CallalinConfig.isDebug()) R.string.selnotia__host_debug else R.string.selnotia__host)
    }

    override fun getSignKey(): String {
        return ArchApp.getApp().getString(R.string.selnotia__sign_key)
    }

    /**
     * Requests [url] and parses its "data" field as [type].
     * @param url [String]
     * @param type [Type]
     * @param config [CacheConfig]
     * @return T
     */
    @Throws(InternalException::class, ApiException::class, HttpException::class)
    protected fun <T> requestData(url: String, type: Type, config: CacheConfig?): T {
        val response = httpGet(config, url)
        if (response.isSuccess) {
            try {
                val json = response.jsonObject
                // For Void.TYPE the body is not parsed and null is returned.
                return if (type == Void.TYPE) {
                    null as T
                } else JSON.parseObject<T>(json.getString("data"), type)
            } catch (e: Exception) {
                Logger.logError("Exception", e)
                throw InternalException(e)
            }
        } else {
            throw ApiException(response)
        }
    }

    /**
     * Requests [url] and reads the response as a page of [clazz] items.
     * @param url [String]
     * @param clazz [Class]
     * @param config [CacheConfig]
     * @return [CommonPageData]
     */
    @Throws(InternalException::class, ApiException::class, HttpException::class)
    protected fun <T> requestPage(url: String, clazz: Class<T>, config: CacheConfig?): CommonPageData<T> {
        val response = httpGet(config, url)
        if (response.isSuccess) {
            try {
                val json: JSONObject = response.data
                val itemList = response.getDataArray(clazz)
                val data = CommonPageData<T>()
                data.itemList = itemList
                // A missing pageCount or total reads as 0, and a missing hasMore as false. The
                // cursor stays null when absent.
                data.pageCount = json.getIntValue("pageCount")
                data.total = json.getLongValue("total")
                data.isHasMore = json.getBoolean("hasMore") ?: false
                data.cursor = json.getString("cursor")
                return data
            } catch (e: InternalException) {
                Logger.logError("Exception", e)
                throw e
            }
        } else {
            throw ApiException(response)
        }
    }
}
