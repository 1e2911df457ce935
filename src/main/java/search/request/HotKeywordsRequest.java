/*
 * Builds the request for hot search keywords, sent to the hot-keywords path with caching turned
 * off and parsed as a KeywordsSuggestionResponse; it adds no parameters of its own.
 */
package search.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.newly.search.data.http.model.KeywordsSuggestionResponse;

public class HotKeywordsRequest extends BaseTopicListRequest<KeywordsSuggestionResponse> {

    @Override
    public Class<KeywordsSuggestionResponse> getResponseClass() {
        return KeywordsSuggestionResponse.class;
    }

    public HotKeywordsRequest() {
        setNeedCache(false);
    }

    @Override
    public String getUrlPath() {
        return "/api/open/search/hot-keywords.htm";
    }
}
