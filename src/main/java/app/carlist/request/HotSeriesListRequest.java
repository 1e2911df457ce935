/*
 * Builds the query for the hot car series list, returning paged CarSerialStats. city, series and
 * price filter are each optional, and the price filter is sent in one of two forms depending on
 * ActivityStateUtils.isEnabled for the app context. All fields are final, so a request's filters
 * are fixed once built.
 */
package app.carlist.request;

import app.core.base.BaseApi;
import app.format.price.ActivityStateUtils;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarSerialStats;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * HotSeriesListRequest
 * <p>
 * Desc: 热门车系列表
 * Path: /api/open/v2/hot-car-series/haoche-list.htm
 */
public final class HotSeriesListRequest extends BaseApi<PagingResponse<CarSerialStats>> {
    @Nullable
    public final String city;
    public final int seriesId;
    @Nullable
    public final Range priceRange;

    public HotSeriesListRequest(@Nullable String city, int seriesId, @Nullable Range priceRange) {
        this.city = city;
        this.seriesId = seriesId;
        this.priceRange = priceRange;
    }

    @Override
    public void fillParams(@NotNull Map<String, String> params) {
        if (city != null) {
            params.put("city", city);
        }
        // Series IDs of zero or below are left out; the value is sent under the key
        // screenSeriesId, not the field name.
        if (seriesId > 0) {
            params.put("screenSeriesId", String.valueOf(seriesId));
        }
        // A null or unlimited Range sends no price parameter in either form.
        if (priceRange != null && !Range.isUnlimited(priceRange)) {
            if (!ActivityStateUtils.isEnabled(CallalinConfig.getContext())) {
                // The whole range goes out as one priceRange string from toRequestValue; a null
                // result sends nothing.
                String value = priceRange.toRequestValue();
                if (value != null) {
                    params.put("priceRange", value);
                }
            } else {
                // 价格以万元为单位，接口需要元
                if (priceRange.from > 0) {
                    // A from of 5 becomes minPrice 50000.
                    params.put("minPrice", String.valueOf(priceRange.from * 10000));
                }
                // Zero or MAX_VALUE means no upper bound, as in the other price requests here.
                if (priceRange.to > 0 && priceRange.to != Integer.MAX_VALUE) {
                    params.put("maxPrice", String.valueOf(priceRange.to * 10000));
                }
            }
        }
    }

    @Override
    @NotNull
    public String getPath() {
        return "/api/open/v2/hot-car-series/haoche-list.htm";
    }

}
