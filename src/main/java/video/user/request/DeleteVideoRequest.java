/*
 * Asks the server to delete one video. The constructor stores the auth token and video id,
 * buildParams sends them as autoToken and videoId, and send enqueues the call with a callback that
 * parses the reply as SuccRsp.
 */
package video.user.request;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;

import cn.callalin.android.framework.video.lib.detail.model.SuccRsp;

import java.util.HashMap;
import java.util.Map;

public class DeleteVideoRequest extends BaseApiRequest<SuccRsp> {
    public String autoToken;
    public long videoId;

    public DeleteVideoRequest(String autoToken, long videoId) {
        this.autoToken = autoToken;
        this.videoId = videoId;
    }

    public void send(ApiCallback<SuccRsp> callback) {
        this.enqueue(new BaseApiRequest.ResponseCallback<SuccRsp>(callback, SuccRsp.class));
    }

    @Override
    public Map<String, String> buildParams() {
        HashMap<String, String> map = new HashMap<>();

        // Both keys are always set; a null token is stored in the HashMap as a null value.
        map.put("autoToken", autoToken);
        map.put("videoId", String.valueOf(videoId));
        return map;
    }

    @Override
    public String getPath() {
        return "/api/open/user/delete-video.htm";
    }
}
