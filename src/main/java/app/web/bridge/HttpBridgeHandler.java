/*
 * Serves the /http/get and /http/post bridge calls by running an HTTP request for the page and
 * returning a JSON envelope of data, errorCode, success and message. performRequest first
 * short-circuits asteroid resource URLs. It then builds the final URL with buildUrl (query params
 * for GET, common params, optional signature), runs the request or serves a cached GET result, and
 * hands the outcome to buildResult. Cached GETs use ApiConfig entries keyed by the raw url plus
 * params. buildResult stores fresh successful responses through saveCache and createCacheEntry,
 * and isCacheValid and isCacheExpired decide between reuse and refetch.
 */
package app.web.bridge;

import androidx.annotation.Nullable;

import b.b.a.d.httpclient.cache.ApiConfig;
import b.b.a.d.httpclient.cache.CacheEntry;
import app.httpclient.params.CommonParams;
import app.http.NameValuePair;
import app.core.util.CollectionUtils;
import app.utils.CryptoUtils;
import app.core.utils.Logger;
import app.core.utils.NumberUtils;
import app.core.util.StringUtils;
import app.webview.html5.JsBridge;
import app.webcache.asteroid.AsteroidUrlHelper;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.client.CallalinProtocolHttpClient;
import cn.callalin.android.core.webview.core.CallalinWebView;
import cn.callalin.android.core.webview.protocol.InvalidUrlException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Js桥的HTTP请求（/http/get、/http/post）处理类
 */
public class HttpBridgeHandler extends BridgeRegisteringHandler {

    public HttpBridgeHandler(CallalinWebView webView, JsBridge bridge) {
        super(webView, bridge);
    }

    /**
     * Returns a success envelope whose data is the resolved resource URL when the url names an
     * asteroid resource and AsteroidUrlHelper resolves it; every other case yields null, so the
     * caller goes on to a real request.
     */
    @Nullable
    public final String handleAsteroidUrl(String url) {
        if (url.contains(".asteroid.resource.example")) {
            String resolvedUrl = AsteroidUrlHelper.resolveUrl(url);
            if (resolvedUrl != null) {
                String resp = wrapResponse(resolvedUrl);
                if (resp != null) {
                    return resp;
                }
            }
        }
        return null;
    }

    /**
     * Wraps a string as {data: result, errorCode: 0, success: true, message: ""}; returns null if
     * building it throws, which handleAsteroidUrl treats as no match.
     */
    public final String wrapResponse(String result) {
        JSONObject response = new JSONObject();
        try {
            fillResponse(response, result, true, 0, "");
            return response.toString();
        } catch (Exception ignore) {
            Logger.log("默认替换", ignore);
            return null;
        }
    }

