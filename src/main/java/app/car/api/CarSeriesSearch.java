/*
 * Searches car series by a keyword that is sent as the q parameter.
 */
package app.car.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.drunkremind.android.model.CarSearchSerial;

import java.util.List;

/**
 * 搜索车型
 *      q - 查询关键字
 */
public class CarSeriesSearch extends CarApiBase {

    public List<CarSearchSerial> search(String query) throws InternalException, ApiException, HttpException {
        UrlBuilder urlBuilder = new UrlBuilder("/api/open/v2/car-series/search.htm");
        urlBuilder.addParam("q", query);
        // build puts baseUrl in front, so the substring keeps only the part from "/api/open"
        // onward, with the encoded query still attached, as a relative path.
        String url = urlBuilder.build();
        return httpGetDataList(url.substring(url.indexOf("/api/open"), url.length()), CarSearchSerial.class);
    }
}
