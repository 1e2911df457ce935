/*
 * Fetches one page of coin history from a fixed host, sending the page number and limit as query
 * parameters.
 */
package income.tab.coin;

import android.net.Uri;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.income.tab.coin.CoinRecordModel;

import java.util.List;

public class CoinRecordApi extends DelegatingApi {

    public String path = "/api/open/score/query-in-history.htm";

    @Override
    public String getApiHost() {
        return "http://score.example";
    }

    @Override
    public String getSignKey() {
        return "YOUR_SCORE_SIGN_KEY";
    }

    /**
     * Builds a relative path with a query string; for example, page 2 with limit 20 gives
     * ?page=2&limit=20. It hands this and the model class to the base httpGetDataList, and the
     * declared exceptions pass up to the caller.
     */
    public List<CoinRecordModel> queryRecords(int page, int limit) throws InternalException, ApiException, HttpException {
        Uri.Builder builder = Uri.parse(path).buildUpon();
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("limit", String.valueOf(limit));
        return httpGetDataList(builder.build().toString(), CoinRecordModel.class);
    }

}
