package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import java.util.Map;

/**
 * HasPhoneVerifiedRequest
 * <p>
 * Desc: 查询是否已验证手机号
 * Path: /api/open/v2/clue/has-phone-verified.htm
 */
public class HasPhoneVerifiedRequest extends BaseApi<Boolean> {
    public String carId;

    public HasPhoneVerifiedRequest(String carId) {
        this.carId = carId;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        if (StringUtils.isNotEmpty(carId)) {
            params.put("carId", carId);
        }
    }

    @Override
    public String getPath() {
        return "/api/open/v2/clue/has-phone-verified.htm";
    }
}
