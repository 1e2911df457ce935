/*
 * Wraps two user endpoints for expertise tags on top of the inherited HTTP helpers. One GET splits
 * a single response into a question-category tag list and a car-series tag list. The other GET
 * adds or removes one tag by id. The checked exceptions thrown by those helpers pass straight
 * through to callers.
 */
package app.owners.request;

import android.net.Uri;

import app.saturn.api.DelegatingApi;
import app.owners.model.AdeptTagList;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.model.GoodItemData;

/**
 * 标签列表相关服务
 */
public class AdeptTagService extends DelegatingApi {

    /**
     * 获取擅长标签列表
     */
    public AdeptTagList fetchAdeptTagList() throws InternalException, ApiException, HttpException {
        ApiResponse apiResponse = httpGet("/api/open/user/adept-tag-list.htm");
        AdeptTagList adeptTagList = new AdeptTagList();
        // Both lists are read from the same response by dotted paths under data, so one request
        // fills both fields.
        adeptTagList.questionTags = apiResponse.getDataArray("data.questionTag", GoodItemData.class);
        adeptTagList.carTags = apiResponse.getDataArray("data.carTag", GoodItemData.class);
        return adeptTagList;
    }

    /**
     * The same as {@link #fetchAdeptTagList}, under the name the profile editor calls.
     */
    public AdeptTagList loadAdeptTags() throws InternalException, ApiException, HttpException {
        // Each call issues a fresh request, because fetchAdeptTagList keeps no cached result.
        return fetchAdeptTagList();
    }

    /**
     * 增加或删除用户擅长标签
     *
     * @param tagId 标签id
     * @param tag   类型为 tag 还是 series（仅增加时传）
     * @param add   true 为增加，false 为删除
     */
    public GoodItemData manageAdeptTag(String tagId, boolean tag, boolean add) throws InternalException, ApiException, HttpException {
        Uri.Builder builder = Uri.parse("/api/open/user/manage-adept-tag.htm").buildUpon();
        builder.appendQueryParameter("tagId", tagId);
        // type is sent only when adding, so a removal carries just tagId and add; for example,
        // tagId 12 with add false gives ?tagId=12&add=false.
        if (add) {
            builder.appendQueryParameter("type", tag ? "tag" : "series");
        }
        builder.appendQueryParameter("add", String.valueOf(add));
        return httpGetData(builder.build().toString(), GoodItemData.class);
    }

}
