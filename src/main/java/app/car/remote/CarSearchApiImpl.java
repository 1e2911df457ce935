/*
 * Implements SeriesCarSource by wrapping a CarIdListRequest for the given series id and returning
 * its Observable of paged CarInfo. No cursor is set on the request here.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import io.reactivex.Observable;

import app.carlist.request.CarIdListRequest;

public class CarSearchApiImpl implements SeriesCarSource {
    @Override
    public Observable<PagingResponse<CarInfo>> loadSeriesCars(String seriesId) {
        return new CarIdListRequest(seriesId).request();
    }
}
