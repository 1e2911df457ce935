package app.ad.util;

import com.alibaba.fastjson.JSON;

/**
 * Writes objects as JSON text.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The object as JSON text; null for null. */
    public static String toJson(Object value) {
        return value == null ? null : JSON.toJSONString(value);
    }
}
