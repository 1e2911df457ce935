package app.carlist.request;

import app.core.base.BaseApi;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarBrandInfo;

import java.util.Map;

/**
 * HotCarBrandListRequest
 * <p>
 * Desc: 查询价格区间内的热门品牌
 * Path: /api/open/v2/brand/hot-list.htm
 */
public class HotCarBrandListRequest extends BaseApi<PagingResponse<CarBrandInfo>> {
    public Range priceRange;
    public int limit;

    public HotCarBrandListRequest(Range priceRange, int limit) {
        this.priceRange = priceRange;
        this.limit = limit;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        PriceRangeParams.fill(priceRange, params);
        if (limit > 0) {
            params.put("limit", String.valueOf(limit));
        }
    }

    @Override
    public String getPath() {
        return "/api/open/v2/brand/hot-list.htm";
    }
}
