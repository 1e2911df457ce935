/*
 * Describes an asynchronous call to the dislike endpoint for one subject. The subject type and id
 * are sent as form parameters, and the reply is parsed into a boolean result. The outcome reaches
 * the caller only through the ApiCallback passed to request.
 */
package app.video.dialog;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;
import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;

import java.util.HashMap;
import java.util.Map;

import app.util.GenericTypeHolder;

public class CommentDislikeRequest extends BaseApiRequest<BooleanResultRsp> {
    private final int subjectType;
    private final long subjectId;

    public CommentDislikeRequest(int subjectType, long subjectId) {
        this.subjectType = subjectType;
        this.subjectId = subjectId;
    }

    @Override
    public int getRequestType() {
        // Overrides the base request type with 0, whose meaning is defined by BaseApiRequest.
        return 0;
    }

    @Override
    public String getPath() {
        return "/api/open/like/dislike.htm";
    }

    @Override
    public Map<String, String> buildParams() {
        // Both values are sent as decimal strings; the capacity of 2 matches the two entries.
        Map<String, String> params = new HashMap<>(2);
        params.put("subjectType", String.valueOf(subjectType));
        params.put("subjectId", String.valueOf(subjectId));
        return params;
    }

    public void request(ApiCallback<BooleanResultRsp> callback) {
        this.enqueue(new ResponseCallback<>(callback, new GenericTypeHolder<BooleanResultRsp>() {}.getType()));
    }
}
