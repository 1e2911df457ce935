/*
 * Implements CarListApi with a SamePriceCarRequest built from the filter and series ids, positions
 * it at the cursor, and returns a Single that emits that one page.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import io.reactivex.Single;

import app.core.base.BaseApi;
import app.carlist.request.SamePriceCarRequest;

public class CarListApiImpl implements CarListApi {

    @Override
    public Single<PagingResponse<CarInfo>> searchCarList(String filterId,
                                                   String serialId,
                                                   String brandId,
                                                   String cursor) {
        BaseApi<PagingResponse<CarInfo>> api = new SamePriceCarRequest(filterId, serialId);
        // The cursor is set before toSingle is called, so the request is already positioned when
        // the Single is built from it.
        api.setCursor(cursor);
        return api.toSingle();
    }
}
