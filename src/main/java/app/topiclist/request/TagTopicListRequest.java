/*
 * Requests the topic list for one tag. tagSubTab picks the page location, the URL path and any
 * extra parameters. When it is null, the request falls back to the tagTopicList location and the
 * latest-topic tab's path. Unlike the channel request, page location data is always built and
 * always carries tagId.
 */
package app.topiclist.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicListResponse;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;

import java.util.Map;

public class TagTopicListRequest extends BaseTopicListRequest<TopicListResponse> {
    public long tagId;
    public int tagType;
    public String tagName;
    public TagSubTab tagSubTab;

    public TagTopicListRequest setTagId(long tagId) {
        this.tagId = tagId;
        return this;
    }

    @Override
    public PageLocationData getPageLocationData() {
        // With a null sub-tab the generic tag topic list location is used, so getPageLocationData
        // never returns null.
        PageLocation pageLocation = tagSubTab == null ? PageLocation.tagTopicList : tagSubTab.getPageLocation();
        PageLocationData data = new PageLocationData(pageLocation);
        PageData pageData = new PageData();
        pageData.setTagId(tagId);
        data.setData(pageData);
        return data;
    }

    @Override
    public Class<TopicListResponse> getResponseClass() {
        return TopicListResponse.class;
    }

    @Override
    public String getUrlPath() {
        return tagSubTab == null ? TagSubTab.TAB_LATEST_TOPIC.getUrlPath()
                : tagSubTab.getUrlPath();
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        // tagId is sent as text while tagType goes in as an int; tagName is sent even when null.
        params.put("tagId", String.valueOf(tagId));
        params.put("tagType", tagType);
        params.put("tagName", tagName);
        // Sub-tab parameters are put after the tag fields, so a sub-tab key equal to one of those
        // names is put second; a sub-tab without parameters adds nothing.
        if (tagSubTab != null && tagSubTab.getParams() != null) {
            for (Map.Entry<String, String> param : tagSubTab.getParams().entrySet()) {
                params.put(param.getKey(), param.getValue());
            }
        }
    }

    public TagTopicListRequest setTagSubTab(TagSubTab tagSubTab) {
        this.tagSubTab = tagSubTab;
        return this;
    }
}
