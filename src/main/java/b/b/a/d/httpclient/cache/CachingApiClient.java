/*
 * Puts a response cache in front of GET requests. Each GET merges the per-call ApiConfig with the
 * client default, looks up the URL's CacheEntry and drops it once it is past its expire time. The
 * cache mode then decides whether to serve the cache, fetch from the network, or fetch only after
 * the refresh time has passed. Remote fetches run on a background task with a bounded wait, reuse
 * the cached body when the server answers 304 to a sent eTag, and save successful results as new
 * entries.
 */
package b.b.a.d.httpclient.cache;

import androidx.annotation.Nullable;

import app.core.http.HttpClient;
import app.http.NameValuePair;
import b.b.a.d.httpclient.ApiClient;
import app.httpclient.params.CommonParams;
import app.net.request.util.RequestUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.cache.CacheMode;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

public abstract class CachingApiClient extends ApiClient {

    /**
     * Used when a call passes no config or this same object; the constructor sets NO_CACHE instead
     * if the given config fails checkConfig.
     */
    public ApiConfig defaultCacheConfig;

    public CachingApiClient() {
        this(ApiConfig.defaultConfig());
    }

    /**
     * checkConfig throws for a missing generator, storage or mode, or for a non-positive timeout
     * under AUTO or REMOTE_FIRST. The error is logged and the client falls back to NO_CACHE
     * instead of failing construction.
     */
    public CachingApiClient(ApiConfig defaultCacheConfig) {
        try {
            checkConfig(defaultCacheConfig);
            this.defaultCacheConfig = defaultCacheConfig;
        } catch (Exception e) {
            Logger.log("默认替换", e);
            this.defaultCacheConfig = ApiConfig.NO_CACHE;
        }
    }

    /**
     * 使用默认缓存配置发送 http-get请求
     *
     * @param url http-get 的路径
     * @return ApiResponse 对象
     */
    @Override
    public ApiResponse httpGet(String url) throws ApiException, HttpException, InternalException {
        // This and the two typed overrides below route the base-class GET API through the cached
        // path with the default config.
        return httpGet(defaultCacheConfig, url);
    }

    /**
     * 使用默认缓存配置发送 http-get请求
     *
     * @param url       http-get 的路径
     * @param dataClass 返回对象类型
     */
    @Override
    public <T> T httpGetData(String url, Class<T> dataClass) throws InternalException, ApiException, HttpException {
        return httpGetData(defaultCacheConfig, url, dataClass);
    }

    /**
     * 使用默认缓存配置发送 http-get请求
     *
     * @param url       http-get 的路径
     * @param dataClass 返回对象类型
     */
    @Override
    public <T> List<T> httpGetDataList(String url, Class<T> dataClass) throws InternalException, ApiException, HttpException {
        return httpGetDataList(defaultCacheConfig, url, dataClass);
    }

    /**
     * 使用cacheConfig配置发送 http-get请求
     *
     * @param url http-get 的路径
     * @return ApiResponse 对象
     */
    public ApiResponse httpGet(ApiConfig requestApiConfig, String url) throws ApiException, HttpException, InternalException {
        // A merged config that fails checkConfig is replaced with NO_CACHE, so the steps below get
        // either a checked config or NO_CACHE.
        ApiConfig mergedConfig = doMergeConfig(requestApiConfig);

        long now = System.currentTimeMillis();
        CacheEntry cacheEntry = mergedConfig.getEntry(url);
        ApiResponse apiResponse = null;
        String eTag = null;

        // An expired entry is removed from storage and forgotten here, so its eTag is not sent and
        // it cannot serve as a fallback below.
        if (isCacheAvailable(cacheEntry, now)) {
            apiResponse = cacheEntry.getResponse();
            eTag = cacheEntry.getETag();
        } else {
            mergedConfig.invalidate(url);
            cacheEntry = null;
        }
        if (mergedConfig.getMode() == null) {
            throw new InternalException("自定义CacheConfig的CacheMode不能为空");
        }
        switch (mergedConfig.getMode()) {
            // For example, an entry with refresh at now+60s and expire at now+300s is returned
            // directly for the first minute. Between 60 and 300 seconds the network is tried, with
            // the cached response as fallback. After 300 seconds the entry is dropped and only the
            // network can answer.
            case AUTO:
                if (needRefresh(cacheEntry, now)) {
                    return scheduleNetworkAndThrowException(url, mergedConfig, eTag, apiResponse);
                } else {
                    return apiResponse;
                }
            // This mode does not contact the network and returns null when there is no live entry.
            case CACHE_ONLY:
                return apiResponse;
            case REMOTE_FIRST:
                return scheduleNetworkAndThrowException(url, mergedConfig, eTag, apiResponse);
            // Any other mode returns null without a request.
            default:
                return null;
        }
    }

