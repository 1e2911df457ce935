package app.core.http;

import app.net.request.model.FormField;
import app.net.request.model.RequestBody;
import app.net.request.model.RequestConfig;

import base.core.android.lib.net.sign.Signer;

import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.core.R;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP client, over OkHttp. Header-like fields (List of FormField) go out as request
 * headers; a status outside 2xx is an HttpException carrying the code.
 */
public class HttpClient {

    /** What a RequestConfig may carry for the client's user; the client calls nothing on it. */
    public interface Listener {
    }

    private static HttpClient defaultClient;

    public final OkHttpClient client;

    public HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public static synchronized HttpClient getDefault() {
        if (defaultClient == null) {
            defaultClient = new Builder().build();
        }
        return defaultClient;
    }

    public static HttpClient getInstance() {
        return getDefault();
    }

    /** The shared client, which holds the OkHttp client and request builders. */
    public static HttpClient getClientHolder() {
        return getDefault();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public OkHttpClient.Builder getClientBuilder() {
        return client.newBuilder();
    }

    public Request.Builder newRequestBuilder() {
        return new Request.Builder();
    }

    public static byte[] readBytes(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response body");
        }
        return body.bytes();
    }

    public static byte[] readBody(Response response) throws IOException {
        return readBytes(response);
    }

    /** A GET's body as bytes. */
    public byte[] get(String url) throws IOException, HttpException {
        try (ResponseBody body = execute(url, null, null)) {
            return body.bytes();
        }
    }

    /** A GET's body as text, in the charset the reply names (UTF-8 when it names none). */
    public String get(String url, List<FormField> headers) throws IOException, HttpException {
        return request(url, headers, null);
    }

    public String fetch(String url, List<FormField> headers) throws IOException, HttpException {
        return get(url, headers);
    }

    public String request(String url, List<FormField> headers) throws IOException, HttpException {
        return request(url, headers, null);
    }

    /** A GET's body as text in the given charset, or the reply's own when that is empty. */
    public String request(String url, List<FormField> headers, String charset) throws IOException, HttpException {
        try (ResponseBody body = execute(url, null, headers)) {
            return text(body, charset);
        }
    }

    /** A POST of the body, or a GET when there is none; the reply as text. */
    public String request(String url, RequestBody body, List<FormField> headers) throws IOException, HttpException {
        try (ResponseBody reply = execute(url, body, headers)) {
            return text(reply, null);
        }
    }

    public String post(String url, RequestBody body, List<FormField> headers) throws IOException, HttpException {
        return request(url, body, headers);
    }

    /** Like post, with the URL signed over the body first when a signer is given. */
    public String post(String url, RequestBody body, List<FormField> headers, Signer signer) throws IOException, HttpException {
        if (signer != null) {
            url = signer.sign(url, body == null ? null : body.getData());
        }
        return request(url, body, headers);
    }

    /** A GET's body as a stream; closing it ends the exchange. */
    public InputStream openStream(String url) throws IOException, HttpException {
        final ResponseBody body = execute(url, null, null);
        return new FilterInputStream(body.byteStream()) {
            @Override
            public void close() throws IOException {
                body.close();
            }
        };
    }

    /** A GET whose status, headers and body stream the caller reads. */
    public HttpResponse request(String url) throws IOException {
        return new HttpResponse(client.newCall(new Request.Builder().url(url).build()).execute());
    }

    public static class HttpResponse implements java.io.Closeable {
        public final Response response;

        public HttpResponse(Response response) {
            this.response = response;
        }

        public int code() {
            return response.code();
        }

        /** Header values by name, the name matched without regard to case. */
        public Map<String, List<String>> headers() {
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            headers.putAll(response.headers().toMultimap());
            return headers;
        }

        public InputStream body() {
            ResponseBody body = response.body();
            return body == null ? new java.io.ByteArrayInputStream(new byte[0]) : body.byteStream();
        }

        @Override
        public void close() {
            response.close();
        }
    }

