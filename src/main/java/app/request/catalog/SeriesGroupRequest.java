/*
 * Requests a brand's series groups, with optional query type and sale status filters. It is
 * cache-first, so a usable cached copy reaches the listener before the network response.
 */
package app.request.catalog;

import android.text.TextUtils;

import app.request.ApiListener;
import app.request.CacheRequester;

import cn.callalin.android.select.car.library.model.entity.AscSerialListRsp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeriesGroupRequest extends CacheRequester<AscSerialListRsp> {

    public String brandId;
    /**
     * Defaults to 0, so queryType is left out unless it is set to a positive value.
     */
    public int queryType;
    /**
     * Joined with commas, so [1, 2] becomes "1,2"; a null or empty list is left out.
     */
    public List<Integer> saleStatusList;

    public SeriesGroupRequest(String brandId) {
        this.brandId = brandId;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    @Override
    public String getPath() {
        return "/api/open/series/get-series-group-list-by-brand.htm";
    }

    @Override
    public boolean isCacheFirst() {
        // Makes execute replay a usable cache entry first, so the listener may get onApiSuccess
        // and onApiFinished twice.
        return true;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();

        // Put without a null check, unlike the optional parameters below.
        params.put("brandId", brandId);
        if (queryType > 0) {
            params.put("queryType", String.valueOf(queryType));
        }
        if (saleStatusList != null && saleStatusList.size() > 0) {
            params.put("saleStatusList", TextUtils.join(",", saleStatusList));
        }

        return params;
    }

    public void load(ApiListener<AscSerialListRsp> listener) {
        request(new CacheCallback<AscSerialListRsp>(listener, AscSerialListRsp.class));
    }

}
