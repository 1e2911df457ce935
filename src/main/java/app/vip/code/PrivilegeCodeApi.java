/*
 * Requests a privilege code through ApiClient's httpPost, sending the auth token, the name and the
 * optional carStyle and kemuStyle, and returns the privilegeCode field of the response data.
 */
package app.vip.code;

import app.core.util.StringUtils;
import b.b.a.d.httpclient.ApiClient;
import app.http.NameValuePair;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeCodeApi extends ApiClient {

    public String generateCode(String authToken, String name, String carStyle, String kemuStyle) throws InternalException, ApiException, HttpException {
        List<NameValuePair> paramList = new ArrayList<>();
        paramList.add(new NameValuePair("authToken", authToken));

        // Empty styles are left out of the request rather than sent blank.
        if (StringUtils.isNotEmpty(carStyle)) {
            paramList.add(new NameValuePair("carStyle", carStyle));
        }

        if (StringUtils.isNotEmpty(kemuStyle)) {
            paramList.add(new NameValuePair("kemuStyle", kemuStyle));
        }

        paramList.add(new NameValuePair("name", name));
        ApiResponse response = httpPost("/api/open/pledge-pass/generate-code.htm", paramList);
        // A failed response or missing data gives null rather than an exception.
        if (response.isSuccess()) {
            JSONObject obj = response.getData();

            return obj == null ? null : obj.getString("privilegeCode");
        }
        return null;
    }

    @Override
    public String getApiHost() {
        // These overrides give ApiClient its host and sign key.
        return "https://api.quiz-service.example";
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }
}
