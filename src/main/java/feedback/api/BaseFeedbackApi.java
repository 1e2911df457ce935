package feedback.api;

import b.b.a.d.httpclient.ApiClient;
import app.http.NameValuePair;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.Arrays;

public abstract class BaseFeedbackApi<T> extends ApiClient {


    /**
     * The path may be any text or a built URL; it is turned into a String before the GET is sent.
     */
    public ApiResponse get(Object path) throws InternalException, ApiException, HttpException {
        return super.httpGet(path.toString());
    }

    /**
     * The varargs array goes through Arrays.asList as a fixed-size list; calling with no pairs
     * posts an empty list.
     */
    public ApiResponse post(String path, NameValuePair... params) throws ApiException, HttpException, InternalException {
        return super.httpPost(path, Arrays.asList(params));
    }

    @Override
    public String getApiHost() {
        return "https://feedback.example";
    }

    @Override
    public String getSignKey() {
        return "SIGN_KEY_PLACEHOLDER";
    }
}
