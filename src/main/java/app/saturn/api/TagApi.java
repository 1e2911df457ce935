package app.saturn.api;

import com.alibaba.fastjson.JSON;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.core.api.data.club.ServerTagJsonData;
import cn.callalin.android.saturn.core.api.data.club.TagUploadJsonData;
import cn.callalin.android.saturn.core.api.data.tag.GroupTagListJsonData;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import app.http.NameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Tag requests of the community: a tag's detail by id, type and name, name or title, the ask tag
 * groups, the recommended tags to subscribe and the upload of the subscribed channel tags.
 */
public class TagApi extends SaturnApiClient {

    public TagDetailJsonData getTagDetail(long tagId) throws InternalException, ApiException, HttpException {
        return httpGetData("/api/open/tag/detail.htm?tagId=" + tagId, TagDetailJsonData.class);
    }

    public TagDetailJsonData getTagDetailByType(int tagType, String name) throws InternalException, ApiException, HttpException {
        return httpGetData("/api/open/tag/detail-by-type.htm?tagType=" + tagType + "&name=" + encode(name), TagDetailJsonData.class);
    }

    public TagDetailJsonData getTagDetailByName(String name) throws InternalException, ApiException, HttpException {
        return httpGetData("/api/open/tag/detail-by-name.htm?name=" + encode(name), TagDetailJsonData.class);
    }

    /**
     * The detail of the tag a number stands for, such as a car serial's id.
     */
    public TagDetailJsonData getTagDetailByNumber(long number) throws InternalException, ApiException, HttpException {
        return httpGetData("/api/open/tag/detail-by-number.htm?number=" + number, TagDetailJsonData.class);
    }

    /**
     * The tags of the given ids in one request, the ids comma separated.
     */
    public List<TagDetailJsonData> getTagsByIds(Long[] tagIds) throws InternalException, ApiException, HttpException {
        StringBuilder ids = new StringBuilder();
        for (Long tagId : tagIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(tagId);
        }
        return httpGetDataList("/api/open/tag/list-by-ids.htm?tagIds=" + ids, TagDetailJsonData.class);
    }

    public TagDetailJsonData getTagDetailByTitle(String title) throws InternalException, ApiException, HttpException {
        return httpGetData("/api/open/tag/detail-by-title.htm?title=" + encode(title), TagDetailJsonData.class);
    }

    public List<GroupTagListJsonData> getAskTags() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/tag/ask-tag-group-list.htm", GroupTagListJsonData.class);
    }

    public List<TagDetailJsonData> getGroupTagList() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/tag/group-tag-list.htm", TagDetailJsonData.class);
    }

    /**
     * The tags shown beside the hot topics of the home page.
     */
    public List<TagDetailJsonData> getRelatedTags() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/tag/related-list.htm", TagDetailJsonData.class);
    }

    public List<TagDetailJsonData> getRecommendSubscribeTags() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/tag/recommend-subscribe-list.htm", TagDetailJsonData.class);
    }

    /**
     * Sends the subscribed tags as one JSON array and returns the tags as the server keeps them.
     */
    public List<ServerTagJsonData> uploadChannelTags(List<TagUploadJsonData> tags) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("tags", JSON.toJSONString(tags)));
        return httpPost("/api/open/tag/upload-channel-tags.htm", params).getDataArray(ServerTagJsonData.class);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
