/*
 * Queries cars of the same series as the car identified by id, returning paged CarInfo; id and
 * city are fixed in the constructor.
 */
package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.Map;

/**
 * SameSeriesCarRequest
 * <p>
 * Desc: 查询同系列车辆接口
 * Path: /api/open/v2/same-series-car/scroll-list.htm
 */
public class SameSeriesCarRequest extends BaseApi<PagingResponse<CarInfo>> {

    public String id;
    public String city;

    public SameSeriesCarRequest(String id, String city) {
        this.id = id;
        this.city = city;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        // Each field is sent only when non-empty, so a null id produces a request with no id
        // parameter.
        if (StringUtils.isNotEmpty(id)) {
            params.put("id", id);
        }

        if (StringUtils.isNotEmpty(city)) {
            params.put("city", city);
        }
    }

    @Override
    public String getPath() {
        return "/api/open/v2/same-series-car/scroll-list.htm";
    }
}
