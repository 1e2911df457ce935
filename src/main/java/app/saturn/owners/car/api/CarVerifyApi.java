package app.saturn.owners.car.api;

import app.saturn.api.SaturnApiClient;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.certification.model.PrivilegeModel;
import cn.callalin.android.saturn.sdk.model.CarVerifyListJsonData;

import java.util.List;

/**
 * Car certification of the community: a user's certified cars, and the privileges that a
 * certified owner has.
 */
public class CarVerifyApi extends SaturnApiClient {

    public List<CarVerifyListJsonData> fetchCarVerifyList(String userId) throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/car-verify/list.htm?userId=" + userId, CarVerifyListJsonData.class);
    }

    public List<CarVerifyListJsonData> getCarVerifyList(String userId) throws InternalException, ApiException, HttpException {
        return fetchCarVerifyList(userId);
    }

    public List<PrivilegeModel> fetchPrivileges() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/car-verify/privilege-list.htm", PrivilegeModel.class);
    }
}