    private ResponseBody execute(String url, RequestBody body, List<FormField> headers) throws IOException, HttpException {
        Request.Builder builder = new Request.Builder().url(url);
        String contentType = null;
        if (body != null && body.getParts() != null) {
            for (FormField field : body.getParts()) {
                if ("Content-Type".equalsIgnoreCase(field.getName())) {
                    contentType = field.getValue();
                } else {
                    builder.addHeader(field.getName(), field.getValue());
                }
            }
        }
        if (headers != null) {
            for (FormField field : headers) {
                builder.header(field.getName(), field.getValue());
            }
        }
        if (body != null) {
            MediaType type = contentType == null ? null : MediaType.parse(contentType);
            builder.post(body.isFile()
                    ? okhttp3.RequestBody.create(type, body.getFile())
                    : okhttp3.RequestBody.create(type, body.getData() == null ? new byte[0] : body.getData()));
        }
        Response response = client.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            int code = response.code();
            response.close();
            throw new HttpException("HTTP " + code + ": " + url, code);
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            response.close();
            throw new IOException("empty response body: " + url);
        }
        return responseBody;
    }

    private static String text(ResponseBody body, String charset) throws IOException {
        Charset cs = null;
        if (charset != null && !charset.isEmpty()) {
            cs = Charset.forName(charset);
        } else if (body.contentType() != null) {
            cs = body.contentType().charset();
        }
        return new String(body.bytes(), cs == null ? Charset.forName("UTF-8") : cs);
    }

    /** Builds a client with a request config's timeouts and proxy, and a cookie store if asked. */
    public static class Builder {
        public RequestConfig config;
        public long connectTimeout;
        public boolean useCookieStore;

        public Builder setConfig(RequestConfig config) {
            this.config = config;
            return this;
        }

        public Builder setRequestConfig(RequestConfig config) {
            return setConfig(config);
        }

        public Builder setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setUseCookieStore(boolean useCookieStore) {
            this.useCookieStore = useCookieStore;
            return this;
        }

        public HttpClient build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS);
            if (config != null) {
                if (config.getConnectTimeout() > 0) {
                    builder.connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS);
                }
                if (config.getReadTimeout() > 0) {
                    builder.readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS);
                }
                if (config.getWriteTimeout() > 0) {
                    builder.writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS);
                }
                if (config.getProxy() != null) {
                    builder.proxy(config.getProxy());
                }
            }
            if (connectTimeout > 0) {
                builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            }
            if (useCookieStore) {
                builder.cookieJar(new MemoryCookieJar());
            }
            builder.addInterceptor(new StandInRoute());
            return new HttpClient(builder.build());
        }
    }

    /** The builder CallalinProtocolHttpClient names; the same as Builder. */
    public static class HttpRequestBuilder extends Builder {
    }

    /** Keeps the cookies a host sets for later requests to it, while the process lives. */
    static class MemoryCookieJar implements CookieJar {
        private final Map<String, List<Cookie>> store = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            List<Cookie> kept = new ArrayList<>();
            List<Cookie> old = store.get(url.host());
            if (old != null) {
                for (Cookie cookie : old) {
                    boolean replaced = false;
                    for (Cookie fresh : cookies) {
                        replaced |= fresh.name().equals(cookie.name()) && fresh.path().equals(cookie.path());
                    }
                    if (!replaced) {
                        kept.add(cookie);
                    }
                }
            }
            kept.addAll(cookies);
            store.put(url.host(), kept);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            List<Cookie> cookies = store.get(url.host());
            if (cookies != null) {
                long now = System.currentTimeMillis();
                for (Cookie cookie : cookies) {
                    if (cookie.expiresAt() > now && cookie.matches(url)) {
                        matching.add(cookie);
                    }
                }
            }
            return matching;
        }
    }

    /**
     * Sends a request for a host that the setting stand_in_hosts lists ("host=base URL") to that base
     * URL, path and query kept, and names the asked host in the header X-Forwarded-Host.
     */
    static class StandInRoute implements Interceptor {
        private Map<String, HttpUrl> routes;

        private synchronized Map<String, HttpUrl> routes() {
            if (routes == null && CallalinConfig.getContext() != null) {
                routes = new HashMap<>();
                for (String item : CallalinConfig.getContext().getResources().getStringArray(R.array.stand_in_hosts)) {
                    int eq = item.indexOf('=');
                    routes.put(item.substring(0, eq), HttpUrl.get(item.substring(eq + 1)));
                }
            }
            return routes == null ? new HashMap<>() : routes;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl base = routes().get(request.url().host());
            if (base == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            return chain.proceed(request.newBuilder().url(url).header("X-Forwarded-Host", request.url().host()).build());
        }
    }
}
