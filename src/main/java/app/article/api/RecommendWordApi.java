package app.article.api;

import app.search.BaseApi;

public class RecommendWordApi extends BaseApi {

    /**
     * Any request failure is ignored, and the caller gets no result either way.
     */
    public void createRecommendWord(String keyword) {
        try {
            httpGet("/api/open/recommend-word/create.htm?channelName=" + keyword);
        } catch (Exception e) {
        }
    }

}
