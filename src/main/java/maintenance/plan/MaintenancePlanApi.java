/*
 * Requests a car model's maintenance plan from the car-maintain list endpoint, optionally limited
 * to a range of mileage, and returns the parsed MaintenancePlanData. fetchPlan passes -1 for both
 * bounds, so no range is sent.
 */
package maintenance.plan;

import android.net.Uri;

import app.article.api.TelepathyRequestApi;
import app.core.util.NetworkUtils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.MaintenancePlanData;

public class MaintenancePlanApi extends TelepathyRequestApi {

    public MaintenancePlanData fetchPlan(long modelId) throws InternalException, ApiException, HttpException {
        return fetchPlanByMileage(modelId, -1L, -1L);
    }

    public MaintenancePlanData fetchPlanByMileage(long modelId, long startMile, long endMile)
            throws InternalException, ApiException, HttpException {

        if (!NetworkUtils.isNetworkConnected()) {
            throw new InternalException("网络没有打开");
        }

        String relativeUrl = "/api/open/v3/car-maintain/list.htm";
        // Uri.Builder appends the query to the relative path. For model 123 with a start of 5000,
        // the request is "/api/open/v3/car-maintain/list.htm?modelCode=123&startMile=5000".
        Uri.Builder uriBuilder = Uri.parse(relativeUrl).buildUpon();

        uriBuilder.appendQueryParameter("modelCode", String.valueOf(modelId));

        // Each bound is sent only if it is positive and is checked independently, so 0 or a
        // negative value leaves that side open.
        if (startMile > 0) {
            uriBuilder.appendQueryParameter("startMile", String.valueOf(startMile));
        }
        if (endMile > 0) {
            uriBuilder.appendQueryParameter("endMile", String.valueOf(endMile));
        }

        return httpGetData(uriBuilder.build().toString(), MaintenancePlanData.class);
    }
}
