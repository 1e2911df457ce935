/*
 * Requests a channel's topic feed. channelSubTab drives three things: the URL path, with the HOT
 * tab's path when it is null; the page location data from getPageLocationData; and one extra
 * parameter built from its page location and the tag id. tagId and jiaxiaoCode are always sent, as
 * strings.
 */
package app.topiclist.request;

import app.http.NameValuePair;
import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import app.saturn.topiclist.subtab.ChannelSubTab2;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationUtils;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicListResponse;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.ChannelSubTab;

/**
 * 频道话题流
 */
public class ChannelTopicListRequest extends BaseTopicListRequest<TopicListResponse> {
    public long tagId;
    public long jiaxiaoCode;
    public ChannelSubTab2 channelSubTab;

    public ChannelTopicListRequest setChannelSubTab(ChannelSubTab2 channelSubTab) {
        this.channelSubTab = channelSubTab;
        return this;
    }

    public ChannelTopicListRequest setJiaxiaoCode(long jiaxiaoCode) {
        this.jiaxiaoCode = jiaxiaoCode;
        return this;
    }

    public ChannelTopicListRequest setTagId(long tagId) {
        this.tagId = tagId;
        return this;
    }

    @Override
    public PageLocationData getPageLocationData() {
        // Without a sub-tab no location data is reported; with one, the location comes from the
        // sub-tab and carries tagId as page data.
        if (channelSubTab != null) {
            PageLocationData pageLocationData = new PageLocationData(channelSubTab.getPageLocation());
            PageData pageData = new PageData();
            pageData.setTagId(tagId);
            pageLocationData.setData(pageData);
            return pageLocationData;
        }
        return null;
    }

    @Override
    public Class<TopicListResponse> getResponseClass() {
        return TopicListResponse.class;
    }

    @Override
    public String getUrlPath() {
        return channelSubTab != null ? channelSubTab.getUrlPath() : ChannelSubTab.HOT.getUrlPath();
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        // Both values are sent as text, so a tagId of 42 goes out as "42" and an unset jiaxiaoCode
        // as "0".
        params.put("tagId", String.valueOf(tagId));
        params.put("jiaxiaoCode", String.valueOf(jiaxiaoCode));
        // The extra pair is added only when the sub-tab has a page location; its name and value
        // both come from PageLocationUtils.
        if (channelSubTab != null && channelSubTab.getPageLocation() != null) {
            PageData pageData = new PageData();
            pageData.setTagId(tagId);
            NameValuePair pair = PageLocationUtils.createNamValuePair(channelSubTab.getPageLocation(), pageData);
            params.put(pair.getName(), pair.getValue());
        }
    }
}
