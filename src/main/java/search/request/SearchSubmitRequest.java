/*
 * Builds the general search request for a keyword, search type and page, with setters that return
 * the request for chaining and results parsed as a SearchResponse.
 */
package search.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.newly.search.data.SearchType;
import cn.callalin.android.saturn.core.newly.search.data.http.model.SearchResponse;

public class SearchSubmitRequest extends BaseTopicListRequest<SearchResponse> {
    public String keyword;
    public SearchType searchType;
    public int page;

    public SearchSubmitRequest() {
        setMethod(0);

        // A new request targets page 0 of the ALL type until the setters change them.
        page = 0;
        searchType = SearchType.ALL;
    }

    public SearchSubmitRequest setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    public Class<SearchResponse> getResponseClass() {
        return SearchResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        params.put("keyword", keyword);
        // The type is sent as its lower-cased enum name, and a null type falls back to ALL, so it
        // is sent as "all".
        params.put("searchType", (searchType == null ? SearchType.ALL : searchType).name().toLowerCase());
        params.put("page", page);
    }

    public SearchSubmitRequest setSearchType(SearchType searchType) {
        this.searchType = searchType;
        return this;
    }

    public SearchSubmitRequest setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getUrlPath() {
        return "/api/open/search/submit.htm";
    }
}
