package app.callphone;

import app.http.NameValuePair;
import b.b.a.d.httpclient.ApiClient;
import app.core.utils.Logger;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.callphone.PhoneCallLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;

public class CallPhoneLogUploader extends ApiClient {
    @Override
    public String getApiHost() {
        return "http://call2.example";
    }

    @Override
    public String getSignKey() {
        return "<call-log-sign-key>";
    }

    public ApiResponse uploadCallLogs(List<PhoneCallLog> callLogs) {
        try {
            List<NameValuePair> params = new ArrayList<>();
            String json = JSON.toJSONString(callLogs, SerializerFeature.WriteMapNullValue);
            params.add(new NameValuePair("callPhoneLogs", json));
            params.add(new NameValuePair("nowTime", System.currentTimeMillis() + ""));

            Logger.debug("CallPhoneManager", "sent json " + json);

            return httpPost("/api/open/call-phone-log/batch-create.htm", params);
        } catch (Exception e) {
            Logger.error("默认替换", e);
        }
        return null;
    }
}
