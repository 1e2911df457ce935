package cn.callalin.android.saturn.core.newly.topic.privilege;

import com.alibaba.fastjson.JSONObject;

import app.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Writes the page a request comes from, with its tag, topic and zone, as the request parameter the
 * server applies that page's privileges by.
 */
public class PageLocationUtils {
    public static final String PARAM_NAME = "pageLocation";

    public static NameValuePair createNamValuePair(PageLocation location, PageData data) {
        JSONObject value = new JSONObject();
        if (location != null) {
            value.put("location", location.name());
        }
        if (data != null) {
            value.put("tagId", data.tagId);
            value.put("topicId", data.topicId);
            value.put("zoneId", data.zoneId);
        }
        return new NameValuePair(PARAM_NAME, value.toJSONString());
    }

    /**
     * The same parameter as a query string part, "name=value" with the value URL-encoded.
     */
    public static String createTagParams(PageLocation location, PageData data) {
        NameValuePair pair = createNamValuePair(location, data);
        try {
            return pair.getName() + "=" + URLEncoder.encode(pair.getValue(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
