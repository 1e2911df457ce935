/*
 * Posts the pairs the caller adds to cancel a subscribed query and returns the response's data
 * value as a Boolean.
 */
package app.car.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消订阅查询
 */
public class SubscribedQueryDelete extends CarApiBase{
    /**
     * This public list is sent whole by delete and is never cleared, so pairs build up if the
     * instance is reused.
     */
    public List<NameValuePair> params =new ArrayList<>();
    public SubscribedQueryDelete addParam(String key,String value){
        if (params!=null){
            NameValuePair listingParames=new NameValuePair(key,value);
            params.add(listingParames);
        }
        return this;
    }

    public Boolean delete()throws InternalException, ApiException, HttpException{
        String url="/api/open/v2/subscribed-query/delete.htm";
        ApiResponse response=httpPost(url,params);
        // The data value is taken from the raw JSON object and cast, so any JSON value that is not
        // a Boolean throws ClassCastException.
        return (Boolean) response.getJsonObject().get("data");
    }
}
