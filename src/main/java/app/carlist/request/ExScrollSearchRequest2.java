/*
 * Describes a filtered car search returning paged CarInfo, narrowed by brand, series, down-payment
 * range, sort order and city. All filters are fixed at construction, and fillParams maps each to a
 * query parameter, omitting those that mean unfiltered.
 */
package app.carlist.request;

import app.core.base.BaseApi;
import app.core.util.StringUtils;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.Map;

/**
 * ExScrollSearchRequest2
 * <p>
 * Desc: 查询满足条件的车辆列表
 * Path: /api/open/v2/car/ex-scroll-search.htm
 */
public class ExScrollSearchRequest2 extends BaseApi<PagingResponse<CarInfo>> {
    public long brand;
    public long series;
    public int minDownPayment; //最小首付价格
    public int maxDownPayment; //最大首付价格
    public int order;
    public String city;

    public ExScrollSearchRequest2( long brand, long series,int minDownPayment, int maxDownPayment,int order,String city) {
        this.brand = brand;
        this.series = series;
        this.minDownPayment = minDownPayment;
        this.maxDownPayment = maxDownPayment;
        this.order = order;
        this.city=city;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        // IDs of zero or below mean any brand; the same rule applies to series below.
        if (brand > 0) {
            params.put("brand", String.valueOf(brand));
        }
        if (series > 0) {
            params.put("series", String.valueOf(series));
        }

        // minDownPayment is always sent; non-positive values collapse to "0", so -5 becomes "0".
        if (minDownPayment > 0) {
            params.put("minDownPayment", String.valueOf(minDownPayment));
        }else {
            params.put("minDownPayment", "0");
        }

        // Integer.MAX_VALUE marks an open upper bound, so a range of 3 to MAX_VALUE sends only
        // minDownPayment=3.
        if (maxDownPayment > 0 && maxDownPayment != Integer.MAX_VALUE) {
            params.put("maxDownPayment", String.valueOf(maxDownPayment));
        }
        // order is sent unconditionally, including 0.
        params.put("order",String.valueOf(order));

        // city is optional and omitted when null or empty.
        if( StringUtils.isNotEmpty(city)){
            params.put("city",city);
        }
    }

    @Override
    public String getPath() {
        return "/api/open/v2/car/ex-scroll-search.htm";
    }
}
