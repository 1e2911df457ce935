package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import cn.callalin.drunkremind.android.lib.base.RankingPagingResponse;

import java.util.Map;

/**
 * RankingByCarRequest
 * <p>
 * Desc: 查询车辆的同城排名
 * Path: /api/open/v2/car/ranking-by-car.htm
 */
public class RankingByCarRequest extends BaseApi<RankingPagingResponse> {
    public String id;

    public RankingByCarRequest(String id) {
        this.id = id;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        if (StringUtils.isNotEmpty(id)) {
            params.put("id", id);
        }
    }

    @Override
    public String getPath() {
        return "/api/open/v2/car/ranking-by-car.htm";
    }
}
