/*
 * Reports a share of an article or other object by posting its id and type to the share upload
 * path; the response isn't read.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.core.util.StringUtils;
import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class ShareUploadApi extends TelepathyApi {
    public static String UPLOAD_SHARE_PATH = "/api/open/v3/user/upload/share.htm";

    public void shareArticle(long articleId) throws InternalException, ApiException, HttpException {
        shareObject(articleId, null);
    }

    public void shareObject(long objectId, String objectTypeStr) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("objectId", Long.toString(objectId)));
        // A null or blank type is sent as article, which is how shareArticle's null becomes an
        // article share.
        if (StringUtils.isBlank(objectTypeStr)) {
            params.add(new NameValuePair("type", "article"));
        } else {
            params.add(new NameValuePair("type", objectTypeStr));
        }
        httpPost(UPLOAD_SHARE_PATH, params);
    }
}
