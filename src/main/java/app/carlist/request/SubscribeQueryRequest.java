/*
 * Creates a saved query subscription by posting the query together with the current user's auth
 * token; the result is only whether the response reported success. Everything travels in the POST
 * body, so fillParams adds nothing.
 */
package app.carlist.request;

import androidx.annotation.NonNull;

import app.core.base.BaseApi;
import app.core.base.PostBody;
import app.http.NameValuePair;
import app.core.util.StringUtils;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SubscribeQueryRequest
 * <p>
 * Desc: 创建订阅查询
 * Path: /api/open/v2/subscribed-query/create.htm
 */
public class SubscribeQueryRequest extends BaseApi<Boolean> {
    public String query;

    public SubscribeQueryRequest(String query) {
        this.query = query;
    }

    @Override
    public void fillParams(@NonNull Map<String, String> params) {

    }

    @Override
    public PostBody buildPostBody() {
        // An empty or null query still posts, but with a zero-length body instead of form pairs.
        if (StringUtils.isNotEmpty(query)) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new NameValuePair("query", query));
            // The token is read from AccountManager's current user when the body is built, not
            // when the request is constructed.
            nameValuePairs.add(new NameValuePair("authToken", AccountManager.getInstance().getUser().getAuthToken()));
            return new PostBody(nameValuePairs);
        }
        return new PostBody(new byte[0]);
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }

    @Override
    public String getPath() {
        return "/api/open/v2/subscribed-query/create.htm";
    }

    @Override
    public Boolean parseResponse(ApiResponse response) throws InternalException {
        // Any successful response yields true; the response payload is not read.
        return response.isSuccess();
    }
}
