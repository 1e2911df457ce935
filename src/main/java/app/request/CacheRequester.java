/*
 * Base for catalog requests. Subclasses supply a path and parameters, and execute builds the URL
 * from them, optionally replays a cached entry, then sends a GET or POST and routes the outcome
 * through CacheCallback to an ApiListener. In the normal path the cache read and the network send
 * run on RequestDispatcher's pool, and listener calls go through ToastUtils.runOnMainThread when
 * useCache is true. The refresh path instead sends synchronously on the calling thread and returns
 * the response. apiPath and extraParams are overwritten on every execute, so concurrent executes
 * on one instance share them.
 */
package app.request;

import android.text.TextUtils;

import app.core.utils.Logger;
import app.core.util.ToastUtils;

import b.b.a.d.httpclient.cache.ApiConfig;
import b.b.a.d.httpclient.cache.CacheEntry;
import b.b.a.d.httpclient.cache.CachingApiClient;
import core.httpclient.cache.strategy.CacheStrategyA;
import core.httpclient.cache.strategy.CacheStrategyB;

import app.net.request.util.RequestUtils;

import app.http.NameValuePair;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.cache.CacheMode;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.select.car.library.utils.AscUrlParamMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CacheRequester<T> extends CachingApiClient {

    /**
     * Parameters of the current request, replaced by buildParams() on each execute and used both
     * for the URL query and for the POST form.
     */
    public Map<String, String> extraParams;
    public String apiPath;
    /**
     * execute treats any value other than 0 as POST.
     */
    public int requestMode; // 0: get   1：post
    /**
     * When true, listener callbacks go through ToastUtils.runOnMainThread. When false, onStarted
     * runs on the caller's thread and later callbacks run on the pool thread.
     */
    public boolean useCache;

    public CacheRequester() {
        extraParams = new HashMap<>();
        requestMode = 0;
        useCache = true;
    }

    @Override
    public String getApiHost() {
        return "http://car-catalog.example";
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public void setExtraParams(Map<String, String> extraParams) {
        // A null map is ignored, so the previous parameters are kept rather than cleared.
        if (extraParams == null) {
            return;
        }
        this.extraParams = extraParams;
    }

    public boolean getUseCache() {
        return useCache;
    }

    /**
     * The same config drives both httpGet and the cache lookup in loadCache, so an override
     * changes both.
     */
    public ApiConfig getCacheConfig() {
        return createDefaultConfig();
    }

    /**
     * Builds a fresh config on each call: cache mode AUTO, cache support on, and a timeout of 10 *
     * 1000 = 10000.
     */
    public static ApiConfig createDefaultConfig() {
        ApiConfig.RequestConfigBuilder builder = new ApiConfig.RequestConfigBuilder();
        builder.setCacheMode(CacheMode.AUTO);
        builder.setCacheStrategy(new CacheStrategyA());
        builder.setCacheStrategy(new CacheStrategyB());
        builder.setTimeout(10 * 1000);
        builder.setSupportCache(true);
        return builder.build();
    }

    public Map<String, String> getExtraParams4() {
        return extraParams;
    }

    public String getApiPath() {
        return apiPath;
    }

    @Override
    public ApiResponse httpGet(String url) throws ApiException, HttpException, InternalException {
        // Logs the request only when CallalinConfig reports debug, then sends it with
        // getCacheConfig().
        if (CallalinConfig.isDebug()) {
            Logger.debug("AscCacheRequester", RequestUtils.buildLog(getApiHost(), url, getSignKey(), this.getExtraParams()));
        }
        return httpGet(getCacheConfig(), url);
    }

    /**
     * 计算指定 url 对应的 cacheKey
     *
     */
    public final String buildUrl() {
        // This URL is both the GET target and the key for loadCache, so both depend on the
        // parameters currently in getExtraParams4().
        AscUrlParamMap urlParamMap = new AscUrlParamMap();
        urlParamMap.putAll(getExtraParams4());

        return AscUrlParamMap.addUrlParamMap(getApiPath(), urlParamMap);
    }

    /**
     * Endpoint path that execute copies into apiPath at the start of every call.
     */
    public abstract String getPath();

    /**
     * Called once per execute; a null result leaves the previous parameters in place.
     */
    public abstract Map<String, String> buildParams();

    public int getRequestMode() {
        return this.requestMode;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    /**
     * Hook run just before each network send: on the pool thread in the asynchronous path, and on
     * the caller's thread when refreshing.
     */
    public void onPrepare() {

    }

    /**
     * Adapts a raw ApiResponse to the typed ApiListener by parsing the response's data member into
     * dataType with fastjson.
     */
    public static class CacheCallback<C> {

        public ApiListener<C> listener;
        public Type dataType;

        public CacheCallback(ApiListener<C> listener, Type dataType) {
            this.listener = listener;
            this.dataType = dataType;
        }

        public void onStarted() {
            if (listener == null) {
                Logger.warn("AscCacheRequester", "callback is null");
            } else {
                listener.onApiStarted();
            }
        }

        public void onResponse(ApiResponse response) {
            handleResponse(response, false);
        }

        /**
         * cached marks a response replayed from the cache. For it, parse failures and server
         * errors are not reported, but onApiSuccess and onApiFinished still are, so a cache-first
         * request can see success and finish twice.
         */
        public void handleResponse(ApiResponse response, boolean cached) {
            if (listener == null) {
                Logger.warn("AscCacheRequester", "callback is null");
                return;
            }

            if (response.isSuccess()) {
                try {
                    JSONObject jsonObject = response.getJsonObject();
                    // Void.class as dataType means nothing is parsed, and success is reported with
                    // null.
                    if (dataType == Void.class) {
                        listener.onApiSuccess(null);
                    } else {
                        // Only the data member is read, as text, and parsed again into dataType,
                        // which may be a generic Type rather than a Class.
                        Object data = JSON.parseObject(jsonObject.getString("data"), dataType);
                        listener.onApiSuccess((C) data);
                    }
                } catch (Exception e) {
                    Logger.warn("Exception", e);
                    if (!cached) {
                        listener.onApiFailure(e);
                    }
                }
            } else {
                if (!cached) {
                    listener.onApiError(response.getErrorCode(), response.getMessage());
                }
            }
            // Runs after every outcome, including the cached failures that were not reported.
            listener.onApiFinished();
        }

        /**
         * Used only by the network path, so it has no cached flag: the listener gets onApiFailure,
         * then onApiFinished.
         */
        public void onError(Exception exception) {
            if (listener == null) {
                Logger.warn("AscCacheRequester", "callback is null");
            } else {
                listener.onApiFailure(exception);
                listener.onApiFinished();
            }
        }
    }

    /**
     * Asynchronous, non-encrypted entry point used by the subclasses' load methods; results arrive
     * only through the callback.
     */
    public final void request(final CacheCallback<T> callback) {
        execute(callback, false, false);
    }

    /**
     * With refresh true, it ignores callback and returns the response, or null if anything throws.
     * Otherwise it returns null at once and delivers results through callback.
     */
    public final ApiResponse execute(final CacheCallback callback, boolean refresh, boolean isEncrypt) {
        // Both fields must be set before buildUrl, which reads them.
        setApiPath(getPath());
        setExtraParams(buildParams());

        // Captured as finals so the background task uses this call's URL, path and parameter map
        // even if the fields are reassigned later.
        final String url = buildUrl();
        final String apiPath = getApiPath();
        final Map<String, String> postParams = getExtraParams4();

        if (refresh) {
            try {
                onPrepare();

                // Mode 0 sends a GET with the full URL. Otherwise it POSTs to the bare path,
                // either as the encrypted getPostBody() string or as form pairs.
                return (getRequestMode() == 0) ? httpGet(url) :
                        (isEncrypt ? httpPostEncrypted(apiPath, getPostBody()) : httpPost(apiPath, toRequestParams(getExtraParams4())));
            } catch (Exception e) {
                Logger.error("\u9ed8\u8ba4\u66ff\u6362", e);
            }
        } else {
            // Without a callback no request is sent and onStarted is never called.
            if (callback == null) {
                Logger.warn("AscCacheRequester", "listener is null");
                return null;
            }

            if (getUseCache()) {
                ToastUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStarted();
                    }
                });
            } else {
                callback.onStarted();
            }

            RequestDispatcher.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {

                    try {
                        // A cache-first request replays a usable entry and then still goes to the
                        // network. An error while reading the cache is only logged and does not
                        // stop the send.
                        if (isCacheFirst()) {
                            final CacheEntry entry = loadCache(url);
                            long time = System.currentTimeMillis();
                            if (entry != null && isCacheUsable(entry, time)) {
                                if (getUseCache()) {
                                    ToastUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.handleResponse(entry.getResponse(), true);
                                        }
                                    });
                                } else {
                                    callback.handleResponse(entry.getResponse(), true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("\u9ed8\u8ba4\u66ff\u6362", e);
                    }

                    try {
                        onPrepare();
                        final ApiResponse response = (getRequestMode() == 0) ? httpGet(url) :
                                (isEncrypt ? httpPostEncrypted(apiPath, getPostBody()) : httpPost(apiPath, toRequestParams(postParams)));
                        // A null response becomes an HttpException, which reaches the listener
                        // through onError and then onApiErrorMessage("response is null").
                        if (response == null) {
                            throw new HttpException("response is null");
                        }

                        if (getUseCache()) {
                            ToastUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(response);
                                }
                            });
                        } else {
                            callback.onResponse(response);
                        }
                    } catch (final Exception e) {
                        // Failures from onPrepare, the send or the null check all land here and
                        // are forwarded with the same thread rule as a success.
                        Logger.error("\u9ed8\u8ba4\u66ff\u6362", e);
                        if (getUseCache()) {
                            ToastUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(e);
                                }
                            });
                        } else {
                            callback.onError(e);
                        }
                    }

                }
            });
        }

        // Reached by the asynchronous path and by a refresh that threw.
        return null;

    }

    /**
     * Subclasses return true to replay a usable cache entry before each network request.
     */
    public boolean isCacheFirst() {
        return false;
    }

    /**
     * Returns null for an empty URL or when the lookup throws, so callers need only a null check.
     */
    public CacheEntry loadCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return doMergeConfig(getCacheConfig()).getEntry(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final boolean isCacheUsable(CacheEntry entry, long time) {
        if (entry != null) {
            // Usable means not yet expired, a nonzero refreshTime, and that refreshTime already
            // passed. Example: refreshTime 1000 and expireTime 5000 give true at time 3000, false
            // at 800 (refresh time not reached) and false at 6000 (expired).
            return entry.getExpireTime() >= time && entry.getRefreshTime() != 0 && entry.getRefreshTime() < time;
        }
        return false;
    }

    /**
     * Each map entry becomes one NameValuePair in the map's iteration order; a null map gives an
     * empty list.
     */
    public final List<NameValuePair> toRequestParams(Map<String, String> params) {
        List<NameValuePair> result = new ArrayList<>();
        if (params == null) {
            return result;
        }

        for (Map.Entry<String, String> param : params.entrySet()) {
            result.add(new NameValuePair(param.getKey(), param.getValue()));
        }

        return result;
    }

    /**
     * Body for the encrypted POST; empty unless a subclass overrides it.
     */
    public String getPostBody() {
        return "";
    }

}
