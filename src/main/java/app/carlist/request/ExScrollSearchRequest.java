package app.carlist.request;

import app.core.base.BaseApi;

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

    public ExScrollSearchRequest(FilterParam filterParam, String cursor) {
        this.filterParam = filterParam;
        this.cursor = cursor;
    }

    /**
     * The filter's conditions; the cursor is added by BaseApi.
     */
    @Override
    public void fillParams(Map<String, String> params) {
        FilterParams.fill(filterParam, params);
    }

    @Override
    public String getPath() {
        return "/api/open/v2/car/ex-scroll-search.htm";
    }
}
