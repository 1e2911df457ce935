package lib.shared.app.base.api;

import app.car.api.CarApiBase;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.drunkremind.android.model.CarManagerOfficeInfo;

import java.util.List;

/**
 * The vehicle-management offices of one city.
 */
public class OfficeApi extends CarApiBase {

    public List<CarManagerOfficeInfo> fetchOffices(String cityCode) throws InternalException, ApiException, HttpException {
        UrlBuilder urlBuilder = new UrlBuilder("/api/open/v2/car-manager-office/list.htm");
        urlBuilder.addParam("city", cityCode);
        String url = urlBuilder.build();
        return httpGetDataList(url.substring(url.indexOf("/api/open")), CarManagerOfficeInfo.class);
    }
}
