/*
 * Contract ShareCardHelper reports to: showIncome gets loaded detail or null on failure;
 * getContext inflates share views.
 */
package app.income.view;

import android.content.Context;

import app.core.httpclient.api.ApiCallback3;

import cn.callalin.android.saturn.owners.income.model.IncomeDetail;

public interface IncomeView extends ApiCallback3 {

    void showIncome(IncomeDetail incomeDetail);

    Context getContext();

}
