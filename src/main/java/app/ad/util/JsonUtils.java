package app.ad.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Writes objects as JSON text, and reads them back.
 */
public final class JsonUtils {

    public static final JsonUtils INSTANCE = new JsonUtils();
    /** The writer, as callers that hold one name it. */
    public static final JsonUtils mapper = INSTANCE;

    private JsonUtils() {
    }

    /** The "data" field of an API response as JSON text; null when the response has none. */
    public String toDataJson(JSONObject response) {
        Object data = response == null ? null : response.get("data");
        return data == null ? null : JSON.toJSONString(data);
    }

    /** JSON text read into an object of the given class; null for null text. */
    public <T> T fromJson(String json, Class<T> type) {
        return json == null ? null : JSON.parseObject(json, type);
    }

    /** The object as JSON text; null for null. */
    public static String toJson(Object value) {
        return value == null ? null : JSON.toJSONString(value);
    }
}
