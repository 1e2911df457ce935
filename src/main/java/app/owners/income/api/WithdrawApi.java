/*
 * Client for the withdrawal features: balance lookup, cursor-paged withdrawal logs and allowance
 * records, and a withdrawal request. Both paged calls follow the same steps. The PageModel cursor
 * is wrapped in a ValueHolder and passed to httpGetFetchMoreResponse, and the returned cursor is
 * written back as the next-page cursor. It is written back only when the response list is
 * non-null; otherwise the next-page cursor is left as it was.
 */
package app.owners.income.api;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.http.NameValuePair;
import app.saturn.api.SaturnApiClient;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.income.model.AllowanceRecordModel;
import cn.callalin.android.saturn.owners.income.model.BalanceModel;
import cn.callalin.android.saturn.owners.income.model.WithdrawRecordModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 提现APi
 */
public final class WithdrawApi extends SaturnApiClient {
    @Nullable
    public final BalanceModel fetchBalance() throws ApiException, HttpException, InternalException {
        // Annotated @Nullable: the data part of the response is mapped onto BalanceModel.
        return httpGet("/api/open/withdraw/query-balance.htm").getData(BalanceModel.class);
    }

    @NotNull
    public final List<WithdrawRecordModel> fetchWithdrawLogs(@NotNull PageModel pageModel) throws ApiException, HttpException,
            InternalException {
        ValueHolder valueHolder = new ValueHolder();
        valueHolder.setValue(pageModel.getCursor());
        FetchResponse httpGetFetchMoreResponse = httpGetFetchMoreResponse(new StringBuilder("/api/open/withdraw/logs.htm"),
                valueHolder, WithdrawRecordModel.class);
        if (httpGetFetchMoreResponse.getList() != null) {
            // Stores the cursor for the next page only when a list came back.
            pageModel.setNextPageCursor(httpGetFetchMoreResponse.getCursor());
        }
        List<WithdrawRecordModel> list = httpGetFetchMoreResponse.getList();
        return list;
    }

    @NotNull
    public final ApiResponse applyWithdraw(@NotNull String money) throws ApiException, HttpException, InternalException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("money", money));
        ApiResponse httpPost = httpPost("/api/open/withdraw/apply-for.htm", params);
        return httpPost;
    }

    @NotNull
    public final List<AllowanceRecordModel> fetchAllowanceRecords(@NotNull PageModel pageModel) throws ApiException, HttpException,
            InternalException {
        ValueHolder valueHolder = new ValueHolder();
        valueHolder.setValue(pageModel.getCursor());
        FetchResponse httpGetFetchMoreResponse = httpGetFetchMoreResponse(
                new StringBuilder("/api/open/income/get-user-allowance-record.htm"), valueHolder, AllowanceRecordModel.class);
        if (httpGetFetchMoreResponse.getList() != null) {
            // Same paging rule as the withdrawal logs: the cursor advances only when a list came
            // back.
            pageModel.setNextPageCursor(httpGetFetchMoreResponse.getCursor());
        }
        List<AllowanceRecordModel> list = httpGetFetchMoreResponse.getList();
        return list;
    }
}
