/*
 * Queries cars priced like a given car, returning paged CarInfo. The car id comes from either
 * constructor, series only from the two-argument one, and city only from setCity, which has to be
 * called before fillParams for city to be sent. Each field is sent only when non-empty.
 */
package app.carlist.request;

import androidx.annotation.NonNull;

import app.core.base.BaseApi;
import app.core.util.StringUtils;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.Map;

/**
 * SamePriceCarRequest
 * <p>
 * Desc: 查询同价车辆接口
 * Path: /api/open/v2/same-price-car/scroll-list.htm
 */
public class SamePriceCarRequest extends BaseApi<PagingResponse<CarInfo>> {
    public String id;  //车辆id
    public String series;  //车系id
    public String city;

    public SamePriceCarRequest(String carId) {
        this.id = carId;
    }

    /**
     * The second argument is stored in series, which is sent under the key series.
     */
    public SamePriceCarRequest(String carId, String postId) {
        this.id = carId;
        this.series = postId;
    }

    @Override
    public void fillParams(@NonNull Map<String, String> params) {
        if (StringUtils.isNotEmpty(id)) {
            params.put("id", id);
        }
        if (StringUtils.isNotEmpty(series)) {
            params.put("series", series);
        }
        if (StringUtils.isNotEmpty(city)) {
            params.put("city", city);
        }
    }

    @Override
    public String getPath() {
        return "/api/open/v2/same-price-car/scroll-list.htm";
    }

    /**
     * Only affects requests whose params are filled after this call.
     */
    public void setCity(String city) {
        this.city = city;
    }

}
