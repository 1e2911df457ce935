/*
 * Sets a video's open state. It carries the auth token, video id and openState integer, sends them
 * as string parameters, and enqueues the call with a callback that parses the reply as SuccRsp.
 */
package video.user.request;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;

import cn.callalin.android.framework.video.lib.detail.model.SuccRsp;

import java.util.HashMap;
import java.util.Map;

public class SetOpenStateRequest extends BaseApiRequest<SuccRsp> {
    public String autoToken;
    public long videoId;
    public int openState;

    public SetOpenStateRequest(String autoToken, long videoId, int openState) {
        this.autoToken = autoToken;
        this.videoId = videoId;
        this.openState = openState;
    }

    public void send(ApiCallback<SuccRsp> callback) {
        this.enqueue(new BaseApiRequest.ResponseCallback<SuccRsp>(callback, SuccRsp.class));
    }

    @Override
    public Map<String, String> buildParams() {
        HashMap<String, String> map = new HashMap<>();

        map.put("autoToken", autoToken);
        map.put("videoId", String.valueOf(videoId));
        // openState is sent as its decimal text, for example 1 becomes "1"; this class gives the
        // values no meaning of its own.
        map.put("openState", String.valueOf(openState));
        return map;
    }

    @Override
    public String getPath() {
        return "/api/open/user/set-open-state.htm";
    }
}
