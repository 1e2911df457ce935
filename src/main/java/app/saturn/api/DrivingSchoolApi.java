/*
 * Fetches a user's driving-school info by GET, overriding the host and signing key inherited from
 * SaturnApiClient with its own values. The response data is parsed into SchoolInfoJsonData.
 */
package app.saturn.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.core.api.data.SchoolInfoJsonData;

public class DrivingSchoolApi extends SaturnApiClient {


    public SchoolInfoJsonData getSchoolInfo(String callalinId) throws InternalException, ApiException, HttpException {
        // callalinId is concatenated unescaped, so a null becomes the literal text "null".
        String url = "/api/v3/open/user-jiaxiao/user-jiaxiao.htm?callalinId=" + callalinId;
        ApiResponse response = httpGet(url);
        return response.getData(SchoolInfoJsonData.class);
    }

    @Override
    public String getApiHost() {
        return "http://school.example";
    }

    @Override
    public String getSignKey() {
        return "*#06#YOUR_SCHOOL_SIGN_KEY";
    }
}
