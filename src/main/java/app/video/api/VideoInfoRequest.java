/*
 * Loads state info for a set of videos asynchronously, passing the ids in one string and parsing
 * the reply into an ItemListHolder of VideoState.
 */
package app.video.api;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;
import app.video.util.TypeToken;

import cn.callalin.android.framework.video.lib.common.model.entity.ItemListHolder;
import cn.callalin.android.framework.video.lib.common.model.entity.VideoState;

import java.util.HashMap;
import java.util.Map;

public class VideoInfoRequest extends BaseApiRequest<ItemListHolder<VideoState>> {
    public String videoIds;

    public VideoInfoRequest(String videoIds) {
        this.videoIds = videoIds;
    }

    public void load(ApiCallback<ItemListHolder<VideoState>> callback) {
        enqueue(new ResponseCallback<ItemListHolder<VideoState>>(callback,new TypeToken<ItemListHolder<VideoState>>() {}.getType()));
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        // Unlike the other requests, this parameter is added unconditionally, so a null or empty
        // id string still goes into the map.
        params.put("videoIds", this.videoIds);
        return params;
    }

    @Override
    public String getPath() {
        return "/api/open/video/get-user-video-info-list.htm";
    }
}
