package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import cn.callalin.drunkremind.android.lib.model.entity.CheckSuperSaleEntity;

import java.util.Map;

/**
 * CarShowRequest
 * <p>
 * Desc: 查询城市是否有商家特卖
 * Path: /api/open/v2/car/check-super-sale.htm
 */
public class CarShowRequest extends BaseApi<CheckSuperSaleEntity> {
    public String city;

    public CarShowRequest(String city) {
        this.city = city;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        if (StringUtils.isNotEmpty(city)) {
            params.put("city", city);
        }
    }

    @Override
    public String getPath() {
        return "/api/open/v2/car/check-super-sale.htm";
    }
}
