/*
 * Posts a delta sync of viewed-car history made from pairs the caller adds and parses the response
 * data into a SyncCarBrowseHistory.
 */
package app.car.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.drunkremind.android.model.SyncCarBrowseHistory;

import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class SyncCarBrowseHistory2 extends CarApiBase {
    /**
     * The public list is built through addParam and sent as it is by sync. It is never cleared, so
     * a reused instance sends earlier pairs again.
     */
    public List<NameValuePair> params =new ArrayList<>();

    public SyncCarBrowseHistory2 addParam(String key,String value){
        if (params!=null){
            NameValuePair listingParames=new NameValuePair(key,value);
            params.add(listingParames);
        }
        return this;
    }

    public SyncCarBrowseHistory sync() throws InternalException, ApiException, HttpException {
        String url="/api/open/v2/sync-viewed-car/delta-sync.htm";
        // this.httpPost is the same inherited POST the other clients call without a qualifier. No
        // city or price range is added to it, because those are added only in httpGet.
        ApiResponse response=this.httpPost(url,params);
        return response.getData(SyncCarBrowseHistory.class);
    }
}
