/*
 * Builds the paged activity-video list request and loads it asynchronously, parsing the reply as a
 * GenericPagingRsp of Video. Parameters are sent only when set, so null, zero or negative values
 * are left out.
 */
package app.video.api;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;
import app.video.util.TypeToken;

import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import java.util.HashMap;
import java.util.Map;

public class ActivityVideoRequest extends BaseApiRequest<GenericPagingRsp<Video>> {
    public String source;
    public long tagId;
    public int size;

    public ActivityVideoRequest(String source, long tagId, int size) {

        this.source = source;
        this.tagId = tagId;
        this.size = size;
    }

    public void load(ApiCallback<GenericPagingRsp<Video>> callback) {
        // The anonymous TypeToken subclass keeps the full generic type, so the callback can parse
        // into GenericPagingRsp<Video> rather than a raw type.
        enqueue(new ResponseCallback<GenericPagingRsp<Video>>(callback, new TypeToken<GenericPagingRsp<Video>>(){}.getType()));
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        if (source != null && source.length() > 0) {
            params.put("source", this.source);
        }
        // For example, new ActivityVideoRequest(null, 5, 0) sends only tagId=5.
        if (this.size > 0) {
            params.put("size", String.valueOf(this.size));
        }
        if (this.tagId > 0) {
            params.put("tagId", String.valueOf(this.tagId));
        }
        return params;
    }

    @Override
    public String getPath() {
        return "/api/open/video/get-activity-video-list.htm";
    }
}
