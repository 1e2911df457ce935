/*
 * Requests the cars whose IDs are given in a single idList string, returning paged CarInfo. The
 * string is sent as given; no splitting or joining happens here.
 */
package app.carlist.request;

import androidx.annotation.NonNull;

import app.core.base.BaseApi;
import app.core.util.StringUtils;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.Map;

/**
 * CarIdListRequest
 * <p>
 * Desc: 根据车辆ID列表获取车辆列表
 * Path: /api/open/v2/car/search-by-id-list.htm
 */
public class CarIdListRequest extends BaseApi<PagingResponse<CarInfo>> {
    public String idList;

    public CarIdListRequest(String idList) {
        this.idList = idList;
    }

    @Override
    public void fillParams(@NonNull Map<String, String> params) {
        // A null or empty idList leaves the parameter out entirely rather than sending an empty
        // value.
        if (StringUtils.isNotEmpty(idList)) {
            params.put("idList", idList);
        }
    }

    @Override
    public String getPath() {
        return "/api/open/v2/car/search-by-id-list.htm";
    }
}
