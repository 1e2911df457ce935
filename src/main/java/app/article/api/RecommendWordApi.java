/*
 * Reports a keyword to the recommend-word create endpoint, URL-encoding it as UTF-8. Any failure
 * is ignored and callers get no result.
 */
package app.article.api;

import app.search.BaseApi;

import java.net.URLEncoder;

public class RecommendWordApi extends BaseApi {

    public void createRecommendWord(String keyword) {
        try {
            httpGet("/api/open/recommend-word/create.htm?channelName=" + URLEncoder.encode(keyword, "UTF-8"));
        } catch (Exception e) {
        }
    }

}
