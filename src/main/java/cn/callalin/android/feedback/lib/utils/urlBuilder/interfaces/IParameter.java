package cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces;

import java.util.Map;

/**
 * The query parameters of a URL, in the order they were added.
 */
public interface IParameter {

    Map<String, String> getParamsMap();

    void addParam(String key, Object value);
}
