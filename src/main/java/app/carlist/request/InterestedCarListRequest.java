package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.Map;

/**
 * InterestedCarListRequest
 * <p>
 * Desc: 查询用户可能感兴趣的车辆
 * Path: /api/open/v2/car/interested-list.htm
 */
public class InterestedCarListRequest extends BaseApi<PagingResponse<CarInfo>> {
    public String city;
    public String viewedCarIds;
    public Range priceRange;

    public InterestedCarListRequest(String city, String viewedCarIds, Range priceRange) {
        this.city = city;
        this.viewedCarIds = viewedCarIds;
        this.priceRange = priceRange;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        if (StringUtils.isNotEmpty(city)) {
            params.put("city", city);
        }
        if (StringUtils.isNotEmpty(viewedCarIds)) {
            params.put("viewedCarIds", viewedCarIds);
        }
        PriceRangeParams.fill(priceRange, params);
    }

    @Override
    public String getPath() {
        return "/api/open/v2/car/interested-list.htm";
    }
}