    /**
     * Returns the network result when there is one. It falls back to the cached response when the
     * fetch returned nothing or failed with HttpException or InternalException, and throws only
     * when both are missing. An ApiException from the fetch is not caught here and reaches the
     * caller even when a cached response exists.
     */
    private ApiResponse scheduleNetworkAndThrowException(final String url, final ApiConfig config, final String eTag, ApiResponse apiResponse) throws ApiException, HttpException, InternalException {
        ApiResponse apiResponseAgent = null;
        HttpException httpException = null;
        InternalException internalException = null;
        try {
            apiResponseAgent = doRemoteFirstWithTimeout(url, config, eTag);
        } catch (HttpException e) {
            httpException = e;
        } catch (InternalException e) {
            internalException = e;
        }
        if (apiResponseAgent != null || apiResponse != null) {
            apiResponseAgent = (apiResponseAgent == null) ? apiResponse : apiResponseAgent;
        } else {
            if (httpException != null) {
                throw httpException;
            } else if (internalException != null) {
                throw internalException;
            } else {
                // Reached when the wait timed out or was interrupted with no result and there was
                // no live cache.
                throw new InternalException("无结果！Cache 结果为空，且取网络时超时。");
            }
        }
        return apiResponseAgent;
    }

    /**
     * Results and exceptions come back through one-element arrays, and countDown sits in finally
     * so the waiting thread wakes on success and on every failure. On timeout this returns null
     * while the task keeps running. Because that task fetches with cacheResult true, it may still
     * save a fresh entry for later calls.
     */
    @Nullable
    public ApiResponse doRemoteFirstWithTimeout(final String url, final ApiConfig config, final String eTag) throws ApiException, HttpException, InternalException {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final ApiResponse[] apiResponses = {null};
        final ApiException[] apiExceptions = {null};
        final HttpException[] httpExceptions = {null};
        final InternalException[] internalExceptions = {null};

        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    apiResponses[0] = doFetchRemote(config, url, eTag, true);
                } catch (ApiException e) {
                    apiExceptions[0] = e;
                } catch (HttpException e) {
                    httpExceptions[0] = e;
                } catch (InternalException e) {
                    internalExceptions[0] = e;
                } catch (Exception e) {
                    Logger.log("默认替换", e);
                    internalExceptions[0] = new InternalException(e);
                } finally {
                    countDownLatch.countDown();
                }
            }
        });
        try {
            boolean wasSignalled = countDownLatch.await(config.getRemoteFirstTimeout(), TimeUnit.MILLISECONDS);
            if (wasSignalled) {
                Logger.log("jdoe", "先走网络,被叫醒了,此时网络有返回吗?"+(apiResponses[0] == null ? false : true));
            } else {
                Logger.log("jdoe", "先走网络,但是网络在规定的时间:" + config.getRemoteFirstTimeout() + "毫秒内没有返回");
            }
            // The exception slots are read even after a timeout, so any failure recorded by then
            // is thrown, ApiException first.
            if (apiExceptions[0] != null) {
                throw apiExceptions[0];
            }
            if (httpExceptions[0] != null) {
                throw httpExceptions[0];
            }
            if (internalExceptions[0] != null) {
                throw internalExceptions[0];
            }
        } catch (InterruptedException e) {
            Logger.log("默认替换", e);
            // Restores the interrupt flag and falls through to return the response slot as it
            // stands.
            Thread.currentThread().interrupt();
        }
        return apiResponses[0] != null ? apiResponses[0] : null;
    }

    /**
     * cacheResult true saves the new entry on a background task, and false saves it on the calling
     * thread before returning. A failing save is only logged and does not change the returned
     * response.
     */
    public ApiResponse doFetchRemote(final ApiConfig config, final String url, String eTag, boolean cacheResult) throws ApiException, HttpException, InternalException {
        try {
            String content;

            // With an eTag, the request is built by hand with an extra _eTag parameter and a URL
            // from RequestUtils.buildSignedUrl, which lets the server answer 304. Neither branch
            // goes through createDefaultBuilder, so this client's interceptor lists and
            // getRequestConfig are not applied to these fetches.
            if (StringUtils.isNotEmpty(eTag)) {
                Request.Builder requestBuilder = HttpClient.getClientHolder().newRequestBuilder();

                List<NameValuePair> pairs = new ArrayList<>();
                pairs.add(new NameValuePair("_eTag", eTag));
                String path = CommonParams.appendParams(url, pairs);
                String urlStr = RequestUtils.buildSignedUrl(getApiHost(), path, getSignKey(), getExtraParams());

                requestBuilder.url(urlStr);
                Response response = HttpClient.getClientHolder().getOkHttpClient().newCall(requestBuilder.build()).execute();
                // On 304 the stored entry's JSON for the same URL is serialized and then parsed
                // again below, so it goes through the same success check and save as a fresh
                // response, with new times.
                if (response.code() == HTTP_STATUS_NOT_MODIFIED) {
                    // eTag 匹配，数据没有更改，直接使用缓存数据
                    CacheEntry cacheEntry = config.getEntry(url);
                    String responseStr = cacheEntry.getResponse().getJsonObject().toJSONString();
                    content = responseStr;
                } else {
                    byte[] body = HttpClient.readBody(response);
                    content = new String(body, "UTF-8");
                }
            } else {
                String urlStr = RequestUtils.buildSignedUrl(getApiHost(), url, getSignKey(), getExtraParams());
                // Casting null to List selects the fetch overload whose second parameter is a
                // List.
                content = HttpClient.getClientHolder().fetch(urlStr, (List) null);
            }

            JSONObject jsonObject = JSON.parseObject(content);
            final ApiResponse response = new ApiResponse(jsonObject);

            // Only responses whose isSuccess is true are cached and returned; any other becomes an
            // ApiException carrying the response.
            if (response.isSuccess()) {
                final CacheEntry cacheEntry = createCacheApiResponse(config, response);

                if (cacheResult) {
                    CallalinConfig.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                config.save(url, cacheEntry);
                            } catch (Exception e) {
                                Logger.log("默认替换", e);
                            }
                        }
                    });
                } else {
                    try {
                        config.save(url, cacheEntry);
                    } catch (Exception e) {
                        Logger.log("默认替换", e);
                    }
                }
                return response;
            } else {
                throw new ApiException(response);
            }

        } catch (IOException e) {
            // An IOException from the call or body read becomes an HttpException with a fixed
            // message and no cause attached; ApiException passes through, and anything else is
            // wrapped in InternalException.
            throw new HttpException("网络不给力");
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalException(e);
        }
    }

    /**
     * Returns null instead of throwing when the GET yields no response, as in CACHE_ONLY with no
     * live entry.
     */
    public <T> T httpGetData(ApiConfig cacheConfig, String url, Class<T> dataClass) throws InternalException, ApiException, HttpException {
        ApiResponse response = httpGet(cacheConfig, url);
        if (response == null) {
            return null;
        } else {
            return response.getData(dataClass);
        }
    }

    public <T> List<T> httpGetDataList(ApiConfig cacheConfig, String url, Class<T> dataClass) throws InternalException, ApiException, HttpException {
        ApiResponse response = httpGet(cacheConfig, url);
        if (response == null) {
            return null;
        } else {
            return response.getDataArray(dataClass);
        }
    }

    /**
     * True when there is no entry or its refresh time is before now; a refresh time equal to now
     * does not yet need a refresh.
     */
    public static boolean needRefresh(CacheEntry cacheEntry, long now) {
        return cacheEntry == null || cacheEntry.getRefreshTime() < now;
    }

    /**
     * An entry is usable up to and including its expire time, and one millisecond later it counts
     * as expired.
     */
    public static boolean isCacheAvailable(CacheEntry cacheEntry, long now) {
        return cacheEntry != null && cacheEntry.getExpireTime() >= now;
    }

    public ApiConfig doMergeConfig(ApiConfig requestApiConfig) {
        ApiConfig apiConfig = mergeConfig(requestApiConfig, defaultCacheConfig);
        try {
            checkConfig(apiConfig);
        } catch (Exception e) {
            apiConfig = ApiConfig.NO_CACHE;
        }
        return apiConfig;
    }

    /**
     * Returns the default as is for null or the same default object; otherwise it copies the
     * request's own settings. Only when isInheritDefaults is true are null fields and a
     * non-positive timeout filled from the default. Without inheritance any null field stays,
     * fails checkConfig in doMergeConfig, and the call runs with NO_CACHE.
     */
    public static ApiConfig mergeConfig(ApiConfig requestApiConfig, ApiConfig defaultCacheConfig) {
        if (requestApiConfig == defaultCacheConfig || requestApiConfig == null) {
            return defaultCacheConfig;
        }
        ApiConfig.RequestConfigBuilder builder = new ApiConfig.RequestConfigBuilder();
        builder.setKeyGenerator(requestApiConfig.getKeyGenerator());
        builder.setCheckTimeGenerator(requestApiConfig.getCheckTimeGenerator());
        builder.setInheritDefaults(requestApiConfig.isInheritDefaults());
        builder.setMode(requestApiConfig.getMode());
        builder.setCacheTimeGenerator(requestApiConfig.getCacheTimeGenerator());
        builder.setRemoteFirstTimeout(requestApiConfig.getRemoteFirstTimeout());
        builder.setStorage(requestApiConfig.getStorage());

        if (requestApiConfig.isInheritDefaults()) {
            if (requestApiConfig.getMode() == null) {
                builder.setMode(defaultCacheConfig.getMode());
            }
            if (requestApiConfig.getKeyGenerator() == null) {
                builder.setKeyGenerator(defaultCacheConfig.getKeyGenerator());
            }
            if (requestApiConfig.getCacheTimeGenerator() == null) {
                builder.setCacheTimeGenerator(defaultCacheConfig.getCacheTimeGenerator());
            }
            if (requestApiConfig.getStorage() == null) {
                builder.setStorage(defaultCacheConfig.getStorage());
            }
            if (requestApiConfig.getCheckTimeGenerator() == null) {
                builder.setCheckTimeGenerator(defaultCacheConfig.getCheckTimeGenerator());
            }
            if (requestApiConfig.getRemoteFirstTimeout() <= 0) {
                builder.setRemoteFirstTimeout(defaultCacheConfig.getRemoteFirstTimeout());
            }
        }
        return builder.build();
    }

    public static final int HTTP_STATUS_NOT_MODIFIED = 304;

    private CacheEntry createCacheApiResponse(ApiConfig config, ApiResponse response) {
        // Both generators return seconds, and the values are multiplied by 1000L so the math is
        // done in long. For example, a cache time of 300 and a check time of 60 give expire at
        // now+300000 and refresh at now+60000.
        int ageInSeconds = config.getCacheTimeGenerator().generate(response);
        int cacheRefreshSeconds = config.getCheckTimeGenerator().generate(response);

        long now = System.currentTimeMillis();
        // The no-argument constructor leaves eTag null on this entry.
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.setResponse(response);
        cacheEntry.setExpireTime(now + ageInSeconds * 1000L);
        cacheEntry.setRefreshTime(now + cacheRefreshSeconds * 1000L);
        return cacheEntry;
    }

    private void checkConfig(ApiConfig apiConfig) {
        // NO_CACHE is accepted as is and skips every check below.
        if (apiConfig == ApiConfig.NO_CACHE) {
            return;
        }
        if (apiConfig.getKeyGenerator() == null) {
            throw new IllegalArgumentException("CacheKeyGenerator 不能为 null");
        }
        if (apiConfig.getStorage() == null) {
            throw new IllegalArgumentException("CacheStorage 不能为 null");
        }
        if (apiConfig.getCacheTimeGenerator() == null) {
            throw new IllegalArgumentException("CacheTimeGenerator 不能为 null");
        }
        if (apiConfig.getCheckTimeGenerator() == null) {
            throw new IllegalArgumentException("CheckTimeGenerator 不能为 null");
        }
        if (apiConfig.getMode() == null) {
            throw new IllegalArgumentException("CacheMode 不能为 null");
        }
        CacheMode mode = apiConfig.getMode();
        // CACHE_ONLY needs no timeout because it never waits on the network.
        if ((mode == CacheMode.AUTO || mode == CacheMode.REMOTE_FIRST) && apiConfig.getRemoteFirstTimeout() <= 0) {
            throw new IllegalArgumentException("remoteFirstTimeout 必须大于 0");
        }
    }
}
