/*
 * Builds the paged API request for videos under one or more tags. Callers set the cursor and page
 * size between calls, and execute parses the reply as a GenericPagingRsp of Video.
 */
package video.tag;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;
import app.video.util.TypeToken;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据标签id查询视频列表
 */
public class VideoListByTagRequest extends BaseApiRequest<GenericPagingRsp<Video>> {

    /**
     * These values are sent unchanged as the type parameter.
     */
    public static int TYPE_GRID = 1;
    public static int TYPE_LIST = 2;

    public long cursor;
    public int pageSize;
    public int type = TYPE_GRID;
    public String tagIds;

    public VideoListByTagRequest(String tagIds, int type) {
        this.tagIds = tagIds;
        this.type = type;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>(2);
        // String.valueOf turns a null tagIds into the text "null" rather than throwing.
        params.put("tagIds", String.valueOf(tagIds));
        params.put("type", String.valueOf(type));
        // A zero or negative cursor or page size is left out, so a request left at the defaults
        // carries only tagIds and type.
        if (cursor > 0) {
            params.put("cursor", String.valueOf(cursor));
        }
        if (pageSize > 0) {
            params.put("pageSize", String.valueOf(pageSize));
        }
        return params;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public void execute(ApiCallback<GenericPagingRsp<Video>> callback) {
        // A Type is passed instead of a class literal because a class literal cannot carry the
        // Video type argument.
        enqueue(new ResponseCallback<GenericPagingRsp<Video>>(callback, new TypeToken<GenericPagingRsp<Video>>() {
        }.getType()));
    }

    @Override
    public String getPath() {
        return "/api/open/video/get-video-list-by-tag.htm";
    }
}
