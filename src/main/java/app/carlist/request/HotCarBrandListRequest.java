package app.carlist.request;

import app.core.base.BaseApi;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarBrandInfo;

import java.util.Map;

/**
 * HotCarBrandListRequest
 * <p>
 * Desc: 查询价格区间内的热门品牌; brandId, the brand the user picked last (-1 for none), goes as screenBrandId
 * Path: /api/open/v2/brand/hot-list.htm
 */
public class HotCarBrandListRequest extends BaseApi<PagingResponse<CarBrandInfo>> {
    public Range priceRange;
    public int brandId;

    public HotCarBrandListRequest(Range priceRange, int brandId) {
        this.priceRange = priceRange;
        this.brandId = brandId;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        PriceRangeParams.fill(priceRange, params);
        if (brandId > 0) {
            params.put("screenBrandId", String.valueOf(brandId));
        }
    }

    @Override
    public String getPath() {
        return "/api/open/v2/brand/hot-list.htm";
    }
}
