/*
 * Builds a deprecated ObjectRequest from settings gathered through chained setters and a few
 * subclass hooks. A subclass supplies the host, path, sign key and response class. It may also
 * fill query parameters by overriding setParams. build() creates a fresh Params, lets setParams
 * fill it, and passes its map to the ObjectRequest constructor with the callback and exposed
 * params. It then copies the cache flag, cache config and request config onto the request.
 */
package cn.callalin.android.saturn.core.compatible.http.builder;

import b.b.a.d.httpclient.cache.ApiConfig;
import app.net.request.model.RequestConfig;
import app.core.util.StringUtils;
import app.http.callback.ResultCallback;
import app.http.request.ApiRequest;
import app.http.request.ObjectRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public abstract class JsonRequestBuilder {
    /**
     * Defaults mean that a builder with no setter calls produces a request with method 0, no cache
     * configs and a null callback.
     */
    public boolean needCache = false;
    public int method = 0;
    public ApiConfig cacheConfig = null;
    public RequestConfig config = null;
    public ResultCallback callback;

    public JsonRequestBuilder setMethod(int method) {
        this.method = method;
        return this;
    }

    public JsonRequestBuilder setDataCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public JsonRequestBuilder setNeedCache(boolean needCache) {
        this.needCache = needCache;
        return this;
    }

    public JsonRequestBuilder setCacheConfig(ApiConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
        return this;
    }

    public JsonRequestBuilder setConfig(RequestConfig config) {
        this.config = config;
        return this;
    }

    public ApiRequest build() {
        // A new Params is made on every build, so parameters never carry over between two builds
        // of the same builder.
        Params params = new Params();
        setParams(params);

        ApiRequest request = new ObjectRequest<>(method, getUrlHost(), getUrlPath(), getSignKey(),
                params.getParamMap(), getExposedParams(), callback, getResponseClass());

        // The cache flag and both configs are applied after construction, so they are set even
        // when they are still false or null.
        request.setUseRequestConfig(needCache);
        request.setApiConfig(cacheConfig);
        request.setRequestConfig(config);
        return request;
    }

    public static final class Params implements Serializable {
        public final Map<String, String> params;

        public Params() {
            this.params = new HashMap<>();
        }

        /**
         * put 方法会忽略空的值，如需放置空值，需要调用putEvenEmpty
         */
        public void put(String key, Object value) {
            // Empty keys, null values and values whose string form is empty are dropped. For
            // example, put("page", 0) stores "0", while put("q", "") stores nothing.
            if (StringUtils.isEmpty(key) || value == null || StringUtils.isEmpty(String.valueOf(value))) {
                return;
            }
            params.put(key, String.valueOf(value));
        }

        /**
         * Unlike put, this keeps empty values, and a null value is stored as the text "null"
         * because String.valueOf(Object) returns "null" for null.
         */
        public void putEvenEmpty(String key, Object value) {
            if (StringUtils.isEmpty(key)) {
                return; // key 不空，才put
            }
            params.put(key, String.valueOf(value));
        }

        /**
         * Returns the backing map itself, which is what build passes to the request.
         */
        public Map<String, String> getParamMap() {
            return params;
        }

        public String get(String key) {
            return params.get(key);
        }

        public boolean isEmpty() {
            return params.isEmpty();
        }

        public void clear() {
            params.clear();
        }
    }

    public abstract String getUrlHost();

    public abstract String getUrlPath();

    public abstract String getSignKey();

    /**
     * The default of null means no exposed parameters unless a subclass overrides this.
     */
    public Map<String, String> getExposedParams() {
        return null;
    }

    /**
     * This hook is called once per build with an empty Params.
     */
    public void setParams(Params params) {
        // 空实现
    }

    public abstract Class getResponseClass();
}
