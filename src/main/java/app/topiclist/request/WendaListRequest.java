/*
 * Requests the Q&A topic feed from a fixed path, adding tagId to the base parameters. The chained
 * setter fills tagId; it stays 0 when never set.
 */
package app.topiclist.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicListResponse;

/**
 * 问答话题流
 */
public class WendaListRequest extends BaseTopicListRequest<TopicListResponse> {
    public long tagId;

    public WendaListRequest setTagId(long tagId) {
        this.tagId = tagId;
        return this;
    }

    @Override
    public Class<TopicListResponse> getResponseClass() {
        return TopicListResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        // Sent as a long, while ChannelTopicListRequest sends its tagId as a string.
        params.put("tagId", tagId);
    }

    @Override
    public String getUrlPath() {
        return "/api/open/wenda/list.htm";
    }
}
