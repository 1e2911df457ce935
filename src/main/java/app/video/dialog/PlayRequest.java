/*
 * Describes the play call for one video. The video id goes out as the single "id" field, and
 * getPath names the play endpoint. send queues the request with a callback that parses the reply
 * into BooleanResultRsp, and the base class request type applies.
 */
package app.video.dialog;

import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;

import java.util.HashMap;
import java.util.Map;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;
import com.alibaba.fastjson.TypeReference;

/**
 * @Description: 视频播放
 */
public class PlayRequest extends BaseApiRequest<BooleanResultRsp> {

    public final long videoId;

    public PlayRequest(long videoId) {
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
        return "/api/open/video/play.htm";
    }

}
