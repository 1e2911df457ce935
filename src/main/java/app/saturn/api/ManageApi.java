/*
 * Calls the moderation endpoints of the Saturn API: menus of management actions for topics,
 * comments and users, reporting users, and reading or setting a topic's hot groups, tags and
 * subject. Menu and setter calls POST form fields and may include one extra field from
 * PageLocationData; list lookups GET by id and parse the data array. postForm posts arbitrary
 * fields to any given path.
 */
package app.saturn.api;

import app.http.NameValuePair;
import app.core.util.CollectionUtils;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.core.api.data.manager.RecommendListJsonData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;
import cn.callalin.android.saturn.core.refactor.manager.model.DynamicManageItemData;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.List;

public class ManageApi extends SaturnApiClient {

    /**
     * The response is discarded, so this only forwards the call and whatever it throws.
     */
    public void postForm(String url, List<NameValuePair> params) throws InternalException, ApiException, HttpException {
        httpPost(url, params);
    }

    /**
     * 获取帖子里的管理项
     */
    public List<DynamicManageItemData> listTopicMenu(long topicId, PageLocationData pageLocationData) throws InternalException, ApiException, HttpException {
        String url = "/api/open/manage/topic/menu.htm";
        List<NameValuePair> params = new ArrayList<>();
        // PageLocationData is optional here; when present, its name-value pair is added before
        // topicId.
        if (pageLocationData != null) {
            params.add(pageLocationData.toNameValuePare());
        }
        params.add(new NameValuePair("topicId", String.valueOf(topicId)));
        ApiResponse response = httpPost(url, params);
        return response.getDataArray(DynamicManageItemData.class);
    }

    /**
     * 获取帖子热门话题推荐
     */
    public List<RecommendListJsonData> listHotGroups(long id) throws InternalException, ApiException, HttpException {
        // The topic goes in as query parameter "id", the same name setHotGroups uses in its POST
        // body.
        String url = "/api/open/manage/topic/topic-hot-groups.htm?id=" + id;
        return httpGetDataList(url, RecommendListJsonData.class);
    }

    public List<DynamicManageItemData> listCommentMenu(long commentId, PageLocationData pageLocationData) throws InternalException, ApiException, HttpException {
        String url = "/api/open/manage/comment/menu.htm";
        List<NameValuePair> params = new ArrayList<>();

        if (pageLocationData != null) {
            // Same optional location pair as listTopicMenu, followed by commentId.
            params.add(pageLocationData.toNameValuePare());
        }
        params.add(new NameValuePair("commentId", String.valueOf(commentId)));
        ApiResponse response = httpPost(url, params);
        return response.getDataArray(DynamicManageItemData.class);
    }

    public List<TagDetailJsonData> listTopicTags(long topicId) throws InternalException, ApiException, HttpException {
        String url = "/api/open/manage/topic/list-topic-tags.htm?topicId=" + topicId;
        return httpGetDataList(url, TagDetailJsonData.class);
    }

    public List<DynamicManageItemData> listUserMenu() throws InternalException, ApiException, HttpException {
        String url = "/api/open/manage/user/menu.htm";
        // Takes no id; the path alone is sent and the data array is parsed as menu items.
        return httpGetDataList(url, DynamicManageItemData.class);
    }

    public void reportUser(String reason, String userId) throws InternalException, ApiException, HttpException {
        String url = "/api/open/report/user.htm";
        List<NameValuePair> params = new ArrayList<>();
        // userId is added first and reason second, both as given by the caller.
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("reason", reason));
        httpPost(url, params);
    }

    public void setHotGroups(long topicId, List<Long> recommendIds, PageLocationData pageLocationData) throws InternalException, ApiException, HttpException {
        String url = "/api/open/manage/topic/set-hot.htm";
        StringBuilder builder = new StringBuilder();
        // Joins the ids with commas and strips the final comma; e.g. [12, 34] gives "12,34", and
        // an empty list gives "", which is still sent as the groups field.
        if (CollectionUtils.isNotEmpty(recommendIds)) {
            for (Long recommendId : recommendIds) {
                builder.append(recommendId);
                builder.append(",");
            }
        }
        String str = builder.toString();
        if (builder.length() > 0) {
            str = builder.substring(0, builder.length() - 1);
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", String.valueOf(topicId)));
        params.add(new NameValuePair("groups", str));
        // pageLocationData is required here: it is used without a null check, unlike in the other
        // methods.
        params.add(pageLocationData.toNameValuePare());
        httpPost(url, params);
    }

    /**
     * The subjects (themed collections) a topic can be recommended into.
     */
    public List<ActionLink> listSubjects() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/manage/topic/list-subjects.htm", ActionLink.class);
    }

    /**
     * Recommends the topic into the subject, under the given title (empty keeps the topic's own).
     */
    public void setSubject(String subjectId, long topicId, String title, PageLocationData pageLocationData) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", String.valueOf(topicId)));
        params.add(new NameValuePair("subjectId", subjectId));
        // title is sent only when non-null and non-empty; pageLocationData only when non-null.
        if (title != null && title.length() > 0) {
            params.add(new NameValuePair("title", title));
        }
        if (pageLocationData != null) {
            params.add(pageLocationData.toNameValuePare());
        }
        httpPost("/api/open/manage/topic/set-subject.htm", params);
    }
}
