package app.net.request.util;

import app.http.NameValuePair;
import app.lib.android.core.crypto.Digests;
import app.net.request.model.FormField;
import app.util.GzipUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the URLs, headers and bodies of API requests. A signed URL is the host, the path, the
 * extra params, and a "sign" param: the MD5 of the path with its params and the sign key.
 */
public final class RequestUtils {

    private RequestUtils() {
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** host + path, with the extra params and, when there is a sign key, the signature appended. */
    public static String buildUrl(String host, String path, String signKey, Map<String, String> extraParams) {
        StringBuilder sb = new StringBuilder(path == null ? "" : path);
        char separator = sb.indexOf("?") >= 0 ? '&' : '?';
        if (extraParams != null) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                sb.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
                separator = '&';
            }
        }
        if (signKey != null && !signKey.isEmpty()) {
            sb.append(separator).append("sign=").append(Digests.md5(sb.toString() + signKey));
        }
        return (host == null ? "" : host) + sb;
    }

    public static String buildSignedUrl(String host, String path, String signKey, Map<String, String> extraParams) {
        return buildUrl(host, path, signKey, extraParams);
    }

    public static String buildFullUrl(String host, String path, String signKey, Map<String, String> extraParams) {
        return buildUrl(host, path, signKey, extraParams);
    }

    /** The signed URL, as it is written to the log. */
    public static String buildLog(String host, String path, String signKey, Map<String, String> extraParams) {
        return "GET " + buildUrl(host, path, signKey, extraParams);
    }

    /** Headers written one a line as "Name: value"; lines without a colon are skipped. */
    public static List<FormField> parseHeaders(String text) {
        List<FormField> headers = new ArrayList<>();
        if (text == null) {
            return headers;
        }
        for (String line : text.split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.add(new FormField(line.substring(0, colon).trim(), line.substring(colon + 1).trim(), false));
            }
        }
        return headers;
    }

    /** A new, mutable header list holding the content type. */
    public static List<FormField> createHeaders(String contentType) {
        List<FormField> headers = new ArrayList<>();
        headers.add(new FormField("Content-Type", contentType, false));
        return headers;
    }

    /** The params as an application/x-www-form-urlencoded body. */
    public static byte[] encodeParams(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
            }
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The bytes compressed for the encoded body. */
    public static byte[] encodeBytes(byte[] body) throws IOException {
        return GzipUtils.compress(body);
    }
}
