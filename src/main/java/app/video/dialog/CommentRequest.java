/*
 * Builds the request that posts a comment. The constructor fixes the subject type, subject id,
 * parent id and text, and buildParams turns them into string form fields. send queues the request
 * with a callback that parses the reply into PostCommentResult.
 */
package app.video.dialog;

import cn.callalin.android.framework.video.lib.detail.comment.PostCommentResult;

import java.util.HashMap;
import java.util.Map;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;
import com.alibaba.fastjson.TypeReference;

public class CommentRequest extends BaseApiRequest<PostCommentResult> {
    public final int subjectType;
    public final long subjectId;
    public final long parentId;
    public final String content;

    public CommentRequest(int subjectType, long subjectId, long parentId, String content) {
        this.subjectType = subjectType;
        this.subjectId = subjectId;
        this.parentId = parentId;
        this.content = content;
    }

    public void send(ApiCallback<PostCommentResult> callback) {
        // The empty anonymous subclass keeps the full generic type available at runtime, so
        // getType can hand PostCommentResult to ResponseCallback for parsing.
        TypeReference<PostCommentResult> typeReference = new TypeReference<PostCommentResult>() {
        };
        enqueue(new ResponseCallback<PostCommentResult>(callback, typeReference.getType()));
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>(2);
        params.put("subjectType", String.valueOf(subjectType));
        params.put("subjectId", String.valueOf(subjectId));
        params.put("parentId", String.valueOf(parentId));
        params.put("content", content);
        return params;
    }

    @Override
    public String getPath() {
        return "/api/open/comment/create.htm";
    }

    @Override
    public int getRequestType() {
        // Returns 1 here, where LikeRequest returns 0 and the forward and play requests keep the
        // inherited value.
        return 1;
    }
}
