package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.Map;

/**
 * SuperSaleListRequest
 * <p>
 * Desc: 查询商家特卖车辆
 * Path: /api/open/v2/car/super-sale-list.htm
 */
public class SuperSaleListRequest extends BaseApi<PagingResponse<CarInfo>> {
    public String city;
    public int tabId;
    public Range priceRange;

    public SuperSaleListRequest(String city, int tabId, Range priceRange) {
        this.city = city;
        this.tabId = tabId;
        this.priceRange = priceRange;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        if (StringUtils.isNotEmpty(city)) {
            params.put("city", city);
        }
        params.put("tabId", String.valueOf(tabId));
        PriceRangeParams.fill(priceRange, params);
    }

    @Override
    public String getPath() {
        return "/api/open/v2/car/super-sale-list.htm";
    }
}
