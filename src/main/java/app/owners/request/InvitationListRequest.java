/*
 * Requests the invitation list with only the base list parameters and parses replies as
 * AnswerListResponse.
 */
package app.owners.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import cn.callalin.android.saturn.owners.model.response.AnswerListResponse;

/**
 * 邀请回答数据列表
 */
public class InvitationListRequest extends BaseTopicListRequest<AnswerListResponse> {
    @Override
    public Class<AnswerListResponse> getResponseClass() {
        return AnswerListResponse.class;
    }

    @Override
    public String getUrlPath() {
        return "/api/open/ask/list-invitation.htm";
    }
}
