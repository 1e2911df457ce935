/*
 * Describes a like call for a subject given by type and id. buildParams sends both values as
 * decimal strings, and send queues the request with a callback that parses the reply into
 * BooleanResultRsp.
 */
package app.video.dialog;

import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;

import java.util.HashMap;
import java.util.Map;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;
import com.alibaba.fastjson.TypeReference;

/**
 * @Description: 点赞
 */
public class LikeRequest extends BaseApiRequest<BooleanResultRsp> {
    public final int subjectType;
    public final long subjectId;

    public LikeRequest(int subjectType, long subjectId) {
        this.subjectType = subjectType;
        this.subjectId = subjectId;
    }

    public void send(ApiCallback<BooleanResultRsp> callback) {
        TypeReference<BooleanResultRsp> typeReference = new TypeReference<BooleanResultRsp>() {
        };
        enqueue(new ResponseCallback<BooleanResultRsp>(callback, typeReference.getType()));
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>(2);
        // For example, subjectType 2 and subjectId 1001 go out as "2" under "subjectType" and
        // "1001" under "subjectId".
        params.put("subjectType", String.valueOf(subjectType));
        params.put("subjectId", String.valueOf(subjectId));
        return params;
    }

    @Override
    public String getPath() {
        return "/api/open/like/like.htm";
    }

    @Override
    public int getRequestType() {
        // Returns 0, unlike CommentRequest, which returns 1 for the same method.
        return 0;
    }
}
