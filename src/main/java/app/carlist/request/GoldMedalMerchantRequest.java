package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.GoldMedalMerchantEntity;

import java.util.Map;

/**
 * GoldMedalMerchantRequest
 * <p>
 * Desc: 查询金牌商家
 * Path: /api/open/v2/merchant/gold-medal-list.htm
 */
public class GoldMedalMerchantRequest extends BaseApi<PagingResponse<GoldMedalMerchantEntity>> {
    public String city;
    public int offset;

    public GoldMedalMerchantRequest(String city, int offset) {
        this.city = city;
        this.offset = offset;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        if (StringUtils.isNotEmpty(city)) {
            params.put("city", city);
        }
        params.put("offset", String.valueOf(offset));
    }

    @Override
    public String getPath() {
        return "/api/open/v2/merchant/gold-medal-list.htm";
    }
}
