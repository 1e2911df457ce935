package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;

import java.util.Map;

/**
 * InquiryConfigRequest
 * <p>
 * Desc: 查询询价方式
 * Path: /api/open/v2/inquiry/config.htm
 */
public class InquiryConfigRequest extends BaseApi<QueryConfig> {
    public String carId;
    public int carSource;

    public InquiryConfigRequest(String carId, int carSource) {
        this.carId = carId;
        this.carSource = carSource;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        if (StringUtils.isNotEmpty(carId)) {
            params.put("carId", carId);
        }
        params.put("carSource", String.valueOf(carSource));
    }

    @Override
    public String getPath() {
        return "/api/open/v2/inquiry/config.htm";
    }
}
