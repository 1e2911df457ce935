/*
 * Sends the user action events stored in NewsDatabase to the server in one JSON POST.
 * scheduleUpload hands the work to CallalinConfig.execute, and uploadPendingEvents then reads the
 * events through buildEventJson, posts them with postJsonBody and clears them. postJsonBody signs
 * the URL with the same host, sign key and extra parameters as the other API classes and wraps the
 * parsed reply in an ApiResponse.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.entity.EventEntity;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.news.db.NewsDatabase;
import app.net.request.model.FormField;
import app.net.request.model.RequestBody;
import app.net.request.util.RequestUtils;
import app.core.http.HttpClient;

public class EventUploadApi extends TelepathyApi {
    public static void scheduleUpload() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // Any failure, network and API errors included, is only logged, so the caller
                // never sees it.
                try {
                    new EventUploadApi().uploadPendingEvents();
                } catch (Exception e) {
                    Logger.error("默认替换", e);
                }
            }
        });

    }

    public final String buildEventJson() {
        List<EventEntity> events = NewsDatabase.getInstance().getEvents();
        JSONArray array = new JSONArray();
        try {
            // Each event becomes an object with articleId, actionType, duration and timestamp, in
            // the order getEvents returns them.
            for (EventEntity event : events) {
                JSONObject o = new JSONObject();
                o.put("articleId", event.getArticleId());
                o.put("actionType", event.getActionType());
                o.put("duration", event.getDuration());
                o.put("timestamp", event.getTimestamp());
                array.put(o);
            }
        } catch (JSONException e) {
            return null;
        }

        return array.toString();
    }
    public void uploadPendingEvents() throws InternalException, ApiException, HttpException {
        String json = buildEventJson();
        if (StringUtils.isEmpty(json)) return;
        postJsonBody(
                "/api/open/v3/user/upload/batch-action.htm",
                json, "content-type:application/json");
        // Clearing runs only after the POST returns without throwing, so a failed upload keeps the
        // events for a later attempt.
        NewsDatabase.getInstance().clearEvents();
    }

    public ApiResponse postJsonBody(String apiName, String bodyString, String signRequestHeaders) throws ApiException, HttpException, InternalException {

        // An empty body is rejected with InternalException before any URL is built.
        if (!StringUtils.isNotEmpty(bodyString)) {
            throw new InternalException("POST的时候,body不能为空");
        }

        String url = RequestUtils.buildUrl(getApiHost(), apiName, getSignKey(), getExtraParams());

        try {
            String responseString = null;
            // The body is sent as UTF-8 bytes. A non-empty header string, such as
            // "content-type:application/json" from uploadPendingEvents, is split into FormField
            // headers by RequestUtils.
            RequestBody body = new RequestBody( bodyString.getBytes("UTF-8"), null);
            // sign Head的生成
            if (StringUtils.isEmpty(signRequestHeaders)) {
                responseString = HttpClient.getInstance().post(url, body, null);
            } else {
                List<FormField> headers = RequestUtils.parseHeaders(signRequestHeaders);
                responseString = HttpClient.getInstance().post(url, body, headers);
            }
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(responseString);
            return new ApiResponse(jsonObject);
        } catch (IOException e) {
            throw new HttpException(e);
        } catch (Exception e) {
            throw new InternalException(e);
        }
    }
}
