package app.carlist.request;

import app.core.base.BaseApi;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarSubscribe;

import java.util.Map;

/**
 * SubscribedCarListRequest
 * <p>
 * Desc: 查询订阅列表
 * Path: /api/open/v2/subscribe/list.htm
 */
public class SubscribedCarListRequest extends BaseApi<PagingResponse<CarSubscribe>> {
    public SubscribedCarListRequest() {
    }

    @Override
    public void fillParams(Map<String, String> params) {
    }

    @Override
    public String getPath() {
        return "/api/open/v2/subscribe/list.htm";
    }
}
