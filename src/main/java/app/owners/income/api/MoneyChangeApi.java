/*
 * Server calls behind the coin-to-money page: one reads the exchange rate and coin limit, the
 * other exchanges a coin count and returns the money credited.
 */
package app.owners.income.api;

import android.net.Uri;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.income.model.MoneyChangeModel;

/**
 * 零钱兑换接口实现
 */
public class MoneyChangeApi extends DelegatingApi {

    /**
     * Example: score 30 requests "/api/open/income/change-money.htm?score=30". The result is the
     * "money" field of the response data, read as a double.
     */
    public double fetchMoneyByScore(int score) throws InternalException, ApiException, HttpException {
        String url = "/api/open/income/change-money.htm";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("score", String.valueOf(score));
        ApiResponse data = httpGet(builder.build().toString());
        double money = data.getData().getDoubleValue("money");
        return money;
    }

    /**
     * The whole data object of the response is mapped onto MoneyChangeModel.
     */
    public MoneyChangeModel fetchExchangeRate() throws InternalException, ApiException, HttpException {
        String url = "/api/open/income/get-exchange-score.htm";
        ApiResponse response = httpGet(url);
        return response.getData(MoneyChangeModel.class);
    }
}
