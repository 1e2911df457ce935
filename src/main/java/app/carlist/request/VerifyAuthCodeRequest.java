package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import java.util.Map;

/**
 * VerifyAuthCodeRequest
 * <p>
 * Desc: 校验手机验证码
 * Path: /api/open/v2/clue/verify-auth-code.htm
 */
public class VerifyAuthCodeRequest extends BaseApi<Boolean> {
    public String phone;
    public String authCode;

    public VerifyAuthCodeRequest(String phone, String authCode) {
        this.phone = phone;
        this.authCode = authCode;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        if (StringUtils.isNotEmpty(phone)) {
            params.put("phone", phone);
        }
        if (StringUtils.isNotEmpty(authCode)) {
            params.put("authCode", authCode);
        }
    }

    @Override
    public String getPath() {
        return "/api/open/v2/clue/verify-auth-code.htm";
    }
}
