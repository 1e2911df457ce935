/*
 * Fetches advert resource strings for a list of ad ids from the advert SDK resource endpoint. The
 * ids are sent as one comma-separated query value, and the reply's "data" array is copied into a
 * list of strings. Host and signing key come from the overrides below, which the inherited caching
 * client reads.
 */
package advert.api;

import androidx.annotation.RestrictTo;

import app.core.util.CollectionUtils;

import b.b.a.d.httpclient.cache.CachingApiClient;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>广告资源相关的API接口</p>
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdResourceApi extends CachingApiClient {

    /**
     * Source of the host that getApiHost returns.
     */
    public final AdOptions options;

    public AdResourceApi(@NotNull AdOptions adOptions) {
        this.options = adOptions;
    }

    /**
     *
     * @param adIdList ADID列表
     * @return 广告资源
     * @throws InternalException 出了异常
     * @throws ApiException 出了异常
     * @throws HttpException 出了异常
     */
    @Nullable
    public final List<String> fetchResources(@Nullable List<Long> adIdList) throws InternalException, ApiException, HttpException {
        // A null or empty list returns null without any request, so callers already have to treat
        // null as "no resources".
        if(CollectionUtils.isEmpty(adIdList)) {
            return null;
        }

        // Each id is followed by a comma and the substring drops the last one: ids 3 and 7 build
        // "3,7," and send adidList=3,7. A null element throws NullPointerException when it is
        // unboxed.
        StringBuilder adIdListParams = new StringBuilder();
        for(Long adId : adIdList) {
            adIdListParams.append(adId.longValue()).append(",");
        }
        ApiResponse response = httpGet("/api/open/v3/advert-sdk/resource.htm?adidList="
                + adIdListParams.substring(0, adIdListParams.length() - 1));
        JSONArray dataArray = response.getJsonObject().getJSONArray("data");
        // A missing or empty "data" array also gives null rather than an empty list; otherwise
        // each element is read with getString in reply order.
        if(dataArray != null && dataArray.size() > 0) {
            List<String> resources = new ArrayList<>();
            int size = dataArray.size();
            for(int i = 0; i < size; i++) {
                resources.add(dataArray.getString(i));
            }
            return resources;
        }
        return null;
    }

    @Nullable
    @Override
    public String getApiHost() {
        return options.getInterfaceDomain();
    }

    @NotNull
    @Override
    public String getSignKey() {
        return "advert.vendor.example";
    }
}
