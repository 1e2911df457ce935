package app.httpclient.params;

import android.os.Build;

import app.core.util.ScreenUtils;
import app.http.NameValuePair;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The params every request of the app carries: the platform, the app and its version, the system
 * and the device, the protocol version, and those that modules register (such as the signed-in
 * user's token), each read when a URL is built.
 */
public final class CommonParams {

    /** Gives a registered param's current value; null leaves the param out. */
    public interface ValueProvider {
        String getValue();
    }

    private static final Map<String, ValueProvider> PROVIDERS = new LinkedHashMap<>();

    private CommonParams() {
    }

    public static void put(String key, ValueProvider provider) {
        synchronized (PROVIDERS) {
            PROVIDERS.put(key, provider);
        }
    }

    public static void addParam(String key, ValueProvider provider) {
        put(key, provider);
    }

    public static void remove(String key) {
        synchronized (PROVIDERS) {
            PROVIDERS.remove(key);
        }
    }

    /** The common params with the given protocol version. */
    public static HashMap<String, String> getCommonParams(String version) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("_platform", "android");
        if (version != null) {
            params.put("_r", version);
        }
        if (CallalinConfig.getContext() != null) {
            params.put("_appName", CallalinConfig.getContext().getPackageName());
            params.put("_version", ScreenUtils.getVersionName());
        }
        params.put("_system", String.valueOf(Build.VERSION.RELEASE));
        params.put("_model", String.valueOf(Build.MODEL));
        synchronized (PROVIDERS) {
            for (Map.Entry<String, ValueProvider> entry : PROVIDERS.entrySet()) {
                String value = entry.getValue().getValue();
                if (value != null) {
                    params.put(entry.getKey(), value);
                }
            }
        }
        return params;
    }

    public static HashMap<String, String> getParams() {
        return getCommonParams(null);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void appendOne(StringBuilder url, String name, String value) {
        url.append(url.indexOf("?") >= 0 ? '&' : '?').append(name).append('=').append(value);
    }

    /**
     * Appends the common params of the version, then the extra ones, to the URL. Names the URL
     * already has and the excluded names are left out; values are URL-encoded when encode is set.
     */
    public static void append(StringBuilder url, String version, Map<String, String> extraParams, boolean encode,
                              Set<String> excludedNames) {
        Map<String, String> all = getCommonParams(version);
        if (extraParams != null) {
            all.putAll(extraParams);
        }
        for (Map.Entry<String, String> entry : all.entrySet()) {
            String name = entry.getKey();
            if ((excludedNames != null && excludedNames.contains(name))
                    || url.indexOf("?" + name + "=") >= 0 || url.indexOf("&" + name + "=") >= 0) {
                continue;
            }
            appendOne(url, name, encode ? encode(entry.getValue()) : entry.getValue());
        }
    }

    public static void appendParams(StringBuilder url, String version, Map<String, String> extraParams, boolean encode,
                                    Set<String> excludedNames) {
        append(url, version, extraParams, encode, excludedNames);
    }

    /** The URL with the pairs appended, URL-encoded. */
    public static String appendParams(String url, List<NameValuePair> pairs) {
        StringBuilder sb = new StringBuilder(url);
        if (pairs != null) {
            for (NameValuePair pair : pairs) {
                appendOne(sb, encode(pair.getName()), encode(pair.getValue()));
            }
        }
        return sb.toString();
    }

    /** The URL with the params appended as they are (already encoded). */
    public static String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                appendOne(sb, entry.getKey(), entry.getValue());
            }
        }
        return sb.toString();
    }

    /** The path with the params appended, URL-encoded. */
    public static String buildUrl(String path, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(path);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                appendOne(sb, encode(entry.getKey()), encode(entry.getValue()));
            }
        }
        return sb.toString();
    }
}
