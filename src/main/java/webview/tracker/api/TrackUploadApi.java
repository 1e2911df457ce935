/*
 * Uploads a batch of tracks as one JSON string through ApiClient's httpPostEncrypted. Unlike
 * ClickReportApi, it lets InternalException, ApiException and HttpException reach the caller,
 * which TrackQueue.flush catches and logs.
 */
package webview.tracker.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.webview.tracker.http.model.Track;
import cn.callalin.android.core.webview.tracker.http.model.TrackerPostModel;

import com.alibaba.fastjson.JSON;

import b.b.a.d.httpclient.ApiClient;

import java.util.List;

/**
 * 足迹信息上报
 */
public class TrackUploadApi extends ApiClient {

    @Override
    public String getApiHost() {
        return "http://upload.example";
    }

    @Override
    public String getSignKey() {
        return "UPLOAD_SIGN_KEY_PLACEHOLDER";
    }

    public void reportTracks(List<Track> tracks) throws InternalException, ApiException, HttpException {
        TrackerPostModel postModel = new TrackerPostModel();
        postModel.setData(tracks);
        // The posted body is the JSON array of the tracks.
        httpPostEncrypted("/api/internal/click/statistics.htm", JSON.toJSONString(tracks));
    }

}
