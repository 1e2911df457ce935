/*
 * Fetches the daily-focus section with a GET request that carries lastTime as a query parameter;
 * the inherited httpGetData maps the response data to a NewsPushEntity.
 */
package app.article.api;

import android.net.Uri;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.api.data.NewsPushEntity;

/**
 * Tips:每日焦点
 */
public class DailyFocusApi extends TelepathyApi {

    /**
     * 获取每日焦点数据
     *
     * @param lastTime 上次请求的时间
     * @return 每日焦点数据
     */
    public NewsPushEntity getDailyFocus(String lastTime) throws InternalException, ApiException, HttpException {
        String api = "/api/open/v3/section/daily-focus.htm";

        Uri.Builder uriBuild = Uri.parse(api).buildUpon();
        // Uri.Builder encodes lastTime, so characters such as spaces or ampersands in it cannot
        // break the query.
        uriBuild.appendQueryParameter("lastTime", lastTime);

        return httpGetData(uriBuild.build().toString(), NewsPushEntity.class);
    }
}
