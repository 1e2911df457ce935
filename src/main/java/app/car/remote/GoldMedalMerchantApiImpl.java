/*
 * Implements GoldMedalMerchantApi by sending a GoldMedalMerchantRequest for the city and offset,
 * then mapping the paged response down to its item list. The map drops the cursor and every other
 * paging field, so callers advance only by changing the offset they pass.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.GoldMedalMerchantEntity;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

import app.carlist.request.GoldMedalMerchantRequest;

public class GoldMedalMerchantApiImpl implements GoldMedalMerchantApi {

    @Override
    public Single<List<GoldMedalMerchantEntity>> fetchGoldMedalMerchants(String cityCode, int offset) {
        return new GoldMedalMerchantRequest(cityCode, offset).toSingle()
                .map(new Function<PagingResponse<GoldMedalMerchantEntity>, List<GoldMedalMerchantEntity>>() {
                    @Override
                    public List<GoldMedalMerchantEntity> apply(PagingResponse<GoldMedalMerchantEntity> response) throws Exception {
                        // Whatever getItemList returns becomes the Single's value; RxJava's map
                        // turns a null result into an error on the Single.
                        return response.getItemList();
                    }
                });
    }
}
