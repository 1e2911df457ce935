package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.Map;

/**
 * HotStagesRequest
 * <p>
 * Desc: 查询城市热门分期车辆
 * Path: /api/open/v2/car/hot-stages.htm
 */
public class HotStagesRequest extends BaseApi<PagingResponse<CarInfo>> {
    public String city;
    public Range priceRange;

    public HotStagesRequest(String city, Range priceRange) {
        this.city = city;
        this.priceRange = priceRange;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        if (StringUtils.isNotEmpty(city)) {
            params.put("city", city);
        }
        PriceRangeParams.fill(priceRange, params);
    }

    @Override
    public String getPath() {
        return "/api/open/v2/car/hot-stages.htm";
    }
}
