package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.Map;

/**
 * CarDetailRequest
 * <p>
 * Desc: 查询车辆详情
 * Path: /api/open/v2/car/detail.htm
 */
public class CarDetailRequest extends BaseApi<CarInfo> {
    public String id;

    public CarDetailRequest(String id) {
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
        return "/api/open/v2/car/detail.htm";
    }
}
