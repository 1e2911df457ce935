/*
 * Describes the API call for one tag's detail: the tag id is its only parameter, the path is
 * fixed, and the reply is parsed into TagInfo.
 */
package video.tag;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;
import cn.callalin.android.framework.video.lib.tag.TagInfo;

import java.util.HashMap;
import java.util.Map;

public class TagDetailRequest extends BaseApiRequest<TagInfo> {
    public long tagId;

    public TagDetailRequest(long tagId) {
        this.tagId = tagId;
    }

    public void execute(ApiCallback<TagInfo> callback) {
        enqueue(new ResponseCallback<TagInfo>(callback, TagInfo.class));
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        // Sent as a decimal string; for example, tag 42 becomes "42".
        params.put("tagId", String.valueOf(tagId));
        return params;
    }

    @Override
    public String getPath() {
        return "/api/open/tag/get-tag-detail.htm";
    }
}
