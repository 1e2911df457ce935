/*
 * Fetches the logged-in user's money balance from the balance service, picking the test host in
 * debug builds and signing requests with the key given here.
 */
package app.taskcenter.api;

import b.b.a.d.httpclient.ApiClient;
import app.core.utils.Logger;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.owners.income.model.BalanceModel;

import com.alibaba.fastjson.JSONObject;

public class BalanceApi extends ApiClient {
    @Override
    public String getApiHost() {
        if (CallalinConfig.isDebug()) {
            return "http://balance.test.example";
        }
        return "https://balance.example";
    }

    @Override
    public String getSignKey() {
        return "YOUR_BALANCE_SIGN_KEY";
    }

    public BalanceModel fetchBalance() throws InternalException, ApiException, HttpException {
        AuthUser user = AccountManager.getInstance().getUser();
        // Without a logged-in user no request is sent; the method logs and returns null, so
        // callers must handle null.
        if (user == null) {
            Logger.log("jifen", "\u5f53\u524d\u7528\u6237\u672a\u767b\u5f55,\u4e0d\u80fd\u83b7\u53d6\u79ef\u5206");
            return null;
        }
        // A null data object also yields null rather than a zero balance; otherwise the money
        // field is read as a double.
        JSONObject jsonData = httpGet("/api/open/money/balance.htm").getData();
        if (jsonData != null) {
            return new BalanceModel(jsonData.getDouble("money"));
        }
        return null;
    }
}
