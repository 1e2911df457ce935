/*
 * Uploads a batch of statistic entities by turning the whole list into one JSON string and posting
 * it as the single form field "content" to the stats endpoint on the base client's host.
 */
package stats;

import app.http.NameValuePair;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.moon.db.entity.StatisticEntity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据统计上传
 */
public class StatsUploader extends BaseStatsApi {

    public List<StatisticEntity> statistics;

    public StatsUploader(List<StatisticEntity> statistics) {
        this.statistics = statistics;
    }

    /**
     * Returns true only for a non-null response that reports success; the declared exceptions from
     * httpPost reach the caller instead of becoming false.
     */
    public Boolean upload() throws InternalException, ApiException, HttpException {
        String content = JSON.toJSONString(statistics);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("content", content));
        ApiResponse response = httpPost("/api/open/s/stats2.htm", params);
        return response != null && response.isSuccess();
    }
}
