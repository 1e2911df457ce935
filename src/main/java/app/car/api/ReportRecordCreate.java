/*
 * Posts a report record built from the key-value pairs the caller adds and returns the response's
 * data field as a String.
 */
package app.car.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.http.NameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReportRecordCreate extends CarApiBase {

    /**
     * Pairs are sent in the order they were added, and duplicates are sent too. The list is never
     * cleared, so a reused instance sends the earlier pairs again.
     */
    public List<NameValuePair> params =new ArrayList<>();

    public ReportRecordCreate() throws IOException {
    }

    /**
     * Returns this so calls can be chained, for example addParam("a", "1").addParam("b",
     * "2").create().
     */
    public ReportRecordCreate addParam(String key,String value){
        if (params!=null){
            NameValuePair listingParames=new NameValuePair(key,value);
            params.add(listingParames);
        }
        return this;
    }
    public String create() throws InternalException, ApiException, HttpException {
        String url="/api/open/v2/report-record/create.htm";
        ApiResponse response=httpPost(url,params);
        return response.getData(String.class);
    }
}
