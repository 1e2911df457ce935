/*
 * Requests the topic list for a Q&A tag. The sub-tab, when set, picks the endpoint path; otherwise
 * the default ask list path is used. Besides the base parameters it sends the tag id, type and
 * name.
 */
package app.topiclist.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicListResponse;
import cn.callalin.android.saturn.sdk.data.AskTagSubTab;

/**
 * 问答标签接口
 */
public class AskTopicListRequest extends BaseTopicListRequest<TopicListResponse> {
    public long tagId;
    public int tagType;
    public String tagName;
    public AskTagSubTab subTab;

    public AskTopicListRequest setTagId(long tagId) {
        this.tagId = tagId;
        return this;
    }

    @Override
    public Class<TopicListResponse> getResponseClass() {
        return TopicListResponse.class;
    }

    @Override
    public String getUrlPath() {
        // A null subTab falls back to the default ask list path.
        return subTab != null ? subTab.getUrlPath() : "/api/open/ask/list.htm";
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        // tagType and tagName have no setters, so unless assigned directly they are sent as 0 and
        // null.
        params.put("tagId", tagId);
        params.put("tagType", tagType);
        params.put("tagName", tagName);
    }

    public AskTopicListRequest setSubTab(AskTagSubTab subTab) {
        this.subTab = subTab;
        return this;
    }
}
