/*
 * Requests the list of subject tabs, adds no parameters beyond the base list request, and parses
 * replies as SubjectTabListResponse.
 */
package app.owners.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import cn.callalin.android.saturn.owners.model.response.SubjectTabListResponse;

/**
 * 专题 tab 列表
 *
 */
public class SubjectTabListRequest extends BaseTopicListRequest<SubjectTabListResponse> {
    @Override
    public Class<SubjectTabListResponse> getResponseClass() {
        return SubjectTabListResponse.class;
    }

    @Override
    public String getUrlPath() {
        return "/api/open/subject/subjects.htm";
    }
}
