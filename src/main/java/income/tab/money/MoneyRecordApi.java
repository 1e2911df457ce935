/*
 * Fetches one page of money account log entries. The host depends on the build mode, and debug
 * builds use a test host.
 */
package income.tab.money;

import android.net.Uri;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.owners.income.tab.money.MoneyRecordModel;

import java.util.List;

public class MoneyRecordApi extends DelegatingApi {
    public String path = "/api/open/money/account-log.htm";
    @Override
    public String getApiHost() {
        // CallalinConfig.isDebug() selects the plain-http test host; other builds use the https
        // host.
        if (CallalinConfig.isDebug()) {
            return "http://money.test.example";
        }
        return "https://money.example";
    }

    @Override
    public String getSignKey() {
        return "YOUR_MONEY_SIGN_KEY";
    }

    /**
     * Appends page and limit to the relative path (page 1 with limit 20 gives ?page=1&limit=20)
     * and passes it, with the model class, to the base httpGetDataList.
     */
    public List<MoneyRecordModel> queryRecords(int page, int limit) throws InternalException, ApiException, HttpException {
        Uri.Builder builder = Uri.parse(path).buildUpon();
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("limit", String.valueOf(limit));
        return httpGetDataList(builder.build().toString(), MoneyRecordModel.class);
    }

}
