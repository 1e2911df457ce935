/*
 * Fetches car brands for a city and filter through BrandByStageRequest. It reduces the paged
 * response to its plain item list, so callers of BrandListApi see only the brands.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.model.CarBrandInfo;

import java.util.List;

import app.carlist.request.BrandByStageRequest;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class BrandListRemoteImpl implements BrandListApi {

    @Override
    public Observable<List<CarBrandInfo>> fetchCarBrands(String cityCode, FilterParam filterParam) {
        // map unwraps each PagingResponse with getItemList(); any paging data on the response is
        // not passed on.
        return new BrandByStageRequest(cityCode, filterParam).observeResult().map(new Function<PagingResponse<CarBrandInfo>, List<CarBrandInfo>>() {
            @Override
            public List<CarBrandInfo> apply(PagingResponse<CarBrandInfo> response) {
                return response.getItemList();
            }
        });
    }
}
