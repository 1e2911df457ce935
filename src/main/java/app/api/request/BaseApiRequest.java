/*
 * Builds, sends and delivers one API call: a subclass supplies the path and parameters, and
 * doRequest turns them into a URL with version parameters, then issues a GET or POST through the
 * caching client. In the synchronous form the response is returned directly, and any exception is
 * logged and becomes null. In the asynchronous form the ResponseCallback is told of the start,
 * then a TaskExecutor thread may deliver a cached response silently before the network response is
 * parsed from its data field. That result goes to the ApiCallback, on the main thread when
 * callOnMain is set.
 */
package app.api.request;

import android.text.TextUtils;

import b.b.a.d.httpclient.cache.ApiConfig;
import b.b.a.d.httpclient.cache.CacheEntry;
import b.b.a.d.httpclient.cache.CachingApiClient;
import app.core.httpclient.cache.strategy.CacheKeyStrategy;
import app.core.httpclient.cache.strategy.CacheTimeStrategy;
import app.net.request.util.RequestUtils;
import app.http.NameValuePair;
import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.video.player.PlayerFactory;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.cache.CacheMode;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.video.lib.utils.UrlParamMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseApiRequest<T> extends CachingApiClient {

    public Map<String, String> params = new HashMap<>();
    public String baseUrl;

    /**
     * 0 selects GET with parameters in the query string; any other value selects POST to the bare
     * path with parameters in the body.
     */
    public int requestType = 0;

    public abstract Map<String, String> buildParams();

    public abstract String getPath();

    public void onPreExecute() {
    }

    /**
     * Off by default; when true, enqueue checks the cache before going to the network.
     */
    public boolean useCache() {
        return false;
    }

    public ApiConfig createConfig() {
        return defaultConfig();
    }

    /**
     * Caching is enabled in AUTO mode with the shared key and time strategies and a 10000 ms
     * connect timeout; createConfig returns this unless overridden.
     */
    public static ApiConfig defaultConfig() {
        ApiConfig.RequestConfigBuilder builder = new ApiConfig.RequestConfigBuilder();
        builder.setCacheMode(CacheMode.AUTO);
        builder.setKeyStrategy(new CacheKeyStrategy());
        builder.setTimeStrategy(new CacheTimeStrategy());
        builder.setConnectTimeout(10000L);
        builder.setCacheEnabled(true);
        return builder.build();
    }

    /**
     * Returns null for an empty URL and also when the lookup throws, since the exception is only
     * printed; the config from createConfig is merged in before the entry is read.
     */
    public CacheEntry loadCache(String url) {
        boolean empty = TextUtils.isEmpty(url);
        CacheEntry entry = null;
        if (empty) {
            return null;
        }
        try {
            entry = doMergeConfig(createConfig()).getEntry(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Defaults to true, so callback events are posted to the main thread unless a subclass turns
     * this off.
     */
    public boolean callOnMain = true;

    public boolean isCallOnMain() {
        return callOnMain;
    }

    public interface DataTransformer<C> {
        C transform(C c);
    }

    /**
     * Pairs an ApiCallback with the type the response data field is parsed into, and with an
     * optional transformer applied to the parsed value before delivery.
     */
    public static class ResponseCallback<C> {
        public ApiCallback<C> callback;
        public Type responseType;
        public DataTransformer<C> transformer;

        public ResponseCallback(ApiCallback<C> callback, Type responseType) {
            this.callback = callback;
            this.responseType = responseType;
        }

        public ResponseCallback(ApiCallback<C> callback, Type responseType, DataTransformer<C> transformer) {
            this.callback = callback;
            this.responseType = responseType;
            this.transformer = transformer;
        }

        @SuppressWarnings("unchecked")
        public void handleResponseData(ApiResponse response, boolean silent, boolean callOnMain) {
            if (callback == null) {
                Logger.warn("Request", "callback is null");
                return;
            }

            if (response.isSuccess()) {
                try {
                    C data = null;
                    JSONObject json = response.getJsonObject();
                    if (responseType == Void.class) {
                        notifyResult(null, null, callOnMain, silent);
                    } else {
                        data = JSON.parseObject(json.getString("data"), responseType);
                        if (transformer != null) {
                            data = transformer.transform(data);
                        }
                        notifyResult(data, null, callOnMain, silent);
                    }
                } catch (Exception e) {
                    Logger.warnError("Exception", e);
                    notifyResult(null, e, callOnMain, silent);
                }
            } else {
                notifyResult(null, new ApiException(response), callOnMain, silent);
            }
        }

        public void handleResponse(ApiResponse response, boolean callOnMain) {
            handleResponseData(response, false, callOnMain);
        }

        public void onStart() {
            if (callback == null) {
                Logger.warn("Request", "callback is null");
                return;
            }
            callback.onApiStarted();
        }

        // A silent failure skips onApiFailure but still reports onApiFinished
        public final void notifyResult(final C data, final Exception ex, boolean postOnMain, final boolean silent) {
            if (callback == null) {
                return;
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (ex != null) {
                        if (!silent) {
                            callback.onApiFailure(ex);
                        }
                    } else {
                        callback.onApiSuccess(data);
                    }
                    callback.onApiFinished();
                }
            };
            // When postOnMain is false the callback runs on the calling thread, which in enqueue
            // is an executor thread.
            if (postOnMain) {
                ToastUtils.runOnMainThread(runnable);
            } else {
                runnable.run();
            }
        }

        /**
         * Used for exceptions outside response handling, such as a failed request; unlike
         * notifyResult it runs on the calling thread, so doRequest posts it to the main thread
         * itself when needed.
         */
        public void onError(Exception e) {
            if (callback == null) {
                Logger.warn("Request", "callback is null");
                return;
            }
            callback.onApiFailure(e);
            callback.onApiFinished();
        }
    }

    public int getRequestType() {
        return requestType;
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getEncryptParams() {
        return "";
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    @Override
    public String getApiHost() {
        String apiHost;
        // Debug builds talk to the test host, other builds to the production host.
        if (CallalinConfig.isDebug()) {
            apiHost = "https://short-video-test.example";
        } else {
            apiHost = "https://short-video.example";
        }
        return apiHost;
    }

    @Override
    public ApiResponse httpGet(String url) throws ApiException, HttpException, InternalException {
        if (CallalinConfig.isDebug()) {
            Logger.debug("BaseRequest", RequestUtils.buildSignedUrl(getApiHost(), url, getSignKey(), getExtraParams()));
        }
        return httpGet(createConfig(), url);
    }

    /**
     * A null map leaves the previous params in place, so a buildParams that returns null reuses
     * whatever was set before.
     */
    public void setParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        this.params = params;
    }

    /**
     * Merges getParams into the query string of getBaseUrl, so it must run after doRequest has set
     * both.
     */
    public final String buildUrl() {
        UrlParamMap urlParamMap = new UrlParamMap();
        urlParamMap.putAll(getParams());
        return UrlParamMap.addUrlParamMap(getBaseUrl(), urlParamMap);
    }

    /**
     * Adds apiVersion 2 and the current player source type; doRequest applies it to both the query
     * URL and the POST URL.
     */
    public final String appendVersionParams(String url) {
        UrlParamMap urlParamMap = new UrlParamMap();
        urlParamMap.put("apiVersion", String.valueOf(2));
        urlParamMap.put("videoDecoderVersion", PlayerFactory.getSourceType());
        return UrlParamMap.addUrlParamMap(url, urlParamMap);
    }

    public final List<NameValuePair> convertParams(Map<String, String> params) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        if (params == null) {
            return nameValuePairs;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            nameValuePairs.add(new NameValuePair(entry.getKey(), entry.getValue()));
        }
        return nameValuePairs;
    }

    /**
     * Runs on the calling thread and returns null when the request throws, since the exception is
     * only logged.
     */
    public final ApiResponse executeSync() {
        return doRequest(null, true, false);
    }

    /**
     * Returns at once; results reach the listener from a TaskExecutor thread.
     */
    public final void enqueue(ResponseCallback<T> listener) {
        doRequest(listener, false, false);
    }

    /**
     * baseUrl and params are reset from getPath and buildParams on each call, so one instance can
     * be reused. For example, with path p and params {id=1}, requestUrl carries id plus the two
     * version params in its query, while submitUrl carries only the version params and POST sends
     * id in the body.
     */
    public final ApiResponse doRequest(final ResponseCallback listener, boolean sync, boolean encrypted) {
        setBaseUrl(getPath());
        Map<String, String> params = buildParams();

        setParams(params);
        final String requestUrl = appendVersionParams(buildUrl());
        final String submitUrl = appendVersionParams(getBaseUrl());

        // Sync mode ignores the listener and never consults the cache.
        if (sync) {
            try {
                onPreExecute();

                if (getRequestType() == 0) {
                    return httpGet(requestUrl);
                } else {
                    if (encrypted) {
                        return httpPostEncrypted(submitUrl, getEncryptParams());
                    } else {
                        return httpPost(submitUrl, convertParams(getParams()));
                    }
                }
            } catch (Exception e) {
                Logger.debugError("默认替换", e);
            }
        } else {
            // Async mode needs a listener; without one nothing is sent.
            if (listener == null) {
                Logger.warn("Request", "listener is null");
                return null;
            }
            // onStart goes to the main thread when callOnMain holds, matching where later results
            // are delivered.
            if (isCallOnMain()) {
                ToastUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
            } else {
                listener.onStart();
            }
            TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // Deliver a valid cached response first, then request from the network
                    try {
                        // A valid cache entry is delivered with silent set, so a broken cached
                        // body never reports failure; the network result that follows then calls
                        // the callback a second time, including a second onApiFinished.
                        if (useCache()) {
                            CacheEntry entry = loadCache(requestUrl);

                            long time = System.currentTimeMillis();
                            if (isCacheValid(entry, time)) {
                                listener.handleResponseData(entry.getResponse(), true, isCallOnMain());
                            }
                        }
                    } catch (Exception e) {
                        // A cache error is only logged, so the network request still runs.
                        Logger.debugError("默认替换", e);
                    }
                    try {
                        onPreExecute();

                        ApiResponse response;
                        if (getRequestType() == 0) {
                            response = httpGet(requestUrl);
                        } else {
                            if (encrypted) {
                                response = httpPostEncrypted(submitUrl, getEncryptParams());
                            } else {
                                response = httpPost(submitUrl, convertParams(getParams()));
                            }
                        }
                        // A null response is turned into an HttpException so it reaches onError
                        // like any other failure.
                        if (response == null) {
                            throw new HttpException("response is null");
                        }
                        listener.handleResponse(response, isCallOnMain());

                    } catch (final Exception e) {
                        Logger.debugError("默认替换", e);
                        if (isCallOnMain()) {
                            ToastUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(e);
                                }
                            });
                        } else {
                            listener.onError(e);
                        }
                    }
                }
            });
        }
        return null;
    }

    /**
     * An entry counts as valid only if it has not expired, has a nonzero refresh time, and that
     * refresh time is already past. For example, with expire 5000 and refresh 3000, time 4000 is
     * valid, while time 2000 fails the refresh check and time 6000 fails the expiry check.
     */
    public final boolean isCacheValid(CacheEntry entry, long time) {
        if (entry == null) {
            return false;
        }

        return entry.getExpireTime() >= time
                && entry.getRefreshTime() != 0
                && (entry.getRefreshTime() < time);
    }
}
