/*
 * Describes the forward call for one video. buildParams sends the video id as the single "id"
 * field, getPath names the endpoint, and send queues the request with a callback that parses the
 * reply into BooleanResultRsp. The request type is not overridden, so the base class value
 * applies.
 */
package app.video.dialog;

import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;

import java.util.HashMap;
import java.util.Map;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;
import com.alibaba.fastjson.TypeReference;

/**
 * @Description: 视频转发
 */
public class ForwardRequest extends BaseApiRequest<BooleanResultRsp> {

    public final long videoId;

    public ForwardRequest(long videoId) {
        this.videoId = videoId;
    }

    public void send(ApiCallback<BooleanResultRsp> callback) {
        TypeReference<BooleanResultRsp> typeReference = new TypeReference<BooleanResultRsp>() {
        };
        enqueue(new ResponseCallback<BooleanResultRsp>(callback, typeReference.getType()));
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>(1);
        params.put("id", String.valueOf(videoId));
        return params;
    }

    @Override
    public String getPath() {
        return "/api/open/video/forward.htm";
    }

}
