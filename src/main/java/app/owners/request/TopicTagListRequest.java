/*
 * Requests a topic tag list from a path the caller supplies rather than a fixed one, and parses
 * replies as TopicTagListResponse.
 */
package app.owners.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.owners.model.response.TopicTagListResponse;

/**
 * 话题标签列表
 */
public class TopicTagListRequest extends BaseTopicListRequest<TopicTagListResponse> {

    public String url;

    public TopicTagListRequest(String url) {
        this.url = url;
    }

    @Override
    public Class<TopicTagListResponse> getResponseClass() {
        return TopicTagListResponse.class;
    }

    @Override
    public String getUrlPath() {
        // The path is returned exactly as it was passed to the constructor, so the caller decides
        // which endpoint is hit.
        return url;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
    }
}
