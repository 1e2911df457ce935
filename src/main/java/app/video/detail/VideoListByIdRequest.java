/*
 * Fetches videos for a caller-supplied id string from a fixed API path, sending that string
 * unchanged as the single "idList" parameter. Calling load enqueues the request and hands the
 * parsed ItemListHolder of Video, or the failure, to the given callback.
 */
package app.video.detail;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;
import app.video.util.TypeToken;

import cn.callalin.android.framework.video.lib.common.model.entity.ItemListHolder;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import java.util.HashMap;
import java.util.Map;

public class VideoListByIdRequest extends BaseApiRequest<ItemListHolder<Video>> {
    public String idList;

    public VideoListByIdRequest(String idList) {
        this.idList = idList;
    }

    @Override
    public String getPath() {
        return "/api/open/video/get-video-list.htm";
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("idList", idList);
        return params;
    }

    public void load(ApiCallback<ItemListHolder<Video>> callback) {
        // The empty anonymous TypeToken subclass keeps the full generic type ItemListHolder<Video>
        // at runtime so the response can be parsed into it.
        enqueue(new ResponseCallback<ItemListHolder<Video>>(callback, new TypeToken<ItemListHolder<Video>>() {
        }.getType()));
    }
}
