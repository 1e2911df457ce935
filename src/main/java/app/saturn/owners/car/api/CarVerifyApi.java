package app.saturn.owners.car.api;

import app.http.NameValuePair;
import app.saturn.api.SaturnApiClient;
import app.shared.base.social.owners.certification.request.CarVerifyRequest;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.certification.model.PrivilegeModel;
import cn.callalin.android.saturn.sdk.model.CarVerifyListJsonData;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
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

    /** One certification record (the paths of the record calls follow the list's). */
    public CarVerifyListJsonData getCarVerify(String verifyId) throws InternalException, ApiException, HttpException {
        return httpGetData("/api/open/car-verify/detail.htm?id=" + verifyId, CarVerifyListJsonData.class);
    }

    public boolean deleteCarVerify(long verifyId, String deleteReason) throws InternalException, ApiException, HttpException {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", String.valueOf(verifyId)));
        list.add(new NameValuePair("reason", deleteReason));
        return httpPost("/api/open/car-verify/delete.htm", list).isSuccess();
    }

    /** Sends a new certification, or changes the one the form names. */
    public boolean submitCarVerify(CarVerifyRequest request) throws InternalException, ApiException, HttpException {
        List<NameValuePair> list = new ArrayList<>();
        if (request.verifyId != null && request.verifyId.length() > 0) {
            list.add(new NameValuePair("id", request.verifyId));
        }
        list.add(new NameValuePair("carNo", request.carNo));
        list.add(new NameValuePair("carSerialId", request.serialId));
        list.add(new NameValuePair("driverRegTime", request.registerDate));
        list.add(new NameValuePair("driverIssueTime", request.issueDate));
        list.add(new NameValuePair("imageList", JSON.toJSONString(request.imageList)));
        if (request.licenseCarNo != null) {
            list.add(new NameValuePair("licenseCarNo", request.licenseCarNo));
            list.add(new NameValuePair("licenseRegTime", request.licenseRegisterTime));
            list.add(new NameValuePair("licenseIssueTime", request.licenseIssueTime));
        }
        return httpPost("/api/open/car-verify/submit.htm", list).isSuccess();
    }
}
