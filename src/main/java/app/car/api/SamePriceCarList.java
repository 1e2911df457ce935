/*
 * Fetches pages of CarInfo items from the same-price list endpoint for one car id, using the
 * caller's ValueHolder for paging.
 */
package app.car.api;

import android.text.TextUtils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.drunkremind.android.model.CarInfo;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;

public class SamePriceCarList extends CarApiBase {

    public FetchResponse<CarInfo> fetchSamePriceCars(ValueHolder valueHolder, String carId) throws InternalException, ApiException, HttpException {
        // The path already ends in '?', so "id=..." follows directly. With an empty or null id
        // nothing is added and the path still ends in '?'. The builder goes with valueHolder to
        // the inherited httpGetFetchMoreResponse.
        StringBuilder builder = new StringBuilder("/api/open/v2/same-price-car/scroll-list.htm?");

        if (!TextUtils.isEmpty(carId)) {
            builder.append("id").append('=').append(carId);
        }

        return httpGetFetchMoreResponse(builder, valueHolder, CarInfo.class);
    }
}
