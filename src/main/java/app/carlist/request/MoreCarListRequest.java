package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.Map;

/**
 * MoreCarListRequest
 * <p>
 * Desc: 查询更多车辆
 * Path: /api/open/v2/car/more-list.htm
 */
public class MoreCarListRequest extends BaseApi<PagingResponse<CarInfo>> {
    public String cursor;
    public int city;
    public int tabId;
    public int maxPrice;

    public MoreCarListRequest(String cursor, int city, int tabId, int maxPrice) {
        this.cursor = cursor;
        this.city = city;
        this.tabId = tabId;
        this.maxPrice = maxPrice;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        if (StringUtils.isNotEmpty(cursor)) {
            params.put("cursor", cursor);
        }
        params.put("city", String.valueOf(city));
        params.put("tabId", String.valueOf(tabId));
        params.put("maxPrice", String.valueOf(maxPrice));
    }

    @Override
    public String getPath() {
        return "/api/open/v2/car/more-list.htm";
    }
}
