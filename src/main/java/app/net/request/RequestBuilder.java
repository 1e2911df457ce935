/*
 * Collects the parts of an HTTP request through chained setters and public fields and turns them
 * into a CallalinRequest in build. build first runs the RequestHandlers on this builder, then
 * joins baseUrl, path, query and params into one URL with RequestUtils.buildUrl, then appends a
 * SuccessCheckInterceptor, and finally passes method, URL, body, form fields, interceptors, config
 * and cache policy to the request constructor. Any exception on that path comes out as an
 * InternalException.
 */
package app.net.request;

import app.http.cache.CachePolicy;
import sdk.core.android.common.http.progress.ProgressListener;
import app.net.interceptor.SuccessCheckInterceptor;
import app.net.request.handler.RequestHandler;
import app.net.request.handler.ResponseInterceptor;
import app.net.request.model.FormField;
import app.net.request.model.RequestBody;
import app.net.request.model.RequestConfig;
import app.net.request.util.RequestUtils;
import app.core.util.CollectionUtils;

import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.api.request.CallalinRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求构建者
 * <p/>
 * 默认GET,{@link CallalinRequest.HttpMethod}
 */
public class RequestBuilder {

    public String path;
    public String baseUrl;
    /**
     * Stays GET unless setMethod is called.
     */
    public CallalinRequest.HttpMethod method = CallalinRequest.HttpMethod.GET;
    public String query;
    public RequestBody body;
    public List<RequestHandler> requestHandlers;
    public List<ResponseInterceptor> responseInterceptors;
    public RequestConfig config;
    public Map<String, String> params;
    public List<FormField> formFields;
    public CachePolicy cachePolicy;
    public ProgressListener progressListener;

    // 默认调用Get请求
    public RequestBuilder(String baseUrl, String path, String query) {
        this.baseUrl = baseUrl;
        this.path = path;
        this.query = query;
    }

    public RequestBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * The list is stored as is, so addResponseInterceptor and build add to the caller's own list.
     */
    public RequestBuilder setResponseInterceptors(List<ResponseInterceptor> responseInterceptors) {
        this.responseInterceptors = responseInterceptors;
        return this;
    }

    public String getPath() {
        return path;
    }

    /**
     * 处理{@link RequestHandler}
     * @throws Exception
     */
    public final void applyRequestHandlers() throws Exception {
        if (CollectionUtils.isEmpty(requestHandlers)) {
            return;
        }

        // Handlers run in list order, each seeing the changes made by the ones before it.
        for (RequestHandler requestHandler : requestHandlers) {
            requestHandler.handle(this);
        }
    }

    public RequestBuilder setMethod(CallalinRequest.HttpMethod method) {
        this.method = method;
        return this;
    }

    public final CallalinRequest build() throws InternalException {
        try {
            // Handlers must run before buildUrl so that parameters or a path they set reach the
            // URL.
            applyRequestHandlers();
            String fullUrl = RequestUtils.buildUrl(baseUrl, path, query, params);
            // Each call to build appends another SuccessCheckInterceptor, after any interceptors
            // already in the list.
            addDefaultInterceptors();
            return new CallalinRequest(method, fullUrl, body, formFields, responseInterceptors, config, cachePolicy);
        } catch (Exception e) {
            throw new InternalException(e);
        }
    }

    public RequestBuilder setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestBuilder setBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public RequestBuilder setRequestHandlers(List<RequestHandler> requestHandlers) {
        this.requestHandlers = requestHandlers;
        return this;
    }

    public RequestBuilder setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public RequestBuilder setConfig(RequestConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Returns the policy it was given, not the builder, so this call ends a chain.
     */
    public CachePolicy setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
        return cachePolicy;
    }

    public RequestBuilder addResponseInterceptor(ResponseInterceptor interceptor) {
        // Null is ignored; the list is created on the first non-null interceptor.
        if (interceptor == null) {
            return this;
        }
        if (responseInterceptors == null) {
            responseInterceptors = new ArrayList<>();
        }
        responseInterceptors.add(interceptor);
        return this;
    }

    /**
     * 添加默认拦截器
     */
    public final void addDefaultInterceptors() {
        addResponseInterceptor(new SuccessCheckInterceptor());
    }
}
