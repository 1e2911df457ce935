/*
 * Reads and reorders a user's medals against a separate medal host with its own signing key,
 * overriding both values from SaturnApiClient. List calls GET with the user id in the query and
 * parse the data array into MedalJsonData. sortMedals sends a new order as a comma-separated id
 * list, and the write calls discard their responses.
 */
package app.saturn.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.core.user.data.MedalJsonData;

import app.core.util.CollectionUtils;

import java.util.List;

public class MedalApi extends SaturnApiClient {

    public List<MedalJsonData> listMedals(String id) throws InternalException, ApiException, HttpException {
        // id is concatenated unescaped, so a null becomes "userId=null".
        String url = "/api/open/medal/medal-list.htm?userId=" + id;
        ApiResponse response = httpGet(url);
        return response.getDataArray(MedalJsonData.class);
    }

    public List<MedalJsonData> listPendingMedals(String id) throws InternalException, ApiException, HttpException {
        // The same endpoint serves pending and owned medals; only the status value differs, 0 here
        // and 1 in listOwnedMedals.
        String url = "/api/open/medal/user-medal-list.htm?userId=" + id + "&status=0";
        ApiResponse response = httpGet(url);
        return response.getDataArray(MedalJsonData.class);
    }

    public List<MedalJsonData> listOwnedMedals(String id) throws InternalException, ApiException, HttpException {
        String url = "/api/open/medal/user-medal-list.htm?userId=" + id + "&status=1";
        ApiResponse response = httpGet(url);
        return response.getDataArray(MedalJsonData.class);
    }

    public void sortMedals(List<MedalJsonData> medalDataList) throws InternalException, ApiException, HttpException {
        // A null or empty list returns before any request is made.
        if (CollectionUtils.isEmpty(medalDataList)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (MedalJsonData jsonData : medalDataList) {
            builder.append(jsonData.getMedalId());
            builder.append(",");
        }
        // The list order becomes the id order; e.g. medals 7, 3, 9 produce "medalIds=7,3,9" once
        // the trailing comma is cut.
        String ids = builder.toString();
        if (builder.length() != 0) {
            ids = builder.substring(0, builder.length() - 1);
        }

        String url = "/api/open/medal/user-medal-sort.htm?medalIds=" + ids;
        // Sent as a GET with the ids in the query; the response is not read.
        httpGet(url);
    }

    /**
     * 清除勋章的“new”标识
     */
    public void clearMedalNewFlags() throws InternalException, ApiException, HttpException {
        String url = "/api/open/medal/user-medal-offnew.htm";
        httpGet(url);
    }

    @Override
    public String getApiHost() {
        return "http://medal.example";
    }

    @Override
    public String getSignKey() {
        return "*#06#YOUR_MEDAL_SIGN_KEY";
    }

}
