package cn.callalin.android.framework.video.lib.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters in the order they are put, to be added to a URL.
 */
public class UrlParamMap extends LinkedHashMap<String, Object> {

    /**
     * The URL with the parameters added to its query, as text and encoded; a null value is sent
     * empty.
     */
    public static String addUrlParamMap(String url, Map<String, ?> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean hasQuery = url.indexOf('?') >= 0;
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            if (!hasQuery) {
                sb.append('?');
                hasQuery = true;
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            sb.append(Uri.encode(entry.getKey())).append('=')
                    .append(entry.getValue() == null ? "" : Uri.encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }
}
