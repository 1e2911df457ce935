package app.net.request.util;

import app.http.NameValuePair;
import app.httpclient.params.CommonParams;
import app.net.request.model.FormField;
import app.util.GzipUtils;
import app.utils.CryptoUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Request URLs, form bodies and header fields of the api clients.
 */
public final class RequestUtils {

    /** The protocol version the api clients send with the common params. */
    public static final String PROTOCOL_VERSION = "4.3";

    private RequestUtils() {
    }

    /**
     * The full request URL: the path on the host (a path that is itself a URL stands alone), the
     * common params, the extra params, then signed with the key when there is one.
     */
    public static String buildUrl(String host, String path, String signKey, Map<String, String> extraParams) {
        StringBuilder url = new StringBuilder();
        if (path == null || !(path.startsWith("http://") || path.startsWith("https://"))) {
            url.append(host == null ? "" : host);
        }
        url.append(path == null ? "" : path);
        CommonParams.append(url, PROTOCOL_VERSION, extraParams, true, null);
        return CryptoUtils.sign(url.toString(), signKey);
    }

    public static String buildSignedUrl(String host, String path, String signKey, Map<String, String> extraParams) {
        return buildUrl(host, path, signKey, extraParams);
    }

    public static String buildFullUrl(String host, String path, String signKey, Map<String, String> extraParams) {
        return buildUrl(host, path, signKey, extraParams);
    }

    /** The URL a request goes to, for a log line. */
    public static String buildLog(String host, String path, String signKey, Map<String, String> extraParams) {
        return buildUrl(host, path, signKey, extraParams);
    }

    /** A form body, name=value pairs URL-encoded in UTF-8 and joined by '&'. */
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
        try {
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A body's compressed form, which its Content-Encoding field names to the server. */
    public static byte[] encodeBytes(byte[] body) throws Exception {
        return GzipUtils.compress(body);
    }

    /** A list, open to additions, holding the Content-Type field. */
    public static List<FormField> createHeaders(String contentType) {
        List<FormField> fields = new ArrayList<>();
        fields.add(new FormField("Content-Type", contentType));
        return fields;
    }

    /** Header fields from a JSON object of names and values; none for empty or other text. */
    public static List<FormField> parseHeaders(String headers) {
        List<FormField> fields = new ArrayList<>();
        if (headers == null || headers.trim().isEmpty()) {
            return fields;
        }
        Object parsed;
        try {
            parsed = JSON.parse(headers);
        } catch (RuntimeException e) {
            return fields;
        }
        if (!(parsed instanceof JSONObject)) {
            return fields;
        }
        JSONObject json = (JSONObject) parsed;
        for (String name : json.keySet()) {
            fields.add(new FormField(name, json.getString(name)));
        }
        return fields;
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
