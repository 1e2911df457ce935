/*
 * Fetches one page of videos for a given tordaRiaId, sending the id, cursor and page size only
 * when they are set. fetchPage runs the request through executeSync and parses the data field of a
 * successful reply into a GenericPagingRsp of Video; every failure path returns null.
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

public class TordaRiaVideoRequest extends BaseApiRequest<GenericPagingRsp<Video>> {
    public String tordaRiaId;
    public long cursor;
    public int pageSize;

    public TordaRiaVideoRequest(String tordaRiaId, long cursor, int pageSize) {
        this.tordaRiaId = tordaRiaId;
        this.cursor = cursor;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/api/open/we-media/get-we-media-video-list.htm";
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        // tordaRiaId is sent only when non-null and non-empty.
        if (this.tordaRiaId != null && this.tordaRiaId.length() > 0) {
            params.put("tordaRiaId", this.tordaRiaId);
        }
        // Zero or negative cursors are omitted. For example, ("a", 0, 10) sends only tordaRiaId
        // and pageSize=10.
        if (this.cursor > 0) {
            params.put("cursor", String.valueOf(cursor));
        }
        if (this.pageSize > 0) {
            params.put("pageSize", String.valueOf(pageSize));
        }
        return params;
    }

    public GenericPagingRsp<Video> fetchPage() {
        try {
            ApiResponse response = this.executeSync();
            if (response != null && response.isSuccess()) {
                // Only the data field is parsed; the wrapper around it is dropped.
                String jsonString = response.getJsonObject().getString("data");
                return JSON.parseObject(jsonString, new TypeToken<GenericPagingRsp<Video>>() {
                }.getType());
            }
        } catch (Exception e) {
            // Exceptions from the call or the parsing are printed and end in null.
            e.printStackTrace();
        }
        return null;
    }
}
