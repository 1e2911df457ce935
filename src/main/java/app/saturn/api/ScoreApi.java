/*
 * Reads a score by GET from its own host, supplying the host and signing key directly to
 * ApiClient. The result is the "score" field of the response data, returned as an int.
 */
package app.saturn.api;

import b.b.a.d.httpclient.ApiClient;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

public class ScoreApi extends ApiClient {

    public int getScore() throws InternalException, ApiException, HttpException {

        ApiResponse response = httpGet("/api/open/score/query-score.htm");
        return response.getData().getInteger("score");
    }

    @Override
    public String getApiHost() {
        return "http://score.example";
    }

    @Override
    public String getSignKey() {
        return "*#06#YOUR_SCORE_SIGN_KEY";
    }
}
