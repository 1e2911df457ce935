/*
 * Requests the series sales ranking, returning paged SeriesSaleRankEntity, optionally bounded by
 * price and city. Prices are sent exactly as given, with no scaling and no special upper-bound
 * value, unlike the other price requests here.
 */
package app.carlist.request;

import androidx.annotation.NonNull;

import app.core.base.BaseApi;
import app.core.util.StringUtils;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.model.entity.SeriesSaleRankEntity;

import java.util.Map;

/**
 * SeriesSaleRankRequest
 * <p>
 * Desc: 车系销量排行榜接口
 * Path: /api/open/v2/car/get-series-sale-rank.htm
 */
public class SeriesSaleRankRequest extends BaseApi<PagingResponse<SeriesSaleRankEntity>> {
    //销售价格区间-最小值
    public long minPrice;
    //销售价格区间-最大值
    public long maxPrice;
    public String city;

    public SeriesSaleRankRequest(long minPrice, long maxPrice, String city) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.city=city;
    }

    @Override
    public void fillParams(@NonNull Map<String, String> params) {
        // Non-positive bounds are omitted, so (0, 200000, city) sends only maxPrice and city.
        if (minPrice>0) {
            params.put("minPrice",String.valueOf(minPrice));
        }
        if (maxPrice>0) {
            params.put("maxPrice",String.valueOf(maxPrice));

        }

        // city is added only when non-empty.
        if(StringUtils.isNotEmpty(city)){
            params.put("city",city);
        }
    }

    @Override
    public String getPath() {
        return "/api/open/v2/car/get-series-sale-rank.htm";
    }
}
