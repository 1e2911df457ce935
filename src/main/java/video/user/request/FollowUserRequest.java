/*
 * Request to follow a user by id, sent to the follow-user path; send enqueues it with a callback
 * that parses the reply as SuccRsp.
 */
package video.user.request;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;

import cn.callalin.android.framework.video.lib.detail.model.SuccRsp;

import java.util.HashMap;
import java.util.Map;

public class FollowUserRequest extends BaseApiRequest<SuccRsp> {
    public String autoToken;
    public String userId;

    public FollowUserRequest(String autoToken, String userId) {
        this.autoToken = autoToken;
        this.userId = userId;
    }

    public void send(ApiCallback<SuccRsp> callback) {
        this.enqueue(new BaseApiRequest.ResponseCallback<SuccRsp>(callback, SuccRsp.class));
    }

    @Override
    public Map<String, String> buildParams() {
        HashMap<String, String> map = new HashMap<>();
        // Unlike the delete and open-state requests, null or empty values are left out of the map
        // rather than sent, so an empty userId gives a request without that key.
        if (this.autoToken != null && this.autoToken.length() > 0) {
            map.put("autoToken", this.autoToken);
        }
        if (this.userId != null && this.userId.length() > 0) {
            map.put("userId", this.userId);
        }
        return map;
    }

    @Override
    public String getPath() {
        return "/api/open/user/follow-user.htm";
    }
}
