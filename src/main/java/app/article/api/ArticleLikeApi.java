/*
 * Posts a like or unlike for an article as form parameters through the inherited httpPost, and the
 * response is not used.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class ArticleLikeApi extends TelepathyApi{

    public static String likePath = "/api/open/v3/user/upload/like.htm";

    public void setLike(long articleId, boolean like,Boolean cancel) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("articleId", Long.toString(articleId)));
        params.add(new NameValuePair("like", Boolean.toString(like)));
        // cancel is optional. When it is null the parameter is left out entirely, so only
        // articleId and like are sent.
        if (cancel!=null)
        {
            params.add(new NameValuePair("cancel", cancel.toString()));
        }
        httpPost(likePath, params);
    }
}
