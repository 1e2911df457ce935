/*
 * Requests recommended questions page by page, taking the page parameter from PagedRequest and
 * parsing replies as AnswerListResponse.
 */
package app.owners.request;

import cn.callalin.android.saturn.owners.model.response.AnswerListResponse;

/**
 * 推荐问题，分页
 */
public class RecommendAnswersRequest extends PagedRequest<AnswerListResponse> {
    @Override
    public Class<AnswerListResponse> getResponseClass() {
        return AnswerListResponse.class;
    }

    @Override
    public String getUrlPath() {
        return "/api/open/ask/recommend.htm";
    }
}
