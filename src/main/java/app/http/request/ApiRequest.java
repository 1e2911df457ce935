/*
 * Wraps one GET or POST API call whose response a subclass parses into T. The constructor fixes
 * the url, appending query params for GET. execute builds a fresh PlainRequest, or a ConfigRequest
 * with a merged ApiConfig when useRequestConfig is set. Both hand the call to a RequestHelper,
 * which sends it, turns any failure or null parse into a logged RequestException and returns the
 * parsed value. executeAsync runs execute on ThreadPool and passes the outcome to the callback
 * through ToastUtils.post. The config setters are read at execute time, so they must be set before
 * execute or executeAsync.
 */
package app.http.request;

import android.net.Uri;

import androidx.annotation.NonNull;

import b.b.a.d.httpclient.ApiClient;
import b.b.a.d.httpclient.cache.ApiConfig;
import b.b.a.d.httpclient.cache.CachingApiClient;
import app.net.request.model.RequestConfig;
import app.http.NameValuePair;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.http.callback.ResultCallback;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.api.exception.WeakRefLostException;
import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一个 Get/Post javaBean 请求的封装
 *
 */

@Deprecated
public abstract class ApiRequest<T> {

    /**
     * Used only as the log tag in logFailure.
     */
    public static final String TAG = "b.b.a.s.a.g.c.b.b";

    //是否使用可配置参数的Client
    public boolean useRequestConfig = false;
    /**
     * Read only when useRequestConfig is true, and then merged with ApiConfig.defaultConfig() by
     * ConfigRequest.
     */
    public ApiConfig apiConfig = null;
    /**
     * Returned to both client types through their getRequestConfig overrides.
     */
    public RequestConfig requestConfig = null;

    /**
     * RequestHelper treats 0 as GET and 1 as POST; any other value yields a null response and so
     * an HttpException.
     */
    public final int method; // get or post

    // 请求的url
    public final String url;

    // 主域名
    public final String apiHost;

    // 签名参数
    public final String signKey;

    // 请求的参数
    public final Map<String, String> queryParams;

    // 结果回调
    public final ResultCallback<T> callback;

    // 额外参数
    public final Map<String, String> extraParams;

    /**
     * These setters take effect only for an execute call that starts after them.
     */
    public void setUseRequestConfig(boolean useRequestConfig) {
        this.useRequestConfig = useRequestConfig;
    }

