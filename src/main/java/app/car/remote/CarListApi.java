/*
 * Declares a paged car-list search keyed by filter, series and brand ids, with a cursor naming the
 * page to fetch.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import io.reactivex.Single;

/**
 * 获取购车列表数据接口
 */
public interface CarListApi {

    Single<PagingResponse<CarInfo>> searchCarList(String filterId, String serialId, String brandId, String cursor);
}
