/*
 * Builds and sends signed HTTP requests to a host and sign key that subclasses supply. Each public
 * call gets a new RequestBuilder from createDefaultBuilder, sets an HTTP method and, for POST, a
 * body, then executes it. createDefaultBuilder fills in the host, key, extra params, request
 * config and the two interceptor lists. The interceptor lists belong to the instance and are
 * handed to every builder, so an interceptor added later reaches only requests built after the
 * add. The GET helpers decode the response data as one object, a list or a paged result, and the
 * POST overloads differ only in how they encode the body.
 */
package b.b.a.d.httpclient;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.api.request.CallalinRequest;

import app.http.NameValuePair;
import sdk.core.android.common.http.progress.ProgressListener;
import app.net.interceptor.ActionRetryInterceptor;
import app.net.interceptor.AuthErrorInterceptor;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.api.query.QueryAppender;
import app.net.request.RequestBuilder;
import app.net.request.handler.RequestHandler;
import app.net.request.handler.ResponseInterceptor;
import app.net.request.model.RequestBody;
import app.net.request.model.RequestConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 接口请求器
 * <p>
 * 可发送可签名的http请求
 */
public abstract class ApiClient {

    /**
     * Both lists are public, mutable and given to every request this client builds, so changes
     * made through the add methods or directly apply to all later requests.
     */
    public final List<RequestHandler> requestInterceptors = new ArrayList<>();
    public final List<ResponseInterceptor> responseInterceptors = new ArrayList<>();

    /**
     * These two go in first, so any response interceptor a caller adds runs after them in list
     * order.
     */
    public ApiClient() {
        this.responseInterceptors.add(new AuthErrorInterceptor());
        this.responseInterceptors.add(new ActionRetryInterceptor());
    }

    /**
     * Runs once per request, so each call starts from a new builder and reads the overridable
     * getters again; a subclass that returns changing values gets them on the next request.
     */
    private RequestBuilder createDefaultBuilder(String api) {
        RequestBuilder requestBuilder = new RequestBuilder(getApiHost(), api, getSignKey());
        // In the base class getExtraParams and getRequestConfig both return null, so a subclass
        // that overrides neither passes null for both.
        requestBuilder.setParams(getExtraParams());
        requestBuilder.setConfig(getRequestConfig());
        requestBuilder.setRequestHandlers(requestInterceptors);
        requestBuilder.setResponseInterceptors(responseInterceptors);
        return requestBuilder;
    }

    /**
     * A null argument is ignored, so no null enters the shared list.
     */
    public void addRequestInterceptor(RequestHandler requestInterceptor) {
        if (requestInterceptor == null) {
            return;
        }
        requestInterceptors.add(requestInterceptor);
    }

    public void addResponseInterceptor(ResponseInterceptor responseInterceptor) {
        if (responseInterceptor == null) {
            return;
        }
        responseInterceptors.add(responseInterceptor);
    }

    /**
     * The three declared exception types pass through as they are, and any other exception is
     * wrapped in InternalException. Callers therefore only see the declared types, and every POST
     * method below uses the same pattern.
     */
    public ApiResponse httpGet(String api) throws ApiException, HttpException, InternalException {
        try {
            RequestBuilder requestBuilder = createDefaultBuilder(api);
            requestBuilder.setMethod(CallalinRequest.HttpMethod.GET);
            return requestBuilder.build().execute();
        } catch (ApiException | InternalException | HttpException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalException(e);
        }
    }

    public <T> T httpGetData(String api, Class<T> dataClass) throws InternalException, ApiException, HttpException {
        ApiResponse response = httpGet(api);
        return response.getData(dataClass);
    }

    public <T> List<T> httpGetDataList(String api, Class<T> dataClass) throws InternalException, ApiException, HttpException {
        ApiResponse response = httpGet(api);
        return response.getDataArray(dataClass);
    }

