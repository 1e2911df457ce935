/*
 * Requests the topics under one subject, adding the subject id to the base list parameters and
 * parsing replies as JXMorePageResponse.
 */
package app.owners.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.owners.model.response.JXMorePageResponse;

/**
 * 专题下的帖子数据
 *
 */
public class SubjectTopicsRequest extends BaseTopicListRequest<JXMorePageResponse> {

    public String subjectId;

    public SubjectTopicsRequest(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public Class<JXMorePageResponse> getResponseClass() {
        return JXMorePageResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        // The base parameters are set first, and then subjectId is put as the string the field
        // holds when parameters are built.
        super.setParams(params);
        params.put("subjectId", subjectId);
    }

    @Override
    public String getUrlPath() {
        return "/api/open/subject/topics.htm";
    }
}
