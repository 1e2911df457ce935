/*
 * Client for one slave server, whose host is fixed when it is built. It fetches messages after a
 * cursor, activates the user with all push tags as an encrypted post, and supplies the current
 * user's authToken through getExtraParams. Every ApiManager call builds a fresh instance, so a
 * change of host takes effect on the next request.
 */
package mercury.api;

import b.b.a.d.httpclient.ApiClient;
import app.core.utils.EventValues;
import app.core.util.StringUtils;
import push.PushManager;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.message.api.data.MessageRootData;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SlaveApi extends ApiClient {

    public String host;

    public SlaveApi(String host) {
        this.host = host;
    }

    /**
     * 从从服务器接收消息
     * @return 从机返回结果
     */
    public MessageRootData receiveMessages(String cursor) throws InternalException, ApiException, HttpException {
        StringBuilder url = new StringBuilder("/api/open/v2/message/receive.htm");
        // An empty cursor sends the bare path; otherwise the cursor is URL-encoded as UTF-8.
        if (StringUtils.isNotEmpty(cursor)) {
            url.append("?cursor=");
            url.append(EventValues.encode(cursor, "UTF-8"));
        }
        ApiResponse apiResponse = httpGet(url.toString());
        // A non-success response becomes null, which ApiManager treats as nothing to save.
        if (!apiResponse.isSuccess()) {
            return null;
        }
        return apiResponse.getData(MessageRootData.class);
    }

    @Override
    public String getApiHost() {
        return host;
    }

    /**
     * 激活用户
     */
    public void activateUser() throws InternalException, ApiException, HttpException {
        // 激活用户时，带上所有标签
        List<String> allTags = PushManager.getDefaultInstance().getTags();
        // A null tag list is sent as an empty JSON array.
        httpPostEncrypted(
                "/api/open/user/active.htm",
                JSON.toJSONString(allTags == null ? Collections.emptyList() : allTags));
    }

    @Override
    public Map<String, String> getExtraParams() {
        AuthUser authUser = AccountManager.getInstance().getUser();
        // With no logged-in user, no authToken is supplied.
        if (authUser == null) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("authToken", authUser.getAuthToken());
        return params;
    }

    @Override
    public String getSignKey() {
        return "SLAVE_SIGN_KEY_PLACEHOLDER";
    }
}
