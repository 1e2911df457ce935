package app.car.remote;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import cn.callalin.drunkremind.android.lib.model.entity.HighlightEntity;

import java.util.Map;

/**
 * HighlightApi
 * <p>
 * Desc: 查询车辆亮点配置
 * Path: /api/open/v2/car/highlight.htm
 */
public class HighlightApi extends BaseApi<HighlightEntity> {
    public String carId;
    public int highlightId;
    public String city;

    public HighlightApi(String carId, int highlightId, String city) {
        this.carId = carId;
        this.highlightId = highlightId;
        this.city = city;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        if (StringUtils.isNotEmpty(carId)) {
            params.put("carId", carId);
        }
        params.put("configId", String.valueOf(highlightId));
        if (StringUtils.isNotEmpty(city)) {
            params.put("city", city);
        }
    }

    @Override
    public String getPath() {
        return "/api/open/v2/car/highlight.htm";
    }
}
