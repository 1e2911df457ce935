package app.carlist.request;

import app.core.base.BaseApi;

import cn.callalin.drunkremind.android.lib.model.entity.InquiryBottomPriceCount;

import java.util.Map;

/**
 * InquiryBottomPriceCountRequest
 * <p>
 * Desc: 查询询底价人数
 * Path: /api/open/v2/inquiry/bottom-price-count.htm
 */
public class InquiryBottomPriceCountRequest extends BaseApi<InquiryBottomPriceCount> {
    public InquiryBottomPriceCountRequest() {
    }

    @Override
    public void fillParams(Map<String, String> params) {
    }

    @Override
    public String getPath() {
        return "/api/open/v2/inquiry/bottom-price-count.htm";
    }
}
