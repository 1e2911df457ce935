/*
 * Client for the vote service, built on VoteBaseApi, that returns raw JSON text. It gives the data
 * array for a list of vote ids and the data of a submit response.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class VoteApi2 extends VoteBaseApi {
    public String fetchVoteList(String voteIdList) throws InternalException, ApiException, HttpException {
        // voteIdList is appended as is, without URL encoding.
        ApiResponse response = httpGet("/api/open/vote/get-list.htm?voteIdList=" + voteIdList);
        return response.getJsonObject().getJSONArray("data").toString();
    }

    /** fetchVoteList, under the name the detail view calls. */
    public String getVoteList(String voteIdList) throws InternalException, ApiException, HttpException {
        return fetchVoteList(voteIdList);
    }

    public String submitVote(String optionId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        // optionId is sent as a POST form field. A null optionId is sent as the text null.
        params.add(new NameValuePair("optionId", String.valueOf(optionId)));
        ApiResponse response = httpPost("/api/open/vote/submit.htm", params);
        // Returns the response data rendered as text.
        return response.getData().toString();
    }
}
