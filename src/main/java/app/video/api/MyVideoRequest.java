/*
 * Fetches one page of the caller's own videos, sending the given auth token, cursor and page size
 * only when they are set. fetchPage runs executeSync, takes the data field of a successful reply
 * and parses it with fastjson into a GenericPagingRsp of Video.
 */
package app.video.api;

import app.api.request.BaseApiRequest;
import app.video.util.TypeToken;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class MyVideoRequest extends BaseApiRequest<GenericPagingRsp<Video>> {
    public String authToken;
    public long cursor;
    public int pageSize;

    public MyVideoRequest(String authToken, long cursor, int pageSize) {
        this.authToken = authToken;
        this.cursor = cursor;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/api/open/user/get-my-video-list.htm";
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        // A null or empty token is left out rather than sent blank.
        if (this.authToken != null && this.authToken.length() > 0) {
            params.put("authToken", this.authToken);
        }
        if (this.cursor > 0) {
            params.put("cursor", String.valueOf(cursor));
        }
        if (this.pageSize > 0) {
            params.put("pageSize", String.valueOf(pageSize));
        }
        return params;
    }

    /**
     * Returns null for a null or failed response and for any exception, which is printed and not
     * rethrown.
     */
    public GenericPagingRsp<Video> fetchPage() {
        try {
            ApiResponse response = this.executeSync();
            if (response != null && response.isSuccess()) {
                String jsonString = response.getJsonObject().getString("data");
                // The anonymous TypeToken subclass carries the generic type, so fastjson builds
                // Video items rather than untyped objects.
                return JSON.parseObject(jsonString, new TypeToken<GenericPagingRsp<Video>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
