/*
 * Describes the request for the "more" selection topic list to BaseTopicListRequest: the endpoint
 * path, and the class the response is parsed into. Query parameters come unchanged from the base
 * class.
 */
package choice.jx;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.owners.model.response.JXMorePageResponse;

/**
 * 精选更多-Request
 */
public class JXMorePageRequest extends BaseTopicListRequest<JXMorePageResponse> {

    @Override
    public Class<JXMorePageResponse> getResponseClass() {
        return JXMorePageResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
    }

    @Override
    public String getUrlPath() {
        return "/api/open/subject/choiceness-topics.htm";
    }
}
