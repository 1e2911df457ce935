package cn.callalin.android.select.car.library.utils;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of a catalog request, in the order they were put.
 */
public class AscUrlParamMap extends LinkedHashMap<String, String> {

    /**
     * The path with the parameters appended as an encoded query; parameters without a value are
     * left out. For example "/a.htm" with brandId=3 gives "/a.htm?brandId=3".
     */
    public static String addUrlParamMap(String path, Map<String, String> params) {
        StringBuilder url = new StringBuilder(path == null ? "" : path);
        if (params == null) {
            return url.toString();
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            url.append(url.indexOf("?") < 0 ? '?' : '&')
                    .append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return url.toString();
    }
}
