package topic.common.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.newly.search.data.http.model.TagSuggestionResponse;

/**
 * Asks the community server for the tags it suggests for a new topic (the path follows its
 * sibling tag requests for creating a topic).
 */
public class TagSuggestionRequestBuilder extends BaseTopicListRequest<TagSuggestionResponse> {

    @Override
    public Class<TagSuggestionResponse> getResponseClass() {
        return TagSuggestionResponse.class;
    }

    @Override
    public String getUrlPath() {
        return "/api/open/tag/suggest-for-create-topic.htm";
    }
}
