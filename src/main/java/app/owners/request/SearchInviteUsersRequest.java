/*
 * Searches for users who can be invited. It sends keyword, page and limit with the base list
 * parameters and parses replies as InviteListResponse.
 */
package app.owners.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.owners.model.response.InviteListResponse;

/**
 * 搜索可邀请用户请求
 */
public class SearchInviteUsersRequest extends BaseTopicListRequest<InviteListResponse> {
    public String keyword;
    public int page;
    public int limit;

    public SearchInviteUsersRequest(String keyword, int page, int limit) {
        this.keyword = keyword;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public Class<InviteListResponse> getResponseClass() {
        return InviteListResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        params.put("keyword", keyword);
        // page and limit are sent as decimal strings, so page 2 and limit 20 give "2" and "20".
        // This page is the class's own field, not the one in PagedRequest.
        params.put("page", page + "");
        params.put("limit", limit + "");
    }

    @Override
    public String getUrlPath() {
        return "/api/open/search/invite-users.htm";
    }
}
