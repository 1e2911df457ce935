/*
 * Sends GET and form-encoded POST requests through an OkHttp-backed HttpClient and returns the
 * response body as text or as Base64. Headers and form fields arrive as JSON object strings. Both
 * httpGet and httpPost build a Request.Builder through buildRequest, which parses the header JSON.
 * They then hand it to executeRequest, which runs the call synchronously on the caller's thread
 * and decodes the bytes. Any exception during execution is logged and replaced by a plain
 * IOException, so callers get only its message and not the cause.
 */
package cn.callalin.android.core.webview.client;

import android.util.Base64;

import androidx.annotation.NonNull;

import app.core.http.HttpClient;
import app.http.NameValuePair;
import app.core.utils.Logger;
import app.core.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class CallalinProtocolHttpClient {

    public HttpClient httpClient;
    public static CallalinProtocolHttpClient instance;

    /**
     * The instance is created lazily with the cookie store on. The timeout matters only on the
     * call that creates it; every later call returns the existing instance whatever timeout it
     * passes.
     */
    public static CallalinProtocolHttpClient getInstance(long timeout) {
        if (instance == null) {
            instance = new CallalinProtocolHttpClient(true, timeout);
        }
        return instance;
    }

    public CallalinProtocolHttpClient(boolean useCookieStore, long connectTimeout) {
        HttpClient.HttpRequestBuilder httpRequestBuilder = new HttpClient.HttpRequestBuilder();
        // A timeout of zero or less keeps the builder's default connect timeout.
        if (connectTimeout > 0) {
            httpRequestBuilder.setConnectTimeout(connectTimeout);
        }

        httpRequestBuilder.setUseCookieStore(useCookieStore);

        httpClient = httpRequestBuilder.build();
    }

    public enum HttpMethod {
        Post,
        Get,
    }

    /**
     * Each value is read with getString, so numbers or nested objects become their string form.
     * Null or empty input gives no JSON pairs, but the "_r" pair is always appended last: a random
     * 36-character UUID with its four dashes removed, which leaves 32 characters.
     */
    public static List<NameValuePair> buildParams(String params) {
        List<NameValuePair> params2 = new ArrayList<>();
        if (StringUtils.isNotEmpty(params)) {
            JSONObject jsonObject = JSON.parseObject(params);
            for (String key : jsonObject.keySet()) {
                params2.add(new NameValuePair(key, jsonObject.getString(key)));
            }
        }

        params2.add(new NameValuePair("_r", UUID.randomUUID().toString().replace("-", "")));
        return params2;
    }

    public static class HttpResult {
        public String content;
    }

    /**
     * The url is used exactly as given; no query parameters are added, and headerParams only sets
     * headers.
     */
    public HttpResult httpGet(String url, String headerParams, boolean isBase64) throws IOException {
        Request.Builder requestBuilder = buildRequest(headerParams);
        requestBuilder.url(url);

        try {
            Logger.debug("CallalinProtocolHttpClien", "httpGetWithExtraInfoReturned," + "url=" + url);
            return executeRequest(requestBuilder, isBase64);
        } catch (Exception e) {
            Logger.error("CallalinProtocolHttpClien", e);
        }

        // Reached only when executeRequest threw; that exception is logged above and not chained
        // into this one.
        throw new IOException("网络连接失败");
    }

    public HttpResult httpPost(String url, String headerParams, String params, boolean isBase64) throws IOException {
        Request.Builder requestBuilder = buildRequest(headerParams);

        // url
        requestBuilder.url(url);

        // body
        List<NameValuePair> params2 = buildParams(params);
        // Form fields follow the JSON key order, with "_r" last.
        FormBody.Builder builder = new FormBody.Builder();
        for (NameValuePair nameValuePair : params2) {
            builder.add(nameValuePair.getName(), nameValuePair.getValue());
        }
        requestBuilder.post(builder.build());

        try {
            Logger.debug("CallalinProtocolHttpClien", "httpPostWithExtraInfoReturned," + "url=" + url);
            return executeRequest(requestBuilder, isBase64);
        } catch (Exception e) {
            Logger.error("CallalinProtocolHttpClien", e);
        }

        throw new IOException("网络连接失败");
    }

    @NonNull
    public final HttpResult executeRequest(Request.Builder requestBuilder, boolean isBase64) throws Exception {
        HttpResult result = new HttpResult();

        // execute() blocks, so on Android this must run off the main thread.
        Response response = httpClient.getOkHttpClient().newCall(requestBuilder.build()).execute();
        String content;
        byte[] responseData = HttpClient.readBytes(response);
        if (isBase64) {
            // Base64.DEFAULT wraps the output with line breaks, so callers decoding it must accept
            // newlines.
            content = Base64.encodeToString(responseData, Base64.DEFAULT);
        } else {
            MediaType type = null;
            String contentType = response.header("content-type");
            if (contentType != null) {
                type = MediaType.parse(contentType);
            }

            // For example, "text/html; charset=GBK" decodes as GBK. A missing Content-Type header,
            // or one without a charset, falls back to UTF-8.
            content = new String(responseData, type != null && type.charset() != null ? type.charset() : Charset.forName("UTF-8"));
        }
        result.content = content;

        int headerSize = response.headers().size();
        Map<String, String> responseHeaders = new HashMap<>();
        for (int i = 0; i < headerSize; i++) {
            responseHeaders.put(response.headers().name(i), response.headers().value(i));
        }

        return result;
    }

    /**
     * The builder comes from HttpClient.getDefault(), but executeRequest runs the request on this
     * instance's client. header() replaces earlier values for the same name, so only one value per
     * header name is kept.
     */
    public final Request.Builder buildRequest(String headerParams) {
        Request.Builder requestBuilder = HttpClient.getDefault().newRequestBuilder();

        if (StringUtils.isNotEmpty(headerParams)) {
            JSONObject jsonObject = JSON.parseObject(headerParams);
            for (String key : jsonObject.keySet()) {
                requestBuilder.header(key, jsonObject.getString(key));
            }
        }
        return requestBuilder;
    }


}
