package cn.callalin.android.core.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import app.net.model.FetchResponse;
import cn.callalin.android.core.api.exception.InternalException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A server answer: {"success": bool, "errorCode": int, "message": str, "data": ...}. Paths such as
 * "data.itemList" pick a part of the answer.
 */
public class ApiResponse {
    private JSONObject jsonObject;

    /** Declares InternalException for callers that handle an answer that can't be read; a null object reads as empty. */
    public ApiResponse(JSONObject jsonObject) throws InternalException {
        this.jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public boolean isSuccess() {
        return jsonObject.getBooleanValue("success");
    }

    public int getErrorCode() {
        return jsonObject.getIntValue("errorCode");
    }

    public String getMessage() {
        return jsonObject.getString("message");
    }

    /**
     * The "data" object, or null when data is missing or not an object.
     */
    public JSONObject getData() {
        Object data = jsonObject.get("data");
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

    public <T> T getData(Class<T> dataClass) {
        return getData("data", dataClass);
    }

    /**
     * The "data" field as a number, or defaultValue when data is missing or not a number.
     */
    public int getData(int defaultValue) {
        Object data = jsonObject.get("data");
        return data instanceof Number ? ((Number) data).intValue() : defaultValue;
    }

    public <T> T getData(Type type) {
        Object data = jsonObject.get("data");
        return data == null ? null : JSON.parseObject(JSON.toJSONString(data), type);
    }

    /**
     * The JSON text of the value at path under "data" ("" for data itself), or null when missing.
     */
    public String getData(String path) {
        Object value = select(path == null || path.length() == 0 ? "data" : "data." + path);
        return value == null ? null : JSON.toJSONString(value);
    }

    public <T> T getData(String path, Class<T> dataClass) {
        Object value = select(path);
        if (value == null) {
            return null;
        }
        if (value instanceof JSONObject) {
            return ((JSONObject) value).toJavaObject(dataClass);
        }
        return JSON.parseObject(JSON.toJSONString(value), dataClass);
    }

    /**
     * The "data" array, or a page's items when data is a page object (data.itemList, as
     * BaseApi.requestPage reads them).
     */
    public <T> List<T> getDataArray(Class<T> dataClass) {
        return getDataArray(getData() != null ? "data.itemList" : "data", dataClass);
    }

    public <T> List<T> getDataArray(String path, Class<T> dataClass) {
        Object value = select(path);
        if (value instanceof JSONArray) {
            return ((JSONArray) value).toJavaList(dataClass);
        }
        return new ArrayList<>();
    }

    /**
     * Reads a page: data.itemList, data.cursor, data.hasMore and data.pageCount.
     */
    public <T> FetchResponse<T> parseFetchMoreResponse(Class<T> dataClass) {
        FetchResponse<T> response = new FetchResponse<>();
        response.setList(getDataArray("data.itemList", dataClass));
        JSONObject data = getData();
        if (data != null) {
            response.setCursor(data.getString("cursor"));
            response.setHasMore(data.getBooleanValue("hasMore"));
            response.setPageCount(data.getIntValue("pageCount"));
        }
        return response;
    }

    public void copyFromOtherResponse(ApiResponse other) {
        if (other != null) {
            this.jsonObject = other.jsonObject;
        }
    }

    private Object select(String path) {
        return JSONPath.eval(jsonObject, "$." + path);
    }

    @Override
    public String toString() {
        return jsonObject.toJSONString();
    }
}
