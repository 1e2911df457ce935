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
    public String phone;

    public HasPhoneVerifiedRequest(String phone) {
        this.phone = phone;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        if (StringUtils.isNotEmpty(phone)) {
            params.put("phone", phone);
        }
    }

    @Override
    public String getPath() {
        return "/api/open/v2/clue/has-phone-verified.htm";
    }
}
