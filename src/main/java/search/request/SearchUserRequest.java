/*
 * Builds a paged user search: chainable setters store the keyword and page, setParams adds both to
 * the base parameters, and the reply is parsed as a SearchUserListResponse.
 */
package search.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.newly.search.data.http.model.SearchUserListResponse;

public class SearchUserRequest extends BaseTopicListRequest<SearchUserListResponse> {
    public String keyword;
    /**
     * Stays 0 unless setPage is called, so an unset request asks for page 0.
     */
    public int page;

    public SearchUserRequest setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public Class<SearchUserListResponse> getResponseClass() {
        return SearchUserListResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        params.put("keyword", keyword);
        params.put("page", page);
    }

    public SearchUserRequest setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    public String getUrlPath() {
        return "/api/open/search/user.htm";
    }
}
