/*
 * Describes one HTTP call and runs it. execute sends it as GET or POST through an HttpClient
 * chosen from config, parses the returned text as JSON into an ApiResponse, then hands that
 * response and this request to each interceptor in list order. All fields are final and set once
 * in the constructor, where null params and interceptors become empty lists. Failures leave
 * execute as HttpException for I/O errors, unchanged for ApiException, HttpException and
 * InternalException, and as InternalException for anything else.
 */
package cn.callalin.android.core.api.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.request.handler.ResponseInterceptor;
import app.net.request.model.FormField;
import app.net.request.model.RequestBody;
import app.net.request.model.RequestConfig;

import app.core.http.HttpClient;
import base.core.android.lib.net.sign.Signer;
import app.core.util.CollectionUtils;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.util.List;

/**
 * Represents an api request.
 */
public final class CallalinRequest {

    public enum HttpMethod {
        GET,
        POST,
    }

    public final HttpMethod method;
    public final String url;
    public final RequestBody body;
    public final List<FormField> params;
    public final List<ResponseInterceptor> interceptors;
    public final RequestConfig config;
    public final Signer signer;

    public CallalinRequest(HttpMethod method, String url, @Nullable RequestBody body, @Nullable List<FormField> params,
                         @Nullable List<ResponseInterceptor> interceptors, RequestConfig config, Signer signer) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.params = CollectionUtils.emptyIfNull(params);
        this.config = config;
        this.interceptors = CollectionUtils.copyOrEmpty(interceptors);
        this.signer = signer;
    }

    /**
     * The url comes in as an argument, and execute passes the url field. GET sends only the
     * params; POST also sends the body and the signer.
     */
    public final String executeRequest(String url) throws IOException, HttpException {
        if (method == HttpMethod.GET) {
            return buildConfig().get(url, params);
        }
        if (method == HttpMethod.POST) {
            return buildConfig().post(url, body, params, signer);
        }
        return null;
    }

    public RequestBody getBody() {
        return body;
    }

    public ApiResponse execute() throws InternalException, ApiException, HttpException {
        try {
            String response = executeRequest(url);
            ApiResponse apiResponse = parseResponse(response);
            applyInterceptors(apiResponse);
            return apiResponse;
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        } catch (ApiException | HttpException | InternalException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalException(e);
        }
    }

    public final ApiResponse parseResponse(@NonNull String data) throws Exception {
        // OrderedField keeps the JSON keys in the order they arrived.
        JSONObject jsonObject = JSON.parseObject(data, Feature.OrderedField);
        return new ApiResponse(jsonObject);
    }

    /**
     * When config is set, a new client is built on every call; a null config uses the shared
     * default client.
     */
    public final HttpClient buildConfig() {
        if (this.config == null) {
            return HttpClient.getDefault();
        }
        HttpClient.Builder builder = new HttpClient.Builder();
        builder.setRequestConfig(config);
        return builder.build();
    }

    /**
     * Each interceptor may throw, which skips the rest and surfaces through execute.
     */
    public final void applyInterceptors(ApiResponse response) throws Exception {
        if (CollectionUtils.isEmpty(interceptors)) {
            return;
        }
        for (ResponseInterceptor interceptor : interceptors) {
            interceptor.intercept(response, this);
        }
    }
}
