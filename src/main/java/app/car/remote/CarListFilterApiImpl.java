/*
 * Implements CarListFilterApi over two requests: SuperSaleListRequest supplies the filtered cars
 * and CarShowRequest answers the dealer-special check. Each method builds its request per call and
 * maps the raw response to the simpler type the interface promises.
 */
package app.car.remote;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.model.entity.CheckSuperSaleEntity;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

import app.carlist.request.CarShowRequest;
import app.carlist.request.SuperSaleListRequest;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class CarListFilterApiImpl implements CarListFilterApi {

    @Override
    public Observable<List<CarInfo>> loadCarsByFilter(String cityCode, int tabId, Range priceRange) {
        // Only the item list of the paged response is passed on.
        return new SuperSaleListRequest(cityCode, tabId, priceRange).observeResult().map(new Function<PagingResponse<CarInfo>, List<CarInfo>>() {
            @Override
            public List<CarInfo> apply(PagingResponse<CarInfo> response) throws Exception {
                return response.getItemList();
            }
        });
    }

    @Override
    public Observable<Boolean> checkDealerSpecial(String cityCode) {
        return new CarShowRequest(cityCode).observeResult().map(new Function<CheckSuperSaleEntity, Boolean>() {
            @Override
            public Boolean apply(CheckSuperSaleEntity checkSuperSaleEntity) throws Exception {
                // A null entity maps to false; otherwise the entity's isHasShowDealerSpecial()
                // value is emitted.
                if (checkSuperSaleEntity != null) {
                    return checkSuperSaleEntity.isHasShowDealerSpecial();
                }
                return false;
            }
        });
    }
}
