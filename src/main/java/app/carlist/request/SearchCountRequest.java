package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.model.entity.FilterCount;

import java.util.Map;

/**
 * SearchCountRequest
 * <p>
 * Desc: 查询满足条件的车辆数
 * Path: /api/open/v2/car/search-count.htm
 */
public class SearchCountRequest extends BaseApi<FilterCount> {
    public FilterParam filterParam;
    public String city;

    public SearchCountRequest(FilterParam filterParam, String city) {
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
        return "/api/open/v2/car/search-count.htm";
    }
}
