package cn.callalin.android.jifen.lib.api;

import app.http.NameValuePair;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.jifen.lib.data.JifenMultipleResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the points task server to double the reward of a completed task event.
 */
public class JifenMultipleEventApi {

    public JifenMultipleResult postMultipleEvent(String eventName) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("eventName", eventName));
        return new JifenTaskApi().httpPost("/api/open/task/multiple-event.htm", params).getData(JifenMultipleResult.class);
    }
}
