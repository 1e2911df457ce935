package cn.callalin.android.jifen.lib.api;

import java.util.ArrayList;
import java.util.List;

import b.b.a.d.httpclient.ApiClient;
import app.http.NameValuePair;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;

import com.alibaba.fastjson.JSONObject;

/**
 * Client of the points task server (debug builds talk to the test host). Its POSTs take any kind of
 * name-value parameter.
 */
public class JifenTaskApi {
    private final ApiClient client = new ApiClient() {
        @Override
        public String getApiHost() {
            if (CallalinConfig.isDebug()) {
                return "http://jifen.test.example";
            }
            return "https://jifen.example";
        }

        @Override
        public String getSignKey() {
            return "YOUR_JIFEN_SIGN_KEY";
        }
    };

    public ApiResponse httpGet(String api) throws InternalException, ApiException, HttpException {
        return client.httpGet(api);
    }

    public <T> List<T> httpGetDataList(String api, Class<T> dataClass) throws InternalException, ApiException, HttpException {
        return client.httpGetDataList(api, dataClass);
    }

    public ApiResponse httpPost(String api, List<? extends NameValuePair> params) throws InternalException, ApiException, HttpException {
        return client.httpPost(api, new ArrayList<NameValuePair>(params));
    }

    /**
     * Reports that the logged-in user completed the task event; true when the server took it.
     */
    public boolean submitEvent(String eventName) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("eventName", eventName));
        return httpPost("/api/open/task/submit-event.htm", params).isSuccess();
    }

    /**
     * The coupon code the mall keeps for the logged-in user, or null when there is none.
     */
    public String getCouponCode() throws InternalException, ApiException, HttpException {
        JSONObject data = httpGet("/api/open/mall/coupon-code.htm").getData();
        return data == null ? null : data.getString("couponCode");
    }

    /**
     * The coins of the logged-in user; 0 when the server gives none.
     */
    public long getUserScore() throws InternalException, ApiException, HttpException {
        JSONObject data = httpGet("/api/open/user/info.htm").getData();
        return data == null || data.getLong("score") == null ? 0 : data.getLong("score");
    }
}
