package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import java.util.Map;

/**
 * FetchAuthCodeRequest
 * <p>
 * Desc: 获取手机验证码
 * Path: /api/open/v2/clue/fetch-auth-code.htm
 */
public class FetchAuthCodeRequest extends BaseApi<Boolean> {
    public String phone;

    public FetchAuthCodeRequest(String phone) {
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
        return "/api/open/v2/clue/fetch-auth-code.htm";
    }
}
