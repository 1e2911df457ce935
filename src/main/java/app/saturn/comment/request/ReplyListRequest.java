/*
 * Request for the replies under one top-level comment: the base topic-list parameters plus
 * topCommentId are sent to the reply-list path, and the response is parsed as
 * CommentDetailResponse.
 */
package app.saturn.comment.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.refactor.comment.model.CommentDetailResponse;

public class ReplyListRequest extends BaseTopicListRequest<CommentDetailResponse> {
    public long topCommentId;

    public ReplyListRequest(long topCommentId) {
        this.topCommentId = topCommentId;
    }

    @Override
    public Class<CommentDetailResponse> getResponseClass() {
        return CommentDetailResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        // super.setParams runs first, so the base parameters are kept and topCommentId is added
        // alongside them.
        params.put("topCommentId", topCommentId);
    }

    @Override
    public String getUrlPath() {
        return "/api/open/comment/list-comment-reply.htm";
    }
}