    @Override
    public void registerHandlers() {
        bridge.registerFunction("/http/get", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> parameters) {
                // An InvalidUrlException from buildUrl (a GET url that OkHttp cannot parse) is
                // printed, and the page receives null instead of an envelope.
                try {
                    return performRequest(parameters, CallalinProtocolHttpClient.HttpMethod.Get);
                } catch (InvalidUrlException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        bridge.registerFunction("/http/post", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> parameters) {
                try {
                    return performRequest(parameters, CallalinProtocolHttpClient.HttpMethod.Post);
                } catch (InvalidUrlException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * 完成网络请求
     */
    public final String performRequest(Map<String, String> parameters, CallalinProtocolHttpClient.HttpMethod method) throws InvalidUrlException {

        String url = parameters.get("url");

        String asteroidResult = handleAsteroidUrl(url);
        if (asteroidResult != null) {
            return asteroidResult;
        }

        String header = parameters.get("header");
        String params = parameters.get("params");
        String sign = parameters.get("sign");
        // These flags are true only for the text "true" in any case; absent or other values give
        // false.
        boolean noBasicParams = parseBoolean(parameters.get("noBasicParams"));
        boolean base64 = parseBoolean(parameters.get("base64"));
        boolean originalData = parseBoolean(parameters.get("originalData"));
        boolean useCache = parseBoolean(parameters.get("cache"));
        // The timeout is given in seconds and converted to milliseconds, defaulting to 5 seconds:
        // "10" gives 10000, and a missing value gives 5000.
        long timeout = NumberUtils.parseIntOrDefault(parameters.get("timeout"), 5) * 1000;

        String finalUrl = buildUrl(method, url, params, sign, noBasicParams);
        String cacheKey = StringUtils.isNotEmpty(params) ? url + "?" + params : url;

        // 请求结果
        final String[] exception = {""};
        final boolean[] fromCache = {false};
        final CallalinProtocolHttpClient.HttpResult[] httpResult = new CallalinProtocolHttpClient.HttpResult[1];
        final ApiConfig apiConfig = ApiConfig.defaultConfig();
        try {
            if (method == CallalinProtocolHttpClient.HttpMethod.Get) {
                if (useCache) {
                    // 使用Cache
                    CacheEntry cacheEntry = apiConfig.getEntry(cacheKey);
                    // An entry past its expire time is dropped from ApiConfig and treated as
                    // absent, which forces the network branch below.
                    boolean cacheValid = isCacheValid(cacheEntry, System.currentTimeMillis());
                    ApiResponse apiResponse = null;
                    if (cacheValid) {
                        apiResponse = cacheEntry.getResponse();
                    } else {
                        apiConfig.invalidate(cacheKey);
                        cacheEntry = null;
                    }
                    // A present entry is refetched once its refresh time has passed, even if it
                    // has not yet expired; apiResponse is non-null in the else branch because a
                    // dropped entry always makes isCacheExpired true.
                    if (isCacheExpired(cacheEntry, System.currentTimeMillis())) {
                        // 发起请求
                        httpResult[0] = CallalinProtocolHttpClient.getInstance(timeout).httpGet(finalUrl, header, base64);
                    } else {
                        // 给出Cache结果
                        CallalinProtocolHttpClient.HttpResult cacheHttpResult = new CallalinProtocolHttpClient.HttpResult();
                        // The cached response's JSON is serialized again so buildResult parses it
                        // like a network body.
                        cacheHttpResult.content = apiResponse.getJsonObject().toJSONString();
                        fromCache[0] = true;
                        httpResult[0] = cacheHttpResult;
                    }
                } else {
                    // 发起请求
                    httpResult[0] = CallalinProtocolHttpClient.getInstance(timeout).httpGet(finalUrl, header, base64);
                }
            } else if (method == CallalinProtocolHttpClient.HttpMethod.Post) {
                // POST sends params as the body, and caching is never applied to POST.
                httpResult[0] = CallalinProtocolHttpClient.getInstance(timeout).httpPost(finalUrl, header, params, base64);
            }
        } catch (Exception ignore) {
            Logger.log("默认替换", ignore);
            // Only the message is kept; buildResult reports it when no JSON could be parsed.
            exception[0] = ignore.getMessage();
        }
        // Passing useCache && !fromCache means only freshly fetched results are written back to
        // the cache.
        return buildResult(cacheKey, useCache && !fromCache[0], exception, httpResult[0], apiConfig, originalData);
    }

    /**
     * Builds the envelope from the raw response: with originData the whole body string becomes
     * data with success true; otherwise data, success, errorCode and message are copied from the
     * body's own fields.
     */
    public final String buildResult(String url, boolean useCache, String[] exception, CallalinProtocolHttpClient.HttpResult httpResult, ApiConfig apiConfig, boolean originData) {
        JSONObject jsonException = new JSONObject();
        JSONObject jsonObject = null;
        try {
            Logger.debug("HttpJsBridge", "result content: " + httpResult.content);
            jsonObject = JSON.parseObject(httpResult.content);
            if (originData) {
                fillResponse(jsonException, httpResult.content, true, 0, "");
            } else {
                JSONObject data = jsonObject.getJSONObject("data");
                fillResponse(jsonException, data,
                        jsonObject.getBooleanValue("success"),
                        jsonObject.getIntValue("errorCode"),
                        jsonObject.getString("message"));
            }
            // Only fresh GET results reach here with useCache true, and saveCache further skips
            // bodies that are not successful.
            if (useCache) {
                // 原始数据
                saveCache(apiConfig, url, jsonObject);
            }
            return jsonException.toString();
        } catch (Exception ignore) {
            Logger.log("默认替换", ignore);
        }
        // Without parsed JSON the envelope reports success false, errorCode 0 and the caught
        // request message; with parsed JSON it keeps the body's status fields and replaces data
        // with an empty string.
        if (jsonObject == null) {
            // 如果返回结果不能转换为Json，则手动拼装一个Json
            fillResponse(jsonException, "", false, 0, exception[0]);
        } else {
            fillResponse(jsonException, "",
                    jsonObject.getBooleanValue("success"),
                    jsonObject.getIntValue("errorCode"),
                    jsonObject.getString("message"));
        }
        return jsonException.toString();
    }

    /**
     * GET params are parsed into pairs and appended as query parameters with OkHttp's HttpUrl
     * builder, and InvalidUrlException is thrown if the url cannot be parsed; POST leaves the url
     * untouched because params go in the body.
     */
    public final String buildUrl(CallalinProtocolHttpClient.HttpMethod method, String url, String params, String sign, boolean noBasicParams) throws InvalidUrlException {
        if (method == CallalinProtocolHttpClient.HttpMethod.Get) {
            List<NameValuePair> requestParams = CallalinProtocolHttpClient.buildParams(params);
            if (CollectionUtils.isNotEmpty(requestParams)) {
                HttpUrl uri = HttpUrl.parse(url);
                if (uri != null) {
                    HttpUrl.Builder uriBuilder = uri.newBuilder();
                    for (NameValuePair pair : requestParams) {
                        uriBuilder.addQueryParameter(pair.getName(), pair.getValue());
                    }
                    url = uriBuilder.build().toString();
                } else {
                    throw new InvalidUrlException("invalid url");
                }
            }
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        // Unless noBasicParams is set, the common parameters are appended with the version string
        // "4.3".
        if (!noBasicParams) {
            CommonParams.append(urlBuilder, "4.3", null, true, null);
        }
        Logger.log("HttpJsBridge", "url with system info : " + urlBuilder.toString());
        url = urlBuilder.toString();
        // 需要签名时对URL签名
        if (StringUtils.isNotEmpty(sign)) {
            url = CryptoUtils.sign(urlBuilder.toString(), sign);
        }
        return url;
    }

    /**
     * Only successful responses are stored; the write to ApiConfig runs inside a Runnable given to
     * CallalinConfig.execute, and an exception there is only logged, never returned to the page.
     */
    public final void saveCache(final ApiConfig apiConfig, final String url, JSONObject jsonObject) throws InternalException {
        ApiResponse apiResponse = new ApiResponse(jsonObject);
        if (!apiResponse.isSuccess()) {
            return;
        }
        final CacheEntry cacheEntry = createCacheEntry(apiConfig, apiResponse);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    apiConfig.save(url, cacheEntry);
                } catch (Exception ignore) {
                    Logger.log("默认替换", ignore);
                }
            }
        });
    }

    public final CacheEntry createCacheEntry(ApiConfig apiConfig, ApiResponse apiResponse) {
        // Both lifetimes come from ApiConfig generators in seconds and become absolute millisecond
        // times: at time T with expire 300 and refresh 60, expireTime is T+300000 and refreshTime
        // is T+60000; the 1000L factor keeps the product in long.
        int expireSeconds = apiConfig.getCacheTimeGenerator().generate(apiResponse);
        int refreshSeconds = apiConfig.getCheckTimeGenerator().generate(apiResponse);
        long currentTane = System.currentTimeMillis();
        CacheEntry entry = new CacheEntry();
        entry.setResponse(apiResponse);
        entry.setExpireTime(currentTane + expireSeconds * 1000L); // 过期时间
        entry.setRefreshTime(currentTane + refreshSeconds * 1000L); // 刷新时间
        return entry;
    }

    /**
     * True while the entry exists and the current time has not passed its expire time.
     */
    public static boolean isCacheValid(CacheEntry cacheEntry, long currentTime) {
        return !(cacheEntry == null || cacheEntry.getExpireTime() < currentTime);
    }

    /**
     * True when there is no entry or its refresh time has passed; performRequest fetches from the
     * network in that case.
     */
    public static boolean isCacheExpired(CacheEntry cacheEntry, long currentTime) {
        return cacheEntry == null || cacheEntry.getRefreshTime() < currentTime;
    }
}
