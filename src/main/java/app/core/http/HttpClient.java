package app.core.http;

import app.http.NameValuePair;
import app.net.request.model.FormField;
import app.net.request.model.RequestBody;
import app.net.request.model.RequestConfig;

import base.core.android.lib.net.sign.Signer;

import cn.callalin.android.core.api.exception.HttpException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import i.a0;
import i.w;
import i.y;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP client over OkHttp: GET and POST of text, bytes and files, returning the body of a
 * 2xx response and throwing HttpException for any other status.
 */
public class HttpClient {
    private static final long DEFAULT_TIMEOUT = 10000L;
    private static volatile HttpClient defaultClient;

    private final OkHttpClient okHttpClient;

    public HttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /** The shared client, with 10 second timeouts. */
    public static HttpClient getDefault() {
        if (defaultClient == null) {
            synchronized (HttpClient.class) {
                if (defaultClient == null) {
                    defaultClient = new HttpRequestBuilder().build();
                }
            }
        }
        return defaultClient;
    }

    public static HttpClient getInstance() {
        return getDefault();
    }

    public static HttpClient getClientHolder() {
        return getDefault();
    }

    /** Told of each finished request. */
    public interface Listener {
        void onResponse(String url, int code, long costMillis);
    }

    /** Builds a client from a request's config: its timeouts, proxy and interceptors. */
    public static class Builder {
        private RequestConfig requestConfig;

        public void setRequestConfig(RequestConfig requestConfig) {
            this.requestConfig = requestConfig;
        }

        public HttpClient build() {
            if (requestConfig == null) {
                return getDefault();
            }
            OkHttpClient.Builder builder = getDefault().okHttpClient.newBuilder();
            if (requestConfig.getConnectTimeout() > 0) {
                builder.connectTimeout(requestConfig.getConnectTimeout(), TimeUnit.MILLISECONDS);
            }
            if (requestConfig.getReadTimeout() > 0) {
                builder.readTimeout(requestConfig.getReadTimeout(), TimeUnit.MILLISECONDS);
            }
            if (requestConfig.getWriteTimeout() > 0) {
                builder.writeTimeout(requestConfig.getWriteTimeout(), TimeUnit.MILLISECONDS);
            }
            if (requestConfig.getProxy() != null) {
                builder.proxy(requestConfig.getProxy());
            }
            if (requestConfig.getAppInterceptor() != null) {
                builder.addInterceptor(requestConfig.getAppInterceptor().real);
            }
            if (requestConfig.getNetworkInterceptor() != null) {
                builder.addNetworkInterceptor(requestConfig.getNetworkInterceptor().real);
            }
            return new HttpClient(builder.build());
        }
    }

    /** Builds a client with a connect timeout, keeping cookies between requests when asked. */
    public static class HttpRequestBuilder {
        private long connectTimeout = DEFAULT_TIMEOUT;
        private boolean useCookieStore;

        public void setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
        }

        public void setUseCookieStore(boolean useCookieStore) {
            this.useCookieStore = useCookieStore;
        }

        public HttpClient build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            if (useCookieStore) {
                builder.cookieJar(new MemoryCookieJar());
            }
            return new HttpClient(builder.build());
        }
    }

    /** Cookies kept in memory per host. */
    private static class MemoryCookieJar implements CookieJar {
        private final Map<String, List<Cookie>> store = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            store.put(url.host(), new ArrayList<>(cookies));
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = store.get(url.host());
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }
    }

    public w getOkHttpClient() {
        return new w(okHttpClient);
    }

    public w.b_2 getClientBuilder() {
        return new w.b_2(okHttpClient.newBuilder());
    }

    public y.a_2 newRequestBuilder() {
        return new y.a_2();
    }

    /** The whole body of the response; the response is closed. */
    public static byte[] readBody(a0 response) throws IOException {
        try {
            ResponseBody body = response.real.body();
            return body == null ? new byte[0] : body.bytes();
        } finally {
            response.close();
        }
    }

    public static byte[] readBytes(a0 response) throws IOException {
        return readBody(response);
    }

    /** The URL with the params (FormField or NameValuePair items) appended as its query. */
    private static String appendQuery(String url, List<?> params) throws IOException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        for (Object param : params) {
            String name;
            String value;
            if (param instanceof FormField) {
                name = ((FormField) param).getName();
                value = ((FormField) param).getValue();
            } else {
                name = ((NameValuePair) param).getName();
                value = ((NameValuePair) param).getValue();
            }
            sb.append(separator).append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            separator = '&';
        }
        return sb.toString();
    }

    private byte[] execute(Request request) throws IOException, HttpException {
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new HttpException("HTTP " + response.code() + " " + request.url());
            }
            ResponseBody body = response.body();
            return body == null ? new byte[0] : body.bytes();
        }
    }

    public byte[] get(String url) throws IOException, HttpException {
        return execute(new Request.Builder().url(url).build());
    }

    public String get(String url, List<?> params) throws IOException, HttpException {
        return new String(get(appendQuery(url, params)), "UTF-8");
    }

    public String fetch(String url, List<?> params) throws IOException, HttpException {
        return get(url, params);
    }

    public String request(String url, List<?> params) throws IOException, HttpException {
        return get(url, params);
    }

    /** GET without a body, POST with one; the text is read in the given charset, UTF-8 if none. */
    public String request(String url, RequestBody body, String charset) throws IOException, HttpException {
        byte[] bytes = body == null ? get(url) : postBytes(url, body, null);
        return new String(bytes, charset == null ? Charset.forName("UTF-8") : Charset.forName(charset));
    }

    public InputStream openStream(String url) throws IOException, HttpException {
        return new ByteArrayInputStream(get(url));
    }

    public String post(String url, RequestBody body, List<FormField> headers) throws IOException, HttpException {
        return new String(postBytes(url, body, headers), "UTF-8");
    }

    /** POSTs the body with the params in the query, to the URL the signer gives when there is one. */
    public String post(String url, RequestBody body, List<FormField> params, Signer signer) throws IOException, HttpException {
        String target = appendQuery(url, params);
        if (signer != null) {
            target = signer.sign(target, body == null ? null : body.getData());
        }
        return post(target, body, null);
    }

    private byte[] postBytes(String url, RequestBody body, List<FormField> headers) throws IOException, HttpException {
        Request.Builder builder = new Request.Builder().url(url);
        MediaType type = null;
        List<FormField> all = new ArrayList<>();
        if (body != null && body.getParts() != null) {
            all.addAll(body.getParts());
        }
        if (headers != null) {
            all.addAll(headers);
        }
        for (FormField header : all) {
            if ("Content-Type".equalsIgnoreCase(header.getName())) {
                type = MediaType.parse(header.getValue());
            } else {
                builder.header(header.getName(), header.getValue());
            }
        }
        okhttp3.RequestBody requestBody;
        if (body != null && body.isFile()) {
            requestBody = okhttp3.RequestBody.create(type, body.getFile());
        } else {
            byte[] data = body == null || body.getData() == null ? new byte[0] : body.getData();
            requestBody = okhttp3.RequestBody.create(type, data);
        }
        return execute(builder.post(requestBody).build());
    }
}
