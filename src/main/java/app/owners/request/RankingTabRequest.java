/*
 * Requests the tab list for the topic ranking board with only the base list parameters and parses
 * replies as RankingTabResponse.
 */
package app.owners.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import cn.callalin.android.saturn.owners.model.response.RankingTabResponse;

/**
 * 话题榜Tab
 *
 */
public class RankingTabRequest extends BaseTopicListRequest<RankingTabResponse> {

    @Override
    public Class<RankingTabResponse> getResponseClass() {
        return RankingTabResponse.class;
    }

    @Override
    public String getUrlPath() {
        return "/api/open/topic-statistical/tab-list.htm";
    }
}
