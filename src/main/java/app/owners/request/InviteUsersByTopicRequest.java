/*
 * Requests the invite-user list for one topic. It sends the topic id with the base list parameters
 * and parses replies as InviteListResponse.
 */
package app.owners.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.owners.model.response.InviteListResponse;

/**
 * 通过话题 id 查看该话题的邀请列表
 */
public class InviteUsersByTopicRequest extends BaseTopicListRequest<InviteListResponse> {

    public long topicId;

    public InviteUsersByTopicRequest(long topicId) {
        this.topicId = topicId;
    }

    @Override
    public Class<InviteListResponse> getResponseClass() {
        return InviteListResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        // The long id is concatenated into its decimal string, so 1024L is sent as "1024" rather
        // than as a number.
        params.put("topicId", topicId + "");
    }

    @Override
    public String getUrlPath() {
        return "/api/open/ask/invite-user-list.htm";
    }
}
