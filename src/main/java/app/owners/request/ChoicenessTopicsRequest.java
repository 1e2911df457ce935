/*
 * Requests the featured topic list, adds no parameters beyond the base list request, and parses
 * replies as JXMorePageResponse.
 */
package app.owners.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import cn.callalin.android.saturn.owners.model.response.JXMorePageResponse;

/**
 * 【精选】帖子列表
 *
 */
public class ChoicenessTopicsRequest extends BaseTopicListRequest<JXMorePageResponse> {

    @Override
    public Class<JXMorePageResponse> getResponseClass() {
        return JXMorePageResponse.class;
    }

    @Override
    public String getUrlPath() {
        return "/api/open/subject/choiceness-topics.htm";
    }
}
