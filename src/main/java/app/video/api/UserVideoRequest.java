/*
 * Fetches one page of videos posted by a given user, optionally with the caller's auth token. Each
 * of authToken, userId, cursor and pageSize is sent only when it is non-empty or positive.
 * fetchPage runs the request through executeSync and parses the data field of a successful reply
 * into a GenericPagingRsp of Video, returning null otherwise.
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

public class UserVideoRequest extends BaseApiRequest<GenericPagingRsp<Video>> {
    public String authToken;
    public String userId;
    public long cursor;
    public int pageSize;

    public UserVideoRequest(String authToken, String userId, long cursor, int pageSize) {
        this.authToken = authToken;
        this.userId = userId;
        this.cursor = cursor;
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        // For example, (null, "7", 0, 20) sends userId=7 and pageSize=20 and nothing else.
        if (this.authToken != null && this.authToken.length() > 0) {
            params.put("authToken", this.authToken);
        }
        if (this.userId != null && userId.length() > 0) {
            params.put("userId", this.userId);
        }
        if (this.cursor > 0) {
            params.put("cursor", String.valueOf(cursor));
        }
        if (this.pageSize > 0) {
            params.put("pageSize", String.valueOf(pageSize));
        }
        return params;
    }

    @Override
    public String getPath() {
        return "/api/open/user/get-user-video-list.htm";
    }

    public GenericPagingRsp<Video> fetchPage() {
        try {
            ApiResponse response = this.executeSync();
            // A null reply, an unsuccessful one, or an exception in the call or the parsing all
            // yield null.
            if (response != null && response.isSuccess()) {
                String jsonString = response.getJsonObject().getString("data");
                return JSON.parseObject(jsonString, new TypeToken<GenericPagingRsp<Video>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
