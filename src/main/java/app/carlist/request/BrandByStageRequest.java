/*
 * Builds the query for the hot-brand-by-price-range endpoint, whose response is paged
 * CarBrandInfo. fillParams turns the optional FilterParam price bounds into minPrice and maxPrice
 * and always adds city.
 */
package app.carlist.request;

import androidx.annotation.NonNull;

import app.core.base.BaseApi;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.model.CarBrandInfo;

import java.util.Map;

/**
 * BrandByStageRequest
 * <p>
 * Desc: 根据价格区间获取热门品牌
 * Path: /api/open/v2/hot-car-brand/list-by-stage.htm
 */
public class BrandByStageRequest extends BaseApi<PagingResponse<CarBrandInfo>> {

    public String city;
    public FilterParam filterParam;

    public BrandByStageRequest( String city,FilterParam filterParam) {
        this.city = city;
        this.filterParam = filterParam;
    }

    @Override
    public void fillParams(@NonNull Map<String, String> params) {
        if(filterParam != null){
            if(filterParam.getMinPrice() > 0){
                // Filter prices are multiplied by 10000 before sending, so a filter value of 15
                // goes out as "150000"; zero or negative sends no lower bound.
                params.put("minPrice", 10000 * filterParam.getMinPrice() + "");
            }
            // Zero and Integer.MAX_VALUE both mean no upper bound, so no maxPrice is sent for
            // either.
            if(filterParam.getMaxPrice() > 0 && filterParam.getMaxPrice() !=  2147483647){
                params.put("maxPrice", 10000 * filterParam.getMaxPrice() + "");
            }
        }
        // city is added without any emptiness check, unlike the optional fields in the other
        // requests here.
        params.put("city", city);
    }

    @Override
    public String getPath() {
        return "/api/open/v2/hot-car-brand/list-by-stage.htm";
    }
}
