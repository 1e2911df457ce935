package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import cn.callalin.drunkremind.android.lib.buycar.BuyCarListPagingResponse;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;

import java.util.Map;

/**
 * ExScrollSearchRequest
 * <p>
 * Desc: 查询满足条件的车辆列表
 * Path: /api/open/v2/car/ex-scroll-search.htm
 */
public class ExScrollSearchRequest extends BaseApi<BuyCarListPagingResponse> {
    public FilterParam filterParam;
    public String city;

    public ExScrollSearchRequest(FilterParam filterParam, String city) {
        this.filterParam = filterParam;
        this.city = city;
    }

    /**
     * The filter's conditions and the city; the cursor is added by BaseApi.
     */
    @Override
    public void fillParams(Map<String, String> params) {
        FilterParams.fill(filterParam, params);
        if (StringUtils.isNotEmpty(city)) {
            params.put("city", city);
        }
    }

    @Override
    public String getPath() {
        return "/api/open/v2/car/ex-scroll-search.htm";
    }
}
