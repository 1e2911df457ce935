/*
 * Posts user action records as the form fields "type" and "info" to a single upload endpoint. The
 * two specific uploads serialize their entity to a JSON string and label it firstLaunch or
 * activeBinding.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.util.uploadmanager.BindSourceUploadEntity;
import cn.callalin.android.qichetoutiao.lib.util.uploadmanager.BindUploadEntity;

import java.util.ArrayList;
import java.util.List;

import app.http.NameValuePair;

public class UploadApi extends TelepathyApi {


    public final boolean uploadAction(String actionType, String info) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("type", actionType));
        params.add(new NameValuePair("info", info));
        // The reply is not read, so true only means the POST did not throw.
        httpPost("/api/open/v3/user/upload/action.htm", params);
        return true;
    }

    public boolean uploadFirstLaunch(BindSourceUploadEntity entity) throws InternalException, ApiException, HttpException {
        // A null entity returns false without sending anything.
        if (entity == null) return false;
        return uploadAction("firstLaunch", BindSourceUploadEntity.toJSONString(entity));
    }

    public boolean uploadActiveBinding(BindUploadEntity entity) throws InternalException, ApiException, HttpException {
        // A null entity returns false here too, so false never reaches the server.
        if (entity == null) return false;
        return uploadAction("activeBinding", BindUploadEntity.toJSONString(entity));
    }

}
