/*
 * An ApiRequest that uses fastjson to parse the response into a given class. When the type is a
 * BaseErrorModel subtype, the whole JSON object is converted; otherwise only
 * response.getData(type) is used. Any exception is logged and null is returned, which
 * RequestHelper reports as a "解析失败" RequestException.
 */
package app.http.request;

import app.core.utils.Logger;
import app.http.callback.ResultCallback;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * 获得T类型数据
 *
 */

@Deprecated
public class ObjectRequest<T> extends ApiRequest<T> {

    /**
     * The target class, used both for the BaseErrorModel check and for the conversion.
     */
    public final Class<T> type;

    public ObjectRequest(int method, String apiHost, String urlPart, String signKey, Map<String, String> queryMap,
            Map<String, String> extraParams, ResultCallback<T> callback, Class<T> type) {
        super(method, apiHost, urlPart, signKey, queryMap, extraParams, callback);
        this.type = type;
    }

    @Override
    public T parseResponse(ApiResponse response) {
        try {
            if (BaseErrorModel.class.isAssignableFrom(type)) {
                return JSON.toJavaObject(response.getJsonObject(), type);
            }
            return response.getData(type);
        } catch (Exception e) {
            Logger.logException("Exception", e);
            return null;
        }
    }
}
