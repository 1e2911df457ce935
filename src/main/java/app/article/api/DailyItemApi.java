/*
 * Pages through the daily selection cards and returns the response's data array as DailyItemEntity
 * items.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.DailyItemEntity;

import java.util.List;

public class DailyItemApi extends TelepathyApi {

    public List<DailyItemEntity> loadDailySelection(long id, int size) throws InternalException, ApiException, HttpException {
        String url = "/api/open/v3/section/daily-selection.htm?" + "size=" + size;
        // A positive id asks for the page after that card with isLatest=false; otherwise the
        // newest page is requested, so size 10 with id 0 gives "size=10&isLatest=true".
        if (id > 0) {
            url += "&cardId=" + id + "&isLatest=" + false;
        } else {
            url += "&isLatest=" + true;
        }
        ApiResponse apiResponse = httpGet(url);
        return apiResponse.getDataArray(DailyItemEntity.class);
    }


}
