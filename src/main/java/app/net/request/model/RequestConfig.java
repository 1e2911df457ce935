/*
 * Carries per-request client settings that RequestBuilder.build passes to CallalinRequest along
 * with the body and URL.
 */
package app.net.request.model;

import app.core.http.HttpClient;

import java.net.Proxy;

import okhttp3.Interceptor;

/**
 * Per-request settings. Only the three timeouts are set by the constructor. The tag, proxy,
 * listener, interceptor fields and enabled keep null or false unless assigned directly.
 */
public class RequestConfig {

    public boolean enabled;
    public String tag;
    /**
     * Each timeout is a long passed straight through the constructor; this class fixes no unit.
     */
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
    public Proxy proxy;
    public Interceptor appInterceptor;
    public Interceptor networkInterceptor;
    public HttpClient.Listener listener;

    /**
     * Values are stored without checks, so zero or negative timeouts pass through unchanged.
     */
    public RequestConfig(long connectTimeout, long readTimeout, long writeTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    public Interceptor getAppInterceptor() {
        return appInterceptor;
    }

    public HttpClient.Listener getListener() {
        return listener;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public Interceptor getNetworkInterceptor() {
        return networkInterceptor;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public String getTag() {
        return tag;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
