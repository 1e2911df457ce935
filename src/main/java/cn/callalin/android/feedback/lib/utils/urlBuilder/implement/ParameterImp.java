package cn.callalin.android.feedback.lib.utils.urlBuilder.implement;

import cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces.IParameter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values are kept as text; a null value is kept as null and left out when the URL is assembled.
 */
public class ParameterImp implements IParameter {
    private final Map<String, String> params = new LinkedHashMap<>();

    @Override
    public Map<String, String> getParamsMap() {
        return params;
    }

    @Override
    public void addParam(String key, Object value) {
        params.put(key, value == null ? null : String.valueOf(value));
    }
}
