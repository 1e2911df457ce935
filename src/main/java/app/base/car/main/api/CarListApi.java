package app.base.car.main.api;

import android.text.TextUtils;

import app.car.api.CarApiBase;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.drunkremind.android.model.CarFilter;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * One page of the cars on sale that match a filter; the holder carries the page position.
 */
public class CarListApi extends CarApiBase {

    public FetchResponse<CarInfo> fetch(CarFilter filter, ValueHolder holder, String orderBy, int limit) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder("/api/open/v2/car/search-list.htm?limit=").append(limit);
        if (filter.getMinPrice() > 0) {
            builder.append("&minPrice=").append(filter.getMinPrice());
        }
        if (filter.getMaxPrice() > 0) {
            builder.append("&maxPrice=").append(filter.getMaxPrice());
        }
        if (!TextUtils.isEmpty(orderBy)) {
            builder.append("&order=").append(orderBy);
        }
        return httpGetFetchMoreResponse(builder, holder, CarInfo.class);
    }
}
