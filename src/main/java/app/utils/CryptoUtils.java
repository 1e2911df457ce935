package app.utils;

import app.lib.android.core.crypto.Digests;

/**
 * URL signing: a URL gets a "sign" query parameter, the MD5 of the URL followed by the key.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /** The URL with its signature appended; the URL unchanged when there is no key. */
    public static String sign(String url, String signKey) {
        if (url == null || signKey == null || signKey.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "sign=" + Digests.md5(url + signKey);
    }
}
