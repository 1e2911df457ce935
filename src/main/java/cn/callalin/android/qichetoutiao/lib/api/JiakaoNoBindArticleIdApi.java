package cn.callalin.android.qichetoutiao.lib.api;

import java.util.List;

import app.telepathy.TelepathyApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

/**
 * Asks the news server for the ids of the articles that the driving-test app shows without a
 * binding to the news app.
 */
public class JiakaoNoBindArticleIdApi extends TelepathyApi {

    public List<Long> requestArticleIds() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/v3/article/jiakao-no-bind-ids.htm", Long.class);
    }
}
