/*
 * Requests the hot topic feed from a fixed endpoint, reports the hotList page location and expects
 * a topic list response. It adds no parameters beyond those of the base class.
 */
package app.topiclist.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicListResponse;

/**
 * 热门话题流
 */
public class HotTopicListRequest extends BaseTopicListRequest<TopicListResponse> {
    @Override
    public PageLocationData getPageLocationData() {
        return new PageLocationData(PageLocation.hotList);
    }

    @Override
    public Class<TopicListResponse> getResponseClass() {
        return TopicListResponse.class;
    }

    @Override
    public String getUrlPath() {
        return "/api/open/group/hot-topic.htm";
    }
}