    /**
     * Paging parameters from the holder are appended through QueryAppender before toString reads
     * the builder, so the GET path carries them; the StringBuilder is the caller's own object.
     */
    public <T> FetchResponse<T> httpGetFetchMoreResponse(StringBuilder sb, ValueHolder holder, Class<T> dataClass) throws InternalException, ApiException, HttpException {
        QueryAppender.appendPageParams(sb, holder);
        ApiResponse response = httpGet(sb.toString());
        return response.parseFetchMoreResponse(dataClass);
    }

    /**
     * Same as the three-argument form with no progress listener.
     */
    public ApiResponse httpPost(String api, File file) throws ApiException, HttpException, InternalException {
        return httpPost(api, file, null);
    }

    /**
     * 执行http-post请求, post内容为file内容
     */
    public ApiResponse httpPost(String api, File file, ProgressListener progressListener) throws ApiException, HttpException, InternalException {
        try {
            RequestBuilder requestBuilder = createDefaultBuilder(api);
            requestBuilder.setMethod(CallalinRequest.HttpMethod.POST);
            requestBuilder.setBody(RequestBody.createFile(file));
            requestBuilder.setProgressListener(progressListener);
            return requestBuilder.build().execute();
        } catch (ApiException | InternalException | HttpException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalException(e);
        }
    }

    /**
     * 执行http-post请求, post内容为bytes内容
     */
    public ApiResponse httpPost(String api, byte[] bytes) throws ApiException, HttpException, InternalException {
        return httpPost(api, bytes, false);
    }

    /**
     * The gzip flag picks RequestBody.createGzip over createBytes; the two-argument overload
     * passes false.
     */
    public ApiResponse httpPost(String api, byte[] bytes, boolean gzip) throws ApiException, HttpException, InternalException {
        try {
            RequestBuilder requestBuilder = createDefaultBuilder(api);
            requestBuilder.setMethod(CallalinRequest.HttpMethod.POST);
            if (gzip) {
                requestBuilder.setBody(RequestBody.createGzip(bytes));
            } else {
                requestBuilder.setBody(RequestBody.createBytes(bytes));
            }
            return requestBuilder.build().execute();
        } catch (ApiException | InternalException | HttpException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalException(e);
        }
    }

    /**
     * 执行表单 post 请求
     */
    public ApiResponse httpPost(String api, List<NameValuePair> nameValuePairs) throws ApiException, HttpException, InternalException {
        try {
            RequestBuilder requestBuilder = createDefaultBuilder(api);
            requestBuilder.setMethod(CallalinRequest.HttpMethod.POST);
            requestBuilder.setBody(RequestBody.createForm(nameValuePairs));
            return requestBuilder.build().execute();
        } catch (ApiException | InternalException | HttpException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalException(e);
        }
    }

    /**
     * 执行http-post请求，post内容加密
     */
    public ApiResponse httpPostEncrypted(String api, String data) throws HttpException, ApiException, InternalException {
        try {
            RequestBuilder requestBuilder = createDefaultBuilder(api);
            requestBuilder.setMethod(CallalinRequest.HttpMethod.POST);
            // The string becomes UTF-8 bytes before createEncodedBytes gets it; a null data string
            // throws a NullPointerException here, and the generic catch wraps it in
            // InternalException.
            requestBuilder.setBody(RequestBody.createEncodedBytes(data.getBytes("UTF-8")));
            return requestBuilder.build().execute();
        } catch (ApiException | InternalException | HttpException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalException(e);
        }
    }

    /**
     * 获取该api的服务器地址
     *
     * @return 服务器地址
     */
    public abstract String getApiHost();

    /**
     * Parameters returned here are set on every request by createDefaultBuilder; the default has
     * none.
     */
    public Map<String, String> getExtraParams() {
        return null;
    }

    /**
     * Null by default, so the builder gets no client-specific config.
     */
    public RequestConfig getRequestConfig() {
        return null;
    }

    /**
     * 获取该api的签名key
     *
     * @return 签名key
     */
    public abstract String getSignKey();
}
