package app.car.remote;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.model.entity.CheckSuperSaleEntity;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

import app.carlist.request.CarShowRequest;
import app.carlist.request.SuperSaleListRequest;
import e.a.q;
import e.a.x.h_2;

public class CarListFilterApiImpl implements CarListFilterApi {

    @Override
    public q<List<CarInfo>> loadCarsByFilter(String cityCode, int tabId, Range priceRange) {
        // Keeps only the item list of the paged response. The paging fields are discarded.
        return new SuperSaleListRequest(cityCode, tabId, priceRange).observeResult().a(new h_2<PagingResponse<CarInfo>, List<CarInfo>>() {
            @Override
            public List<CarInfo> apply(PagingResponse<CarInfo> response) throws Exception {
                return response.getItemList();
            }
        });
    }

    @Override
    public q<Boolean> checkDealerSpecial(String cityCode) {
        // Reduces the check response to the single show-dealer-special flag.
        return new CarShowRequest(cityCode).observeResult().a(new h_2<CheckSuperSaleEntity, Boolean>() {
            @Override
            public Boolean apply(CheckSuperSaleEntity checkSuperSaleEntity) throws Exception {
                // A null entity is treated as having no dealer special and yields false.
                if (checkSuperSaleEntity != null) {
                    return checkSuperSaleEntity.isHasShowDealerSpecial();
                }
                return false;
            }
        });
    }
}
