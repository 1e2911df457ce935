/*
 * Builds the request for questions recommended for a keyword. setKeyword stores the value and
 * returns the request, setParams adds it as "keyword" on top of the base parameters, and the reply
 * is parsed as a TopicListResponse.
 */
package search.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicListResponse;

public class RecommendQuestionRequest extends BaseTopicListRequest<TopicListResponse> {
    public String keyword;

    public RecommendQuestionRequest setKeyword(String keyword) {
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
    }

    @Override
    public String getUrlPath() {
        return "/api/open/search/recommend-open-wenda.htm";
    }
}