    public void setApiConfig(ApiConfig apiConfig) {
        this.apiConfig = apiConfig;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    /**
     * @param method      get/post
     * @param apiHost     主域名
     * @param urlPart     apiHost之后的部分
     * @param signKey     签名参数
     * @param queryParams 请求参数
     * @param extraParams 额外请求参数
     * @param callback    回调
     */
    public ApiRequest(int method, String apiHost, String urlPart, String signKey, Map<String, String> queryParams,
            Map<String, String> extraParams, ResultCallback<T> callback) {
        this.method = method;
        this.signKey = signKey;
        this.queryParams = queryParams;
        this.extraParams = extraParams;
        this.callback = callback;
        this.apiHost = apiHost;
        // The url is fixed here, so later changes to queryParams do not alter a GET url, while a
        // POST reads queryParams again at execute time.
        this.url = buildUrl(urlPart, queryParams, method);
    }

    /**
     * The request runs even with a null callback, and its result is then discarded. Only
     * RequestException is caught here, so any other exception from execute ends the task without a
     * callback.
     */
    public void executeAsync() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final T data;
                try {
                    data = execute();

                    if (callback == null) {
                        return;
                    }

                    ToastUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // A WeakRefLostException from the callback means its target is gone,
                            // and the result is dropped.
                            try {
                                callback.onSuccess(data);
                            } catch (WeakRefLostException ignored) {
                            }
                        }
                    });

                } catch (final RequestException e) {
                    if (callback == null) {
                        return;
                    }

                    ToastUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onFailure(e);
                            } catch (WeakRefLostException ignored) {
                            }
                        }
                    });
                }

            }
        });
    }

    @NonNull
    public T execute() throws RequestException {
        // A new client object is built for every call, so no client state carries over between
        // executions.
        if (useRequestConfig) {
            return new ConfigRequest(apiConfig).execute();
        }
        return new PlainRequest().execute();
    }

    /**
     * 构建一个请求，GET 请求时把请求参数拼接到url上
     *
     * @param urlInfo     路由信息
     * @param queryParams 请求参数
     * @param method      请求method
     * @return 请求url
     */
    public final String buildUrl(String urlInfo, Map<String, String> queryParams, int method) {
        // POST requests and null or empty params get the url unchanged; for GET, "/a" with p=1
        // becomes "/a?p=1".
        if (queryParams == null || CollectionUtils.isEmpty(queryParams) || method != 0) {
            return urlInfo;
        }

        Uri.Builder builder = Uri.parse(urlInfo).buildUpon();
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            // appendQueryParameter encodes each key and value.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        return builder.toString();
    }

    /**
     * Returns a new list, left empty when CollectionUtils.isEmpty reports the map empty.
     */
    public final List<NameValuePair> toNameValuePairs(Map<String, String> map) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        if (CollectionUtils.isEmpty(map)) {
            return nameValuePairs;
        }

        for (Map.Entry<String, String> entry : map.entrySet()) {
            nameValuePairs.add(new NameValuePair(entry.getKey(), entry.getValue()));
        }

        return nameValuePairs;
    }

    //抛出一个 RequestException 的异常
    public final <E extends Exception> void wrapException(E e) throws RequestException {
        // Always ends by throwing. The message comes from e when it has one, otherwise the fixed
        // fallback text, and an ApiException also passes on its error code.
        RequestException requestException;

        if (e != null && !StringUtils.isEmpty(e.getMessage())) {
            requestException = new RequestException(e.getMessage());
        } else {
            requestException = new RequestException("网络出错啦");
        }

        if (e instanceof ApiException) {
            requestException.setErrorCode(((ApiException) e).getErrorCode());
        }

        // 记录失败日志
        logFailure(requestException);
        throw requestException;
    }

    public final void logFailure(RequestException e) {
        Logger.log(TAG, "请求失败, url 为 = " + url + " , 失败信息为 = " + e.getMessage());
    }

    //对请求的封装
    public class RequestHelper {

        public ApiCaller caller;

        /**
         * Ties the shared send-and-parse steps to whichever client's httpGet and httpPost the
         * caller routes to.
         */
        public RequestHelper(ApiCaller caller) {
            this.caller = caller;
        }

        /**
         * These getters expose the outer request's fields so both client subclasses can return
         * them from their overrides.
         */
        public RequestConfig getRequestConfig3() {
            return ApiRequest.this.requestConfig;
        }

        public String getSignKey3() {
            return ApiRequest.this.signKey;
        }

        public Map<String, String> getExtraParams3() {
            return ApiRequest.this.extraParams;
        }

        public String getApiHost3() {
            return ApiRequest.this.apiHost;
        }

        //执行请求
        public T execute() throws RequestException {
            ApiResponse response;
            //1，get post 解析成ApiResponse对象
            try {
                switch (method) {
                    case 0:
                        response = caller.get(url);
                        break;
                    case 1:
                        response = caller.post(url, toNameValuePairs(queryParams));
                        break;
                    default:
                        // An unknown method leaves response null, which the check below turns into
                        // an HttpException.
                        response = null;
                        break;
                }
                if (response == null) {
                    throw new HttpException();
                }
            }
            catch (ApiException | InternalException | HttpException e) {
                throwRequestException(e);
                return null;
            }
            //2, 把ApiResponse解析成 T 类对象
            try {
                // Both a thrown exception and a null result become a RequestException in the catch
                // below. The "解析失败" message survives because wrapException reuses the message it
                // is given.
                T t = parseResponse(response);

                // 3, 把解析结果判空
                if (t == null) {
                    throw new RequestException("解析失败");
                }
                return t;
            }
            catch (Exception e) {
                throwRequestException(e);
                return null;
            }
        }

    }

    //action是进行get post 调用
    public interface ApiCaller {

        /**
         * Lets RequestHelper call httpGet and httpPost without knowing which client class it runs
         * in.
         */
        ApiResponse get(String url) throws ApiException, HttpException, InternalException;

        ApiResponse post(String url, List<NameValuePair> nameValuePairs)
                throws ApiException, HttpException, InternalException;
    }

    /**
     * An ApiClient whose request settings all come from the enclosing ApiRequest, so it exists
     * only as an inner instance of one request.
     */
    public class PlainRequest extends ApiClient {

        /**
         * Inside the anonymous caller, httpGet and httpPost resolve to this PlainRequest's
         * inherited methods.
         */
        public RequestHelper helper = new RequestHelper(new ApiCaller() {
            @Override
            public ApiResponse get(String url) throws ApiException, HttpException, InternalException {
                return httpGet(url);
            }

            @Override
            public ApiResponse post(String url, List<NameValuePair> nameValuePairs)
                    throws ApiException, HttpException, InternalException {
                return httpPost(url, nameValuePairs);
            }
        });

        @Override
        public RequestConfig getRequestConfig() {
            return helper.getRequestConfig3();
        }

        @Override
        public String getSignKey() {
            return helper.getSignKey3();
        }

        @Override
        public Map<String, String> getExtraParams() {
            return helper.getExtraParams3();
        }

        @Override
        public String getApiHost() {
            return helper.getApiHost3();
        }

        public T execute() throws RequestException {
            return helper.execute();
        }
    }

    /**
     * The same wiring as PlainRequest, built on CachingApiClient and a merged ApiConfig.
     */
    public class ConfigRequest extends CachingApiClient {

        public RequestHelper helper = new RequestHelper(new ApiCaller() {
            @Override
            public ApiResponse get(String url) throws ApiException, HttpException, InternalException {
                return httpGet(url);
            }

            @Override
            public ApiResponse post(String url, List<NameValuePair> nameValuePairs)
                    throws ApiException, HttpException, InternalException {
                return httpPost(url, nameValuePairs);
            }
        });

        public ConfigRequest(ApiConfig config) {
            // mergeConfig runs before the superclass constructor, so it cannot use this client's
            // own state.
            super(mergeConfig(config, ApiConfig.defaultConfig()));
        }

        @Override
        public RequestConfig getRequestConfig() {
            return helper.getRequestConfig3();
        }

        @Override
        public String getSignKey() {
            return helper.getSignKey3();
        }

        @Override
        public Map<String, String> getExtraParams() {
            return helper.getExtraParams3();
        }

        @Override
        public String getApiHost() {
            return helper.getApiHost3();
        }

        public T execute() throws RequestException {
            return helper.execute();
        }
    }

    /**
     * 抛出包装后的 RequestException
     */
    private void throwRequestException(Exception e) throws RequestException {
        // wrapException logs and throws the wrapped RequestException.
        wrapException(e);
        throw new RequestException();
    }

    /**
     * 把 ApiResponse 解析为 T 对象
     */
    public abstract T parseResponse(ApiResponse response);
}
