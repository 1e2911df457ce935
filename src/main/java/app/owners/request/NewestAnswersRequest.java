/*
 * Requests the newest answers for one tag. The tag id is fixed at construction and added to the
 * base list parameters, and replies are parsed as AnswerListResponse.
 */
package app.owners.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.owners.model.response.AnswerListResponse;

/**
 * 请求某标签下的最新问答
 */
public class NewestAnswersRequest extends BaseTopicListRequest<AnswerListResponse> {
    /**
     * Final, unlike the ids in the other request classes here, so one instance always targets the
     * tag it was built with.
     */
    public final String tagId;

    public NewestAnswersRequest(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public Class<AnswerListResponse> getResponseClass() {
        return AnswerListResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        params.put("tagId", tagId);
    }

    @Override
    public String getUrlPath() {
        return "/api/open/ask/newest.htm";
    }
}
