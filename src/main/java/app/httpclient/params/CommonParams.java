package app.httpclient.params;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import app.http.NameValuePair;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The query params every request of the app carries: the platform, the app and device, the
 * protocol version, and the values registered by the modules (such as the login token).
 */
public final class CommonParams {

    /** The current value of a registered param, read each time the params are built. */
    public interface ValueProvider {
        String getValue();
    }

    public static final String DEFAULT_VERSION = "4.3";

    private static final Map<String, ValueProvider> providers = new LinkedHashMap<>();

    private CommonParams() {
    }

    public static void put(String name, ValueProvider provider) {
        synchronized (providers) {
            providers.put(name, provider);
        }
    }

    public static void addParam(String name, ValueProvider provider) {
        put(name, provider);
    }

    public static void remove(String name) {
        synchronized (providers) {
            providers.remove(name);
        }
    }

    public static HashMap<String, String> getParams() {
        return getCommonParams(DEFAULT_VERSION);
    }

    /** The common params under the given protocol version; registered values with no value are left out. */
    public static HashMap<String, String> getCommonParams(String version) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("_platform", "android");
        params.put("_version", version == null ? DEFAULT_VERSION : version);
        params.put("_system", Build.VERSION.RELEASE);
        params.put("_device", Build.MODEL);
        params.put("_manufacturer", Build.MANUFACTURER);
        Context context = CallalinConfig.getContext();
        if (context != null) {
            params.put("_pkgName", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info.versionName != null) {
                    params.put("_appVersion", info.versionName);
                }
            } catch (Exception ignored) {
                // the package is this app's own: it is always there
            }
        }
        synchronized (providers) {
            for (Map.Entry<String, ValueProvider> entry : providers.entrySet()) {
                String value = entry.getValue().getValue();
                if (value != null) {
                    params.put(entry.getKey(), value);
                }
            }
        }
        return params;
    }

    /**
     * Appends the common params and then the extra ones to the URL, leaving out the names in
     * skip; values are URL-encoded when encode is set.
     */
    public static void append(StringBuilder url, String version, Map<String, String> extraParams, boolean encode,
                              Collection<String> skip) {
        Map<String, String> params = getCommonParams(version);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (skip == null || !skip.contains(entry.getKey())) {
                appendParam(url, entry.getKey(), entry.getValue(), encode);
            }
        }
    }

    public static void appendParams(StringBuilder url, String version, Map<String, String> extraParams, boolean encode,
                                    Collection<String> skip) {
        append(url, version, extraParams, encode, skip);
    }

    /** The URL with the given params added, their values taken as already encoded. */
    public static String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                appendParam(sb, entry.getKey(), entry.getValue(), false);
            }
        }
        return sb.toString();
    }

    /** The URL with the given pairs added, URL-encoded. */
    public static String appendParams(String url, List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            for (NameValuePair pair : params) {
                appendParam(sb, pair.getName(), pair.getValue(), true);
            }
        }
        return sb.toString();
    }

    /** The path with the common params and then the given ones, encoded. */
    public static String buildUrl(String path, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(path);
        append(sb, DEFAULT_VERSION, params, true, null);
        return sb.toString();
    }

    private static void appendParam(StringBuilder url, String name, String value, boolean encode) {
        url.append(url.indexOf("?") >= 0 ? '&' : '?').append(name).append('=');
        if (value == null) {
            return;
        }
        if (!encode) {
            url.append(value);
            return;
        }
        try {
            url.append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
