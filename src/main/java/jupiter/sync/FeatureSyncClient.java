/*
 * Sends user features and push data to the backend through the inherited ApiClient HTTP calls,
 * reached as a lazily created singleton. Feature uploads serialize a property set or plain map to
 * JSON under the "features" form field and post it to the feature endpoint.
 * uploadChangedProperties first filters to properties not yet marked uploaded. Push reporting and
 * push-id saving build relative URLs with query parameters and issue GETs.
 */
package jupiter.sync;

import android.net.Uri;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.http.NameValuePair;

import b.b.a.d.httpclient.ApiClient;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.jupiter.JupiterProperties;
import cn.callalin.android.push.PushPreferences;
import cn.callalin.android.push.PushStatus;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeatureSyncClient extends ApiClient {
    public static final String TAG = "b.b.a.l.f.a";

    public FeatureSyncClient() {

    }

    public static FeatureSyncClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public String getApiHost() {
        return "https://api.example";
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public void uploadFeatures(JupiterProperties jupiterFeatures, String authToken)
            throws InternalException, ApiException, HttpException {
        // An empty property set makes no request at all, which also covers uploadChangedProperties
        // when nothing has changed.
        if (jupiterFeatures.isEmpty()) {
            Logger.debug(TAG, "没有任何标签需要上传");
            return;
        }

        Logger.debug(TAG, "上传特征: " + jupiterFeatures.toJSONObject().toString());
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("features", jupiterFeatures.toJSONObject().toString()));
        // When present, the auth token travels as a query parameter; with null, the path is posted
        // without it.
        httpPost("/api/open/user/feature.htm" + (authToken == null ? "" : "?authToken=" + authToken), params);
    }

    public void uploadChangedProperties(JupiterProperties properties, String authToken)
            throws InternalException, ApiException, HttpException {
        // A fresh set in the same namespace collects only the properties whose uploaded flag is
        // false.
        JupiterProperties changedList = new JupiterProperties(properties.namespace);
        for (final JupiterProperties.JupiterProperty property : properties.getPropertiesValuesCopy()) {
            Set<String> values = property.valuesCopy();
            Logger.debug(TAG, String.format("key:%s values:%s uploaded:%s", property.key, Arrays.toString(values.toArray()), property.uploaded));
            if (!property.uploaded) {
                Logger.debug(TAG, property.key + "变化成" + Arrays.toString(values.toArray()));
                changedList.setProperty(property.key, values);
            }
        }
        uploadFeatures(changedList, authToken);
    }

    public void reportPushStatus(String pushId, String token, PushStatus status)
            throws InternalException, ApiException, HttpException {
        // Uri.Builder percent-encodes each query value, so ids or tokens containing spaces or
        // ampersands stay intact.
        Uri.Builder builder = Uri.parse("/api/open/push/count.htm").buildUpon();
        builder.appendQueryParameter("pushId", pushId);
        builder.appendQueryParameter("requestId", token);
        builder.appendQueryParameter("pushProvider", PushPreferences.getPushProvider());
        // Sends the enum constant's declared name as the status value.
        builder.appendQueryParameter("pushStatus", status.name());
        httpGet(builder.toString());
    }

    public boolean savePushId(String pushId)
            throws InternalException, ApiException, HttpException {
        Uri.Builder builder = Uri.parse("/api/open/user/save-push-id.htm").buildUpon();
        builder.appendQueryParameter("pushId", pushId);
        ApiResponse apiResponse = httpGet(builder.toString());
        // A null response, or one not flagged successful, gives false; transport and API errors
        // propagate as exceptions instead.
        return apiResponse != null && apiResponse.isSuccess();
    }

    /**
     * 保存城市和所在省份
     */
    public boolean saveCityProvince(String city, String province) {
        // Returns false only when both are empty; if just one is set, both keys are still sent,
        // the other carrying its empty or null value.
        if (StringUtils.isEmpty(city) && StringUtils.isEmpty(province)) {
            return false;
        }
        Map<String, String> map = new HashMap<>();
        map.put("/user/personal_info/city", city);
        map.put("/user/personal_info/province", province);
        return postFeatures(map);
    }

    /**
     * Unlike uploadFeatures, it sends no auth token and turns every API, HTTP or internal error
     * into a logged false rather than throwing.
     */
    public final boolean postFeatures(Map<String, String> map) {
        if (CollectionUtils.isEmpty(map)) {
            return false;
        }
        List<NameValuePair> list = new ArrayList<>();
        JSONObject params = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Each entry becomes one JSON property; a null entry is skipped.
            if (entry == null) continue;
            params.put(entry.getKey(), entry.getValue());
        }
        list.add(new NameValuePair("features", params.toString()));
        try {
            httpPost("/api/open/user/feature.htm", list);
            return true;
        } catch (ApiException | HttpException | InternalException e) {
            Logger.error("Exception", e);
            return false;
        }
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization runs that creation once, even across threads.
     */
    public static class SingletonHolder {
        public static final FeatureSyncClient INSTANCE = new FeatureSyncClient();
    }
}
