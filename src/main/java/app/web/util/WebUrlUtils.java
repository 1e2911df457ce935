/*
 * Static URL helpers for the web layer: classifying a URL by host regex, remote blacklist, scheme
 * or fixed substrings, wrapping a local file path into an interceptor URL and back, clipboard read
 * and write, and splitting a query string into a map. hostPatterns is the only shared state; it is
 * public and mutable, and isWhitelistedUrl copies it on every call.
 */
package app.web.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import app.activity.RemoteConfig;
import webview.router.UrlRouterHolder;
import app.core.utils.Logger;
import app.core.util.StringUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.core.R;

import com.alibaba.fastjson.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class WebUrlUtils {

    /**
     * Each pattern fully matches a domain or any subdomain of it: "alpha.example" and
     * "m.alpha.example" match, "xalpha.example" does not because a dot must precede the name.
     */
    public static List<String> hostPatterns = new ArrayList<>();

    static {
        hostPatterns.clear();
        hostPatterns.add("^((.{1,}\\.)?)alpha\\.example$");
        hostPatterns.add("^((.{1,}\\.)?)bravo\\.example$");
        hostPatterns.add("^((.{1,}\\.)?)charlie\\.example$");
        hostPatterns.add("^((.{1,}\\.)?)delta\\.example$");
        hostPatterns.add("^((.{1,}\\.)?)echo\\.example$");
        hostPatterns.add("^((.{1,}\\.)?)foxtrot\\.example$");
        hostPatterns.add("^((.{1,}\\.)?)golf\\.example$");
        hostPatterns.add("^((.{1,}\\.)?)hotel\\.example$");
        hostPatterns.add("^((.{1,}\\.)?)india\\.example$");
        hostPatterns.add("^((.{1,}\\.)?)juliet\\.example$");
        hostPatterns.add("^((.{1,}\\.)?)kilo\\.example$");
        hostPatterns.add("^((.{1,}\\.)?)lima\\.example$");
        hostPatterns.add("^((.{1,}\\.)?)mike\\.example$");
    }

    /**
     * Only a case-insensitive "true" yields true once the string is non-empty, so "yes" gives
     * false even when the default is true.
     */
    public static boolean parseBooleanOr(String boolStr, boolean valueIfNull) {
        if (StringUtils.isEmpty(boolStr)) {
            return valueIfNull;
        }
        return Boolean.parseBoolean(boolStr);
    }

    /**
     * Returns true whenever there is nothing to check: a blank URL, no remote list or no host.
     * Matching is by substring, so the entry "foo.example" also blocks "m.foo.example" and
     * "foo.example.net".
     */
    public static boolean isNotBlacklisted(String url) {
        if (StringUtils.isBlank(url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return true;
        }
        JSONArray jsonArray = RemoteConfig.getInstance().getDisableCloseButtons();
        if (jsonArray == null) {
            return true;
        }

        String host = uri.getHost();
        if (host == null) {
            return true;
        }
        for (int k = 0; k < jsonArray.size(); k++) {
            String domain = jsonArray.getString(k);
            if (host.contains(domain)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only http and https URLs pass URLUtil.isNetworkUrl; anything else gives null, and a URL
     * without a host also yields null.
     */
    public static String getHost2(String url) {
        if (!URLUtil.isNetworkUrl(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.getHost();
    }

    public static boolean isWhitelistedUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        List<String> patterns = new ArrayList<>(hostPatterns);
        if (CallalinConfig.isHostWhiteListEnabled()) {
            Context context = CallalinConfig.getContext();
            String[] values = context.getResources().getStringArray(R.array.core__host_white_list);
            patterns.addAll(0, Arrays.asList(values));
        }

        try {
            boolean valid = false;
            Uri obj = Uri.parse(url);

            if ("file".equals(obj.getScheme())) {
                return true;
            }

            String host = obj.getHost();

            for (String value : patterns) {
                Pattern pattern = Pattern.compile(value);
                if (pattern.matcher(host).matches()) {
                    valid = true;
                    break;
                }
            }
            return valid;
        } catch (Exception e) {
            Logger.debug("dev", null, e);
        }
        return false;
    }

    /**
     * The file check comes first, then http or https, then the bare "mc-" prefix, which also
     * covers "mc-web" URLs.
     */
    public static boolean isHttpLikeUrl(String url) {
        if (URLUtil.isFileUrl(url)) {
            return false;
        }

        if (URLUtil.isNetworkUrl(url)) {
            return true;
        }

        if (url.startsWith("mc-")) {
            return true;
        }

        return false;
    }

    /**
     * Matches the marker anywhere in the string, not only in the host.
     */
    public static boolean isLubanListenerUrl(String url) {
        return StringUtils.isNotEmpty(url) && url.contains("notify.bridge.lima.example");
    }

    /**
     * Every URL accepted by isLubanListenerUrl is also accepted here, since its marker contains
     * this one.
     */
    public static boolean isLubanUrl(String url) {
        return StringUtils.isNotEmpty(url) && url.contains(".bridge.lima.example");
    }

    public static boolean isMcWebUrl(String url) {
        return StringUtils.isNotEmpty(url) && url.startsWith("mc-web");
    }

    /**
     * Only a prefix test without a colon, so any URL starting with those three letters passes.
     */
    public static boolean isTelUrl(String url) {
        return StringUtils.isNotEmpty(url) && url.startsWith("tel");
    }

    /**
     * Wraps a local file path into the local file interceptor url.
     *
     * @param url local file path
     * @return interceptor url carrying the path as its file parameter
     */
    public static String wrapLocalFileUrl(String url) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://");
        builder.append("local-file.interceptor.lima.example?file=");
        builder.append(Uri.encode(url, "/"));
        return builder.toString();
    }

    /**
     * @param url local file interceptor url
     * @return the file parameter, or the url itself when it is not an interceptor url
     */
    public static String unwrapLocalFileUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }

        // getQueryParameter decodes the value, so a path wrapped by wrapLocalFileUrl comes back
        // unchanged; an interceptor URL without a file parameter gives null.
        if (url.contains("local-file.interceptor.lima.example")) {
            return Uri.parse(url).getQueryParameter("file");
        }
        return url;
    }

    public static boolean isCheckedUrl(String url) {
        return UrlRouterHolder.open(url, false);
    }

    /**
     * Returns "" when there is no clipboard service or no clip item; a first item without text
     * makes toString throw, which is logged, and "" is kept.
     */
    public static String getClipboardText() {
        String text = "";
        ClipboardManager clipboardManager = (ClipboardManager) CallalinConfig.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return text;
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            try {
                text = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            } catch (Exception e) {
                Logger.logException("e", e);
            }
        }
        return text;
    }

    public static void setClipboardText(String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) CallalinConfig.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // The clip is stored with a null label; empty text returns early and never clears the
            // clipboard.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * callbackName is stored first, so a non-empty query key of the same name replaces it. Only
     * the text between the first and second "?" is read, and the fragment is not stripped. Limit 2
     * keeps "=" inside values, and pairs whose value is empty are dropped. Example:
     * "x?a=1&b=&c=d%3De" gives callbackName, a=1 and c=d=e. Only UnsupportedEncodingException is
     * caught, so a null URL or a malformed escape throws to the caller.
     */
    public static Map<String, String> parseQueryParams(String url, String callbackName) {
        Map<String, String> params = new HashMap<>();
        params.put("callbackName", callbackName);

        try {
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                String ps = urlParts[1];
                String[] strings = ps.split("&");
                for (String param : strings) {
                    String[] strings1 = param.split("=", 2);
                    String key = URLDecoder.decode(strings1[0], "UTF-8");
                    String value = "";
                    if (strings1.length > 1) {
                        value = URLDecoder.decode(strings1[1], "UTF-8");
                    }

                    if (!StringUtils.isEmpty(value)) {
                        params.put(key, value);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            Logger.logException("e", e);
        }
        return params;
    }

    /** Whether the url speaks the web-to-app protocol (the mc-web scheme) rather than asking for a page. */
    public static boolean isProtocolUrl(String url) {
        return isMcWebUrl(url);
    }
}
