/*
 * Requests recommended videos asynchronously and, before the caller sees them, has every video's
 * hard and soft ad resolve its item handler. The request passes itself as the DataTransformer of
 * its ResponseCallback, so the parsed ItemListHolder goes through transform and then parseAds.
 * Each of the four parameters is sent only when it is non-empty or positive.
 */
package app.video.api;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;
import app.core.util.StringUtils;
import app.video.util.TypeToken;

import cn.callalin.android.framework.video.lib.common.model.entity.ItemListHolder;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import java.util.HashMap;
import java.util.Map;

public class RecommendVideoRequest extends BaseApiRequest<ItemListHolder<Video>> implements BaseApiRequest.DataTransformer {
    public String source;
    public long ruleId;
    public long videoId;
    public int size;

    public RecommendVideoRequest(String source, long ruleId, long videoId, int size) {
        this.source = source;
        this.ruleId = ruleId;
        this.videoId = videoId;
        this.size = size;
    }

    @Override
    public String getPath() {
        return "/api/open/video/get-recommend-list.htm";
    }

    @Override
    public Map<String, String> buildParams() {
        // Capacity 4 matches the four parameters that can be added.
        Map<String, String> params = new HashMap<>(4);
        if (StringUtils.isNotEmpty(source)) {
            params.put("source", this.source);
        }
        if (this.ruleId > 0) {
            params.put("ruleId", String.valueOf(this.ruleId));
        }
        if (this.videoId > 0) {
            params.put("videoId", String.valueOf(this.videoId));
        }
        if (this.size > 0) {
            params.put("size", String.valueOf(this.size));
        }
        return params;
    }

    public void load(ApiCallback<ItemListHolder<Video>> callback) {
        // The third argument makes this object the transformer, so transform runs on the parsed
        // holder.
        this.enqueue(new ResponseCallback<ItemListHolder<Video>>(callback,new TypeToken<ItemListHolder<Video>>() {}.getType(), this));
    }

    @Override
    public Object transform(Object data) {
        // The cast assumes data is the ItemListHolder<Video> parsed with the type given in load.
        ItemListHolder<Video> response = (ItemListHolder<Video>) data;
        this.parseAds(response);

        return response;
    }

    // Lets each video's hard and soft ad resolve its item handler
    public ItemListHolder<Video> parseAds(ItemListHolder<Video> response) {
        // A null holder or item list is returned unchanged. Ads missing on a video are skipped one
        // by one, so a video with only a soft ad resolves just that ad.
        if (response != null && response.getItemList() != null) {
            for (Video stream : response.getItemList()) {
                if (stream.getHardAd() != null) {
                    stream.getHardAd().parseAdItemHandler();
                }
                if (stream.getSoftAd() != null) {
                    stream.getSoftAd().parseAdItemHandler();
                }
            }
        }
        return response;
    }
}
