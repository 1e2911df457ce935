/*
 * Loads the user's income details with one GET on indexPath, and httpGetData maps the response
 * into IncomeDetail.
 */
package app.owners.income.api;

import android.net.Uri;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.income.model.IncomeDetail;

/**
 * 收益明细
 */
public class IncomeDetailApi extends DelegatingApi {

    /**
     * 收益明细接口
     */
    public String indexPath = "/api/open/income/index.htm";

    /**
     * The Uri builder adds no query parameters, so the request path is indexPath as parsed.
     */
    public IncomeDetail fetchIncomeDetail() throws InternalException, ApiException, HttpException {
        Uri.Builder builder = Uri.parse(indexPath).buildUpon();
        return httpGetData(builder.build().toString(), IncomeDetail.class);
    }
}
