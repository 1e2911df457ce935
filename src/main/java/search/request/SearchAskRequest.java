/*
 * Builds a paged question search: the keyword and page set on the object are added to the base
 * parameters when the request is sent, and the reply is parsed as a TopicListResponse.
 */
package search.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicListResponse;

public class SearchAskRequest extends BaseTopicListRequest<TopicListResponse> {

    public String keyword;
    /**
     * Stays 0 when setPage is not called; unlike setKeyword, setPage does not return the request.
     */
    public int page;

    public SearchAskRequest setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    public Class<TopicListResponse> getResponseClass() {
        return TopicListResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        params.put("keyword", keyword);
        params.put("page", page);
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String getUrlPath() {
        return "/api/open/search/search-ask.htm";
    }
}
